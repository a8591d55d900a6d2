/*
 * Keeps one shared wrapper around the Google Analytics tracker and sends page views and events
 * through it. getInstance creates the instance and marks it as new, and the next init call stores
 * the application context. Only on that first init does it start a session, so init must follow
 * getInstance and come before any startTracking that needs the context. startTracking and
 * stopTracking open and close the one tracker session. Both track methods build their string from
 * a page view plus an optional suffix, always log it, and send it only while a session is open.
 */
package com.elleto.maplefashion.analytics;

import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.elleto.maplefashion.GAConstants;
import com.elleto.maplefashion.MapleApplication;

public class TrackingService {
	public static final String TAG = "TrackingService";

	/**
	 * Passed to startNewSession as the tracker's dispatch period, in seconds.
	 */
	public static final int TRACKING_INTERVAL = 600;

	public final static String LANGUAGE_EN = "EN_";
	public final static String LANGUAGE_TC = "TC_";
	public final static String LANGUAGE_SC = "SC_";
	public final static String HANDSET = "ANDROID_";

	private static TrackingService mInstance;
	private GoogleAnalyticsTracker mTracker;

	private MapleApplication mContext;

	/**
	 * Set when getInstance creates the instance and cleared by the first init, so tracking starts
	 * automatically at most once.
	 */
	private static boolean isFirstInit = false;

	private TrackingService() {
		;
	}

	public void init(MapleApplication context) {
		this.mContext = context;
		if (isFirstInit) {
			mInstance.startTracking();
			isFirstInit = false;
		}
	}

	public static TrackingService getInstance() {
		if (mInstance == null) {
			mInstance = new TrackingService();
			isFirstInit = true;
		}
		return mInstance;
	}

	public void startTracking() {

		if (mTracker == null) {
			mTracker = GoogleAnalyticsTracker.getInstance();
			mTracker.startNewSession(GAConstants.GOOGLE_ANALYTICS_TRACKING_ID, TRACKING_INTERVAL, mContext);
			Log.i(TAG, "startTracking.................");
		}
	}

	public void stopTracking() {

		if (mTracker != null) {
			mTracker.stopSession();
			// Clearing the tracker lets a later startTracking open a new session, and it turns the
			// track methods into log-only calls.
			mTracker = null;
			Log.i(TAG, "stopTracking");
		}

	}

	public void trackPageView(String trackPageView, String parameter) {

		// For example "EN_ANDROID_Home" with parameter "_2" becomes "/EN_ANDROID_Home_2"; a null
		// parameter gives "/EN_ANDROID_Home".
		String trackString = "/" + getTrackString(trackPageView, parameter);
		Log.i(TAG, "trackPageView > " + trackString);
		if (mTracker != null) {
			mTracker.trackPageView(trackString);
		}
	}
	
	public void trackPageView(String trackingEvent) {
		trackPageView(trackingEvent, null);
	}

	/**
	 * 
	 * @param pageView
	 *            language + handset + pageView
	 * @param parameter
	 *            optional suffix appended to the category, may be null
	 * @param action
	 */
	public void trackEvent(String pageView, String parameter, String action) {
		String trackString = getTrackString(pageView, parameter);
		Log.i(TAG, "trackEvent >  category : " + trackString + ", action: " + action);
		if (mTracker != null) {
			mTracker.trackEvent(trackString, // Category
					action, // Action
					"", // Label
					-1); // Value
		}
	}

	public void trackEvent(String pageView, String action) {
		trackEvent(pageView, null, action);
	}

	/**
	 * Joins the page view and the optional parameter into one track string.
	 */
	private String getTrackString(String pageView, String parameter) {
		StringBuffer strPageView = new StringBuffer();
		strPageView.append(pageView);
		if (parameter != null) {
			strPageView.append(parameter);
		}

		return strPageView.toString();
	}

}
