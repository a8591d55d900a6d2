package com.elleto.maplefashion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.gt.gcm.GCMManager;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.analytics.TrackingService;
import com.elleto.maplefashion.listener.ComonListener;
import com.elleto.maplefashion.manager.NotificationManager;
import com.elleto.maplefashion.manager.SettingsManager;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.manager.db.SQLiteUtilManager;

import java.util.Locale;

/**
 * The application object, created before any activity. onCreate starts the settings, the server
 * address, the API and notification managers, the analytics session, the local databases and the
 * push registration, and applies the saved language.
 */
public class MapleApplication extends Application {

	private ComonListener.LanguageChangeListener mLanguageChangeListener;

	@Override
	public void onCreate() {
		super.onCreate();
		SettingsManager.getInstance().init(this);
		restoreLanguage();

		ApiConstants.lingType = BuildConfig.DEBUG ? ApiConstants.LINK_TYPE.STAGING : ApiConstants.LINK_TYPE.PROD;
		ApiConstants.initLinkType();

		APIManager.getInstance().init(this);
		NotificationManager.getInstance().init(this);
		TrackingService.getInstance().init(this);
		SQLiteUtilManager.getInstance().init(this);
		initPush();

		updateLanguage(this);
	}

	/** The saved language, or English when none was saved. */
	private void restoreLanguage() {
		Constants.Language language = Constants.Language.English;
		String saved = SettingsManager.getInstance().getSettingsForLanguage();
		if (saved != null) {
			language = Constants.Language.valueOf(saved);
		}
		Constants.Language.CurrentLanguage = language;
	}

	/**
	 * A push message becomes a notification that opens MainActivity with the message and its code
	 * type. Without a saved token the device registers; the token is saved and announced by the
	 * ALREADY_REGISTERED_TOKEN_BOADCAST broadcast, which screens waiting for it listen to.
	 */
	private void initPush() {
		GCMManager gcmManager = GCMManager.getInstance();
		gcmManager.setOnMessageListener(new GCMManager.OnMessageListener() {
			@Override
			public void onMessage(String message, String codeType) {
				Intent intent = new Intent(MapleApplication.this, MainActivity.class);
				intent.putExtra("NOTIFICATION_MESSAGE", message);
				intent.putExtra("NOTIFICATION_CODE_TYPE", codeType);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				NotificationManager.getInstance().showNotificaction(intent, message);
			}
		});
		if (isBlank(getRegisterToken())) {
			gcmManager.register(this, new GCMManager.OnRegisteredListener() {
				@Override
				public void onRegistered(String token) {
					if (!isBlank(token)) {
						SettingsManager.getInstance().setSettingsForGCMRegisterToken(token);
						sendBroadcast(new Intent("ALREADY_REGISTERED_TOKEN_BOADCAST"));
					}
				}
			});
		}
	}

	private static boolean isBlank(String str) {
		return str == null || str.trim().isEmpty();
	}

	/** The push registration token; null until the device has registered. */
	public String getRegisterToken() {
		return SettingsManager.getInstance().getSettingsForGCMRegisterToken();
	}

	/** The one preference store of all settings. */
	public SharedPreferences getDefaultSharePreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	public void setLanguageChangeListener(ComonListener.LanguageChangeListener listener) {
		mLanguageChangeListener = listener;
	}

	/**
	 * Applies the current language to the context and the application, then tells the listener,
	 * unless the listener is an activity that is going away.
	 */
	public void updateLanguage(Context context) {
		applyLanguage(context);
		ComonListener.LanguageChangeListener listener = mLanguageChangeListener;
		if (listener != null && !isGoingAway(listener)) {
			listener.onLanguageUpdate();
		}
	}

	/** Applies the current language to the activity and the application without telling anyone. */
	public void changeLanguage(Activity activity) {
		applyLanguage(activity);
	}

	private void applyLanguage(Context context) {
		Locale locale;
		switch (Constants.Language.CurrentLanguage) {
		case TranditionalChinese:
			locale = Locale.TRADITIONAL_CHINESE;
			break;
		case SimplifiedChinese:
			locale = Locale.SIMPLIFIED_CHINESE;
			break;
		default:
			locale = Locale.ENGLISH;
			break;
		}
		setLocale(getResources(), locale);
		if (context.getResources() != getResources()) {
			setLocale(context.getResources(), locale);
		}
	}

	@SuppressWarnings("deprecation")
	private static void setLocale(Resources resources, Locale locale) {
		Configuration config = new Configuration(resources.getConfiguration());
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	private static boolean isGoingAway(Object listener) {
		if (!(listener instanceof Activity)) {
			return false;
		}
		Activity activity = (Activity) listener;
		return activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
	}
}
