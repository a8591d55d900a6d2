/*
 * Hosts the app's main screen: a header bar, a drop-down header menu, a panel that slides up from
 * the bottom, a two-sided sliding menu, and a NavigationFragment that holds the page stack and is
 * found by tag. The root page of that stack is chosen from push-notification extras in the launch
 * intent or a new intent. The logged-in user, app settings, catalogue lists, dialog stack and
 * popup window live in fields exposed through public getters and setters, and several of them are
 * saved and restored across recreation. Lifecycle hooks record the pause time so checkout pages
 * expire after ten minutes away, and they start a version check on start and on screen-on unless a
 * check is already flagged as running. The back key is resolved in a fixed order: header menu,
 * popup, top panel, side menus, current page, then history.
 */
package com.elleto.maplefashion.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.gt.cl.util.CLDateUtil;
import com.gt.cl.util.CLDeviceUtil;
import com.gt.cl.util.CLLog;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.HeadMenuListAdapter;
import com.elleto.maplefashion.component.MapleHeaderLayout;
import com.elleto.maplefashion.component.MapleWheelView;
import com.elleto.maplefashion.component.slidemenu.SlidingMenu;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.NavigationFragment;
import com.elleto.maplefashion.fragment.checkout.PaymentByBrowserFragment;
import com.elleto.maplefashion.fragment.checkout.ProductCheckOutFragment;
import com.elleto.maplefashion.fragment.checkout.TermsOfUseFragment;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;
import com.elleto.maplefashion.fragment.landingpages.PromotionFragment;
import com.elleto.maplefashion.fragment.landingpages.VideoListFragment;
import com.elleto.maplefashion.fragment.menus.MenuMainFragment;
import com.elleto.maplefashion.fragment.menus.MenuShoppingCartFragment;
import com.elleto.maplefashion.fragment.products.ProductDetailFragment;
import com.elleto.maplefashion.fragment.products.ProductGridFragment;
import com.elleto.maplefashion.fragment.products.ProductPurchaseRecordListFragment;
import com.elleto.maplefashion.fragment.products.ProductStoreLocatorFragment;
import com.elleto.maplefashion.fragment.support.ContentInfoFragment;
import com.elleto.maplefashion.listener.ComonListener;
import com.elleto.maplefashion.manager.SettingsManager;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.CatalogueListAO;
import com.elleto.maplefashion.pojo.ao.VersionAO;
import com.elleto.maplefashion.pojo.po.AppSettingInfoPO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;
import com.elleto.maplefashion.util.MapleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Registers itself with the application as the language-change listener in handleSetListenerLogic,
 * and refreshes the header, both menus and the current page when notified.
 */
public class MainActivity extends MapleActivity implements ComonListener.LanguageChangeListener {

	private static final String TAG = MainActivity.class.getSimpleName();
	
	// Store current UI status params Key_Values	
	private static final String KEY_STORE_ADD_PUSH_NOTIFICATION_INFO_KEY = "KEY_STORE_ADD_PUSH_NOTIFICATION_INFO_KEY";
	/**
	 * Bundle keys written by onSaveInstanceState and read back in onCreate; each key must match
	 * between the two methods, or the restored field stays at its default.
	 */
	private static final String KEY_STORE_LOGGEDIN_USER = "KEY_STORE_LOGGEDIN_USER";
	private static final String KEY_STORE_APP_SETTING_INFO = "KEY_STORE_APP_SETTING_INFO";
	private static final String KEY_STORE_APP_PARENT_CATALOGUES = "KEY_STORE_APP_PARENT_CATALOGUES";
	private static final String KEY_STORE_APP_SUB_CATALOGUES = "KEY_STORE_APP_SUB_CATALOGUES";
	private static final String KEY_STORE_VERSION_CHECKING = "KEY_STORE_VERSION_CHECKING";

	
	/**
	 * Root view inflated in onCreate; also the anchor for popups shown without an explicit parent.
	 */
	private View mPageMainLayout;
	
	/** head bar layout*/
	private MapleHeaderLayout mHeader;
	/**
	 * Stack of dialogs registered through addDialog; it is created in handleInitDataLogic, so
	 * addDialog needs onCreate to have run.
	 */
	private List<Dialog> mDialogList;
	/**
	 * Drop-down header menu container; when it is visible, the back key only closes it.
	 */
	private FrameLayout mFlHeadMenu;
	private ListView mLvHeaderMenu;
	private HeadMenuListAdapter mHeadMenuListAdapter;
	/**
	 * showTopPanel adds a background layer and then the caller's view to this container;
	 * hideTopPanel treats more than one child as the panel being open.
	 */
	private RelativeLayout mRlTopPanel;
	private LinearLayout mLlTopPanelBg;
	private View topPanelView;
	private MenuMainFragment mMenuMainFragment;
	private MenuShoppingCartFragment mMenuShoppingCartFragment;
	/**
	 * Holds at most one popup: showPopupWindow dismisses any previous popup before creating a new
	 * one, and every dismissal path sets this back to null.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Created lazily by initSlidingMenu, which also creates both menu fragments; the null checks
	 * elsewhere cover calls made before the first onResume.
	 */
	private SlidingMenu mSlidingMenu;
	/**last onPause time(unit:ms)*/
	private long mOnPauseTime;

	/** is CheckOut time out*/
	private boolean mIsCheckOutTimeOut;
	
	/** Add push notification info success*/
	private boolean isAddPushNotificationInfoSuccess;
	
	/** Add push notification info api being called*/
	private boolean isCallingAddPushNotificationInfoApiApi;
	
	/** Logged In user info*/
	private UserInfoPO mUserInfoForLoggedIn;
	
	/** App setting info*/
	private AppSettingInfoPO mAppSettingInfo;
	/**
	 * Flat list searched by initHeadBarTitle; unlike the parent and sub lists, it is not saved
	 * across recreation.
	 */
	private List<CatalogueListAO.Catalogue> mAllCatalogues;
	private List<CatalogueListAO.Catalogue> mParentCatalogues;
	/**
	 * Indexed in parallel with mParentCatalogues: entry i holds the children of parent i, and
	 * initHeadBarTitleNMenu relies on that alignment.
	 */
	private List<List<CatalogueListAO.Catalogue>> mSubCatalogues;
	
	// is current in version checking
	private boolean isVersionChecking;
	
	// AsycTask holder for check version
	private MapleAsyncTask<Void, Void, VersionAO> mCheckVersionAsyncTask;


	/**
	 * Saves the flags, the user, the settings and the parent and sub catalogue lists. The lists
	 * are cast to Serializable, so the List instances passed to the setters must be serializable,
	 * or the cast throws ClassCastException.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(KEY_STORE_ADD_PUSH_NOTIFICATION_INFO_KEY, isAddPushNotificationInfoSuccess);
		outState.putSerializable(KEY_STORE_LOGGEDIN_USER, mUserInfoForLoggedIn);
		outState.putSerializable(KEY_STORE_APP_SETTING_INFO, mAppSettingInfo);
		outState.putSerializable(KEY_STORE_APP_PARENT_CATALOGUES, (Serializable)mParentCatalogues);
		outState.putSerializable(KEY_STORE_APP_SUB_CATALOGUES, (Serializable)mSubCatalogues);
		outState.putBoolean(KEY_STORE_VERSION_CHECKING, isVersionChecking);
	}
	
	/**
	 * Views are bound first because the listeners set later, and the header and menu helpers, read
	 * mHeader, mFlHeadMenu and mLvHeaderMenu.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mPageMainLayout = inflater.inflate(R.layout.page_main, null, true);
		setContentView(mPageMainLayout);
		
		handleInitViewsLogic();
		
		// On a fresh start the launch intent chooses the root page. On recreation the fragment
		// manager restores the navigation fragment, so only the plain fields are read back here.
		if (savedInstanceState == null) {
			handleGCMInitDataLogic(getIntent());
		} else {
			isAddPushNotificationInfoSuccess = savedInstanceState.getBoolean(KEY_STORE_ADD_PUSH_NOTIFICATION_INFO_KEY);
			mUserInfoForLoggedIn = (UserInfoPO) savedInstanceState.getSerializable(KEY_STORE_LOGGEDIN_USER);
			mAppSettingInfo = (AppSettingInfoPO) savedInstanceState.getSerializable(KEY_STORE_APP_SETTING_INFO);
			mParentCatalogues = (List<CatalogueListAO.Catalogue>) savedInstanceState.getSerializable(KEY_STORE_APP_PARENT_CATALOGUES);
			mSubCatalogues = (List<List<CatalogueListAO.Catalogue>>) savedInstanceState.getSerializable(KEY_STORE_APP_SUB_CATALOGUES);
			isVersionChecking = savedInstanceState.getBoolean(KEY_STORE_VERSION_CHECKING);
		}
		
		// Runs on both paths, so the dialog stack always starts empty after recreation.
		handleInitDataLogic();
		handleSetListenerLogic();
	}
	
	/**
	 * A notification opened while this activity already exists arrives here and replaces the root
	 * page in the same way as in onCreate.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleGCMInitDataLogic(intent);
	}
	
	/**
	 * Forwards every result to the page currently on top of the navigation stack; the result goes
	 * nowhere if there is no navigation fragment or no current page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CLLog.i(TAG, "MainActivity result requestCode-:" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		
		NavigationFragment navigationFragment = getMainNavigationFragment();
		if (navigationFragment != null) {
			MapleFragment currentFragment = navigationFragment.getCurrentFragment();
			if (currentFragment != null) {
				currentFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Measured against the time recorded in onPause. For example, a pause at 1,000,000 ms and
		// a restart at 1,700,000 ms gives 700,000, which is more than 600,000, so the checkout
		// check runs. The onResume that follows repeats the test, but the flag has been cleared by
		// then, so that second call does nothing.
		final long onRestartTime = System.currentTimeMillis();

		// check out expires after 10 minutes in background
		if (onRestartTime - mOnPauseTime > 600000L) {
			checkOutTimeoutToDo(mIsCheckOutTimeOut);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Updates text in place for the header, the head-menu list and the left menu, rebuilds the
	 * cart menu's view, then reloads the current page. It assumes initSlidingMenu and a root page
	 * have already been set up.
	 */
	@Override
	public void onLanguageUpdate() {
		CLLog.i(TAG, "onLanguageUpdate>>" + Constants.Language.CurrentLanguage);
		mHeader.handleUpdateLanguage();
		if (mHeadMenuListAdapter != null) {
			mHeadMenuListAdapter.notifyDataSetChanged();
		}
		mMenuMainFragment.handleUpdateLanguage();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (mMenuShoppingCartFragment != null) {
			// Detaching and then attaching in one transaction destroys and recreates the
			// fragment's view, so the view is rebuilt with the new language's strings.
			ft.detach(mMenuShoppingCartFragment);
			ft.attach(mMenuShoppingCartFragment);
		} 
		// commitAllowingStateLoss lets this run even after state has been saved, at the cost of
		// the change being lost if the activity is restored.
		ft.commitAllowingStateLoss();
		
		getMainNavigationFragment().reloadCurrentFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CLLog.i(TAG, "Main onResume>>");
		final long onResumeTime = System.currentTimeMillis();
		
		// Back within ten minutes, the flag armed in onPause is cleared so the next pause starts
		// fresh; after more than ten minutes, checkout pages are closed.
		if (onResumeTime - mOnPauseTime > 600000L) {
			checkOutTimeoutToDo(mIsCheckOutTimeOut);
		} else {
			mIsCheckOutTimeOut = false;
		}
		// Builds the sliding menu on the first resume; later calls do nothing once mSlidingMenu
		// exists.
		initSlidingMenu();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		CLLog.i(TAG, "Main onPause>>");
		// Records the pause time and arms the checkout-expiry flag that onRestart and onResume
		// consume.
		mOnPauseTime = System.currentTimeMillis();
		mIsCheckOutTimeOut = true;
	}

	@Override
	protected void onStop() {
		CLLog.i(TAG, "Main onStop>>");
		super.onStop();
		
		// Cancels and drops any version check still running; onStart starts a new one.
		if (mCheckVersionAsyncTask != null) {
			mCheckVersionAsyncTask.cancel(true);
			mCheckVersionAsyncTask = null;
		}
	}

	@Override
	protected void onStart() {
		CLLog.i(TAG, "Main onStart>>");
		super.onStart();
		
		// Each start attempts a version check; callCheckVersion skips it while isVersionChecking
		// is set.
		callCheckVersion();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CLLog.i(TAG, "Main onDestroy>>");
	}

	/**
	 * Binds the header, the top-panel container and the drop-down menu views from page_main; later
	 * methods assume these are set.
	 */
	private void handleInitViewsLogic() {
		mHeader = (MapleHeaderLayout) findViewById(R.id.page_main_mHeader);
		mRlTopPanel = (RelativeLayout) findViewById(R.id.page_main_mRlTopPanel);
		mFlHeadMenu = (FrameLayout) findViewById(R.id.page_main_mFlHeadMenu);
		mLvHeaderMenu = (ListView) findViewById(R.id.page_main_mLvHeaderMenu);
	}

	private void handleInitDataLogic() {
		mDialogList = new ArrayList<Dialog>();
	}
	
	private void handleSetListenerLogic() {
		getMapleApplication().setLanguageChangeListener(this);
		final IntentFilter screenFilterOn = new IntentFilter();
		screenFilterOn.addAction(Intent.ACTION_SCREEN_ON);
		// Every time the screen turns on, screenOnReceiver attempts another version check.
		this.registerReceiver(screenOnReceiver, screenFilterOn);
		mHeader.setMapleHeaderListener(new MapleHeaderLayout.MapleItemHeaderListener() {
			@Override
			public void onClick(View view) {
				// Each header button acts only when hideHeadMenuView returns false; a true result
				// ends the click there.
				boolean isMenuOpening = hideHeadMenuView();
				if (!isMenuOpening) {
					if (view.getId() == R.id.view_header_mBtnBack) {
						popFragmentFromHistory();
					} else if (view.getId() == R.id.view_header_mBtnList) {
						showLeftMenu();
					} else if (view.getId() == R.id.view_header_mBtnCart) {
						showRightMenu();
					} else if (view.getId() == R.id.view_header_mBtnHelp) {
						// Help pushes a content-info page whose argument is the ordinal of the
						// HELP content type.
						Bundle bundle = new Bundle();
						bundle.putInt("EXTRAS_CONTENT_INFO_TYPE_INDEX", Constants.ContentInfoType.HELP.ordinal());
						ContentInfoFragment fragment = new ContentInfoFragment();
						fragment.setArguments(bundle);
						getMainNavigationFragment().push(fragment);
					} else if (view.getId() == R.id.view_header_layout_mRLTittle) {
						// The title opens the drop-down only while the header shows its arrow,
						// which initHeadBarTitleNMenu turns on when the menu has two or more
						// items.
						if (getHeader().isShowArrow()) {
							showHeadMenuView();
						}
					}
				}
			}
		});
		// Clicks on the menu backdrop or on the header background close the drop-down.
		mFlHeadMenu.setOnClickListener(clickHeadMenuOutsideListener);
		mHeader.setOnClickListener(clickHeadMenuOutsideListener);
	}

	/**
	 * Registered for ACTION_SCREEN_ON in handleSetListenerLogic.
	 */
	private BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			callCheckVersion();
		}
	};
	
	/********************************************* logical code *******************************************************/
	
	private void checkOutTimeoutToDo(boolean isCheck) {
		// Acts only when onPause armed the flag. If the top page is a checkout, terms or
		// browser-payment page, it clears the stack down to the root, replaces the root with a
		// landing page unless it already is one, and shows an expiry alert. The flag is cleared in
		// every armed case, so one pause expires at most once.
		if (isCheck) {
			Log.i(TAG, TAG + "--->>>onRestart()--->>>" + getMainNavigationFragment().getCurrentFragment() + "--->>>");
			MapleFragment currentFragment = getMainNavigationFragment().getCurrentFragment();
			if (currentFragment instanceof ProductCheckOutFragment
					|| currentFragment instanceof TermsOfUseFragment
					|| currentFragment instanceof PaymentByBrowserFragment) {
				
				// to landing pages and clear all stack
				getMainNavigationFragment().popToRootFragment();
				// After popToRootFragment the current page is the root, so this checks the page
				// the user would now see.
				MapleFragment currentRootFragment = getMainNavigationFragment().getCurrentFragment();
				if (!(currentRootFragment instanceof LandingPageFragment)) {
					setNavigationRootFragment(new LandingPageFragment());
				}
				// show alert and remind again
				String strTitle = getString(R.string.check_out_expired);
				String strAgain = getString(R.string.please_check_out_again);
				MapleDialogUtil.showCommonSingleAlert(this, strTitle + "," + strAgain);
			}
			mIsCheckOutTimeOut = false;
		}
	}
	
	// ***** dropdown head menu *****//
	private final View.OnClickListener clickHeadMenuOutsideListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			hideHeadMenuView();
		}

	};
	
	/**
	 * Show Top Down dropdown head menu view
	 */
	private void showHeadMenuView() {
		// The null check covers calls made before the views are bound.
		if (mFlHeadMenu != null) {
			MapleUtil.showHeadMenuViewTop2Bottom(mFlHeadMenu);
		}
	}
	
	/**
	 * Hide Top Down dropdown head menu view
	 * @return
	 */
	public boolean hideHeadMenuView() {
		// Returns MapleUtil's result unchanged; the header click handler skips the button action
		// when this returns true.
		return MapleUtil.hideHeadMenuViewBottom2Top(mFlHeadMenu);
	}
	
	// ***** top panel *****//
	/**
	 * Show Top Down panel with customize view
	 */
	public void showTopPanel(View view) {
		// Each call adds a new full-size background layer that closes the panel when tapped, then
		// the caller's view aligned to the bottom, and animates both upward. The view must not
		// already have a parent, or addView throws.
		if (mRlTopPanel != null && view != null) {
			topPanelView = view;
			
			mLlTopPanelBg = new LinearLayout(MainActivity.this);
			mLlTopPanelBg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideTopPanel();
				}
			});
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mRlTopPanel.addView(mLlTopPanelBg, params1);
			
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mRlTopPanel.addView(topPanelView, params2);
			
			MapleUtil.moveViewBottom2Top(mRlTopPanel, mLlTopPanelBg);
		}
	}
	
	/**
	 * Returns true when a panel was present and its hide animation was started, which lets
	 * onKeyDown consume the back key.
	 */
	public boolean hideTopPanel() {
		boolean isHanding = false;
		if (mRlTopPanel != null) {
			if (mRlTopPanel.getChildCount() > 1) {
				MapleUtil.moveViewTop2Bottom(mRlTopPanel, mLlTopPanelBg, true);
				isHanding = true;
			}
		}
		return isHanding;
	}
	
	public MenuMainFragment getMenuMainFragment() {
		return mMenuMainFragment;
	}

	public MenuShoppingCartFragment getMenuShoppingCartFragment() {
		return mMenuShoppingCartFragment;
	}

	/**
	 * Builds the menu on demand, so this never returns null.
	 */
	public SlidingMenu getSlidingMenu() {
		if(mSlidingMenu == null){
			initSlidingMenu();
		}
		return mSlidingMenu;
	}

	public void showLeftMenu() {
		// When the root page is the store locator, its overlay view is hidden before the menu
		// opens; mOpenedSlidingMenuListener makes it visible again once a menu has finished
		// opening.
		MapleFragment rootFragment = getMainNavigationFragment().getRootFragment();
	    if(rootFragment instanceof ProductStoreLocatorFragment){
	    	 ProductStoreLocatorFragment storeLocatorFragment = (ProductStoreLocatorFragment) rootFragment;
	         storeLocatorFragment.getLlStoreLocator().setVisibility(View.GONE);;
	    }
		if (mSlidingMenu != null) {
			mSlidingMenu.showMenu();
		}
	}

	/**
	 * Same as showLeftMenu, but opens the secondary, right-hand cart menu.
	 */
	public void showRightMenu() {
		MapleFragment rootFragment = getMainNavigationFragment().getRootFragment();
	    if(rootFragment instanceof ProductStoreLocatorFragment){
	    	 ProductStoreLocatorFragment storeLocatorFragment = (ProductStoreLocatorFragment) rootFragment;
	         storeLocatorFragment.getLlStoreLocator().setVisibility(View.GONE);;
	    }
		if (mSlidingMenu != null) {
			mSlidingMenu.showSecondaryMenu();
		}
	}
	
	/**
	 * show content after a short delay
	 */
	public void showAboveContent() {
		// Runs 100 ms later on the calling thread's looper, so it must be called on a thread with
		// a looper, normally the main thread; mSlidingMenu must exist by the time the runnable
		// runs.
		new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mSlidingMenu.showContent();
					}
				}, 100);
	}
	
	/**
	 * set graggable behind left menu
	 */
	public void setLeftMenuYTouchPoit(int y) {
		// These four setters forward to the sliding menu and are silently ignored before
		// initSlidingMenu has run.
		if (mSlidingMenu != null) {
			mSlidingMenu.setLeftMenuYTouchPoit(y);
		}
	}
	
	/**
	 * set graggable behind right menu
	 */
	public void setRightMenuYTouchPoit(int y) {
		if (mSlidingMenu != null) {
			mSlidingMenu.setRightMenuYTouchPoit(y);
		}
	}
	
	/**
	 * set touchable above layout for left menu
	 */
	public void setLeftMenuTouchStatus(boolean isEnable) {
		if (mSlidingMenu != null) {
			mSlidingMenu.setLeftMenuTouchStatus(isEnable);
		}
	}
	
	/**
	 * set touchable above layout for right menu
	 */
	public void setRightMenuTouchStatus(boolean isEnable) {
		if (mSlidingMenu != null) {
			mSlidingMenu.setRightMenuTouchStatus(isEnable);
		}
	}

	/**
	 * Init leftmenu after removing, creating and resuming
	 */
	private void initSlidingMenu() {
		// Called on every onResume and every root change, but only the first call builds anything.
		// That call configures the shadows, offset and fade, attaches the menu to the activity,
		// inflates both menu layouts, hooks up the listeners and adds the two menu fragments.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
			mSlidingMenu.setTouchModeAbove(1);
			mSlidingMenu.setTouchModeBehind(1);
			mSlidingMenu.setShadowWidthRes(R.dimen.slidemenu_shadow_width);
			mSlidingMenu.setShadowDrawable(R.drawable.slide_left_menu_shadow);
			mSlidingMenu.setSecondaryShadowDrawable(R.drawable.slide_right_menu_shadow);
			mSlidingMenu.setBehindOffsetRes(R.dimen.slidemenu_offset);
			mSlidingMenu.setFadeDegree(0.35f);
			mSlidingMenu.attachToActivity(this, 1);
			mSlidingMenu.setMenu(R.layout.page_behind_left_menu);
			mSlidingMenu.setSecondaryMenu(R.layout.page_behind_right_menu);
			mSlidingMenu.setOnOpenListener(mOpenSlidingMenuListener);
			mSlidingMenu.setOnOpenedListener(mOpenedSlidingMenuListener);
			mSlidingMenu.setOnCloseListener(mCloseSlidingMenuListener);
			// menus on both sides
			mSlidingMenu.setMode(2);
			
			// The container ids used here come from the two menu layouts set just above.
			mMenuMainFragment = new MenuMainFragment();
			ft.add(R.id.page_behind_left_menu_mLeftMenuFragmentContent, mMenuMainFragment);
			
			mMenuShoppingCartFragment = new MenuShoppingCartFragment();
			ft.add(R.id.page_behind_right_menu_mRightMenuFragmentContent, mMenuShoppingCartFragment);
			
			// When the menu already exists, the transaction begun above is never committed and is
			// simply dropped.
			ft.commitAllowingStateLoss();
		}
	}
	
	/**
	 * Opening either menu hides the keyboard and tells that menu's fragment to reload, so its data
	 * is reloaded each time the menu opens.
	 */
	private final SlidingMenu.OnOpenListener mOpenSlidingMenuListener = new SlidingMenu.OnOpenListener() {
		@Override
		public void onOpenLeftMenu() {
			hideSoftInputFromWindow();
			mMenuMainFragment.handleReloadDataLogic();
		}

		@Override
		public void onOpenRightMenu() {
			hideSoftInputFromWindow();
			mMenuShoppingCartFragment.handleReloadDataLogic();
		}
	};
	
	/**
	 * Fires once a menu has finished opening and makes the store locator's overlay visible again
	 * when that page is the root.
	 */
	SlidingMenu.OnOpenedListener mOpenedSlidingMenuListener  = new SlidingMenu.OnOpenedListener() {
		
		@Override
		public void onOpened() {
			MapleFragment rootFragment = getMainNavigationFragment().getRootFragment();
			if(rootFragment instanceof ProductStoreLocatorFragment){
				 ProductStoreLocatorFragment storeLocatorFragment = (ProductStoreLocatorFragment) rootFragment;
			     storeLocatorFragment.getLlStoreLocator().setVisibility(View.VISIBLE);;
			}
			
		}
	};
	
    /**
     * Closing either menu hides the keyboard.
     */
    private final SlidingMenu.OnCloseListener mCloseSlidingMenuListener = new  SlidingMenu.OnCloseListener(){

		@Override
		public void onClose() {
			hideSoftInputFromWindow();
		}};

	/************************************* Navigation Fragment *****************************************/

	public void setNavigationRootFragment(MapleFragment rootFragment) {
		// Three cases. With no navigation fragment yet, one is created with this root and added
		// under the main tag. With the same root class as now and a top page that is not a product
		// detail, the existing root is refreshed in place. Otherwise the root is swapped and the
		// stack is rebuilt. The method ends by making sure the sliding menu exists and closing it
		// after 100 ms.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		NavigationFragment navigationFragment = getMainNavigationFragment();
		if (navigationFragment == null) {
			navigationFragment = new NavigationFragment();
			navigationFragment.setRootFragment(NavigationFragment.TAG_MAIN_NAV, rootFragment);
			ft.add(R.id.page_main_mFlContent, navigationFragment, NavigationFragment.TAG_MAIN_NAV);
			ft.commitAllowingStateLoss();
		} else if (navigationFragment.getRootFragment().getClass() == rootFragment.getClass() 
				&& navigationFragment.getCurrentFragment().getClass() != ProductDetailFragment.class) {
			// Landing, grid and purchase-record roots reload their data, and a content-info root
			// is replaced so a different info type can show. Any other root of the same class is
			// left untouched.
			if (navigationFragment.getRootFragment().getClass() == LandingPageFragment.class) {
				LandingPageFragment lastLandingPageFragment = (LandingPageFragment) navigationFragment.getRootFragment();
				lastLandingPageFragment.callGetBanner();
			} else if (navigationFragment.getRootFragment().getClass() == ProductGridFragment.class) {
				ProductGridFragment lastProductGridFragment = (ProductGridFragment) navigationFragment.getRootFragment();
				
				// Copies the four grid arguments from the new fragment onto the existing one
				// before reloading. The new fragment must carry arguments, or bundle is null. A
				// missing catalogue id reads as 0 and a missing string as null.
				Bundle bundle = rootFragment.getArguments();
				String mBundleContentSxtrasType = bundle.getString("EXTRAS_BUNDLE_CONTENT_EXTRAS");
				String mProdType = bundle.getString("EXTRAS_NEW_PRODUCT_INFO");
				int mCatalogueId = bundle.getInt("EXTRAS_CATALOGUE_ID");
				String SearchKeyWord = bundle.getString("EXTRAS_SEARCH_CONTENT");
				
				// Removing each key and then putting it replaces the old value even when the new
				// value is null.
				lastProductGridFragment.getArguments().remove("EXTRAS_BUNDLE_CONTENT_EXTRAS");
				lastProductGridFragment.getArguments().remove("EXTRAS_NEW_PRODUCT_INFO");
				lastProductGridFragment.getArguments().remove("EXTRAS_CATALOGUE_ID");
				lastProductGridFragment.getArguments().remove("EXTRAS_SEARCH_CONTENT");
				
				lastProductGridFragment.getArguments().putString("EXTRAS_BUNDLE_CONTENT_EXTRAS", mBundleContentSxtrasType);
				lastProductGridFragment.getArguments().putString("EXTRAS_NEW_PRODUCT_INFO", mProdType);
				lastProductGridFragment.getArguments().putInt("EXTRAS_CATALOGUE_ID", mCatalogueId);
				lastProductGridFragment.getArguments().putString("EXTRAS_SEARCH_CONTENT", SearchKeyWord);
				
				lastProductGridFragment.handleReloadDataLogic();
			} else if(navigationFragment.getRootFragment().getClass() == ProductPurchaseRecordListFragment.class) {
				ProductPurchaseRecordListFragment lastProductPurchaseRecordListFragment = (ProductPurchaseRecordListFragment) navigationFragment.getRootFragment();
				lastProductPurchaseRecordListFragment.callGetOrderList();
			} else if(navigationFragment.getRootFragment().getClass() == ContentInfoFragment.class) {
				navigationFragment.setRootFragment(NavigationFragment.TAG_MAIN_NAV, rootFragment);
				navigationFragment.initNavigationFragmentForLayout();
			} 
		} else {
			navigationFragment.setRootFragment(NavigationFragment.TAG_MAIN_NAV, rootFragment);
			navigationFragment.initNavigationFragmentForLayout();
		}
		// Makes sure the menu exists when this is first called from onCreate, then closes any open
		// side menu so the new page is visible.
		initSlidingMenu();
		showAboveContent();
	}

	/**
	 * @return pop result (false when there is nothing to pop)
	 */
	public boolean popFragmentFromHistory() {
		// Pops only when the history holds more than one entry, so the root page is never popped.
		// For example, a history of size 1 returns false, and onKeyDown then opens the left menu
		// instead.
		boolean result = true;
		
		NavigationFragment navigationFragment = getMainNavigationFragment();
		if (navigationFragment != null) {
			if (getNavigationFragmentHostorySize() > 1) {
				navigationFragment.pop();
			} else {
				result = false;
			}
		} else {
			CLLog.e(TAG, "popFragmentFromHistory >> navigationFragment == null");
			result = false;
		}
		return result;
	}
	
	private int getNavigationFragmentHostorySize() {
		// Returns 0 when there is no navigation fragment or no history list.
		int size = 0;
		NavigationFragment navigationFragment = getMainNavigationFragment();
		if (navigationFragment != null) {
			List<String> list = navigationFragment.getHistory();
			if (list != null) {
				Log.i(TAG,"hoistory list size-:"+list.size());
				size = list.size();
			}
		}
		return size;
	}
	
	private void handleGCMInitDataLogic(Intent intent) {
		// Reads the notification extras. TOP_SALE and ITEM_FOR_4_SEASONS open a product grid
		// filtered by product type, and PROMOTION and VIDEO open those list pages. HOME, a missing
		// extra or any other code falls back to the landing page. The chosen fragment always
		// receives the bundle, which stays empty unless a grid was chosen.
		MapleFragment rootFragment = null;
		Bundle bundle = new Bundle();
		if (intent != null) {
			String receivePojo = intent.getStringExtra("NOTIFICATION_MESSAGE");
			String codeType = intent.getStringExtra("NOTIFICATION_CODE_TYPE");
			Log.i(TAG, "NewIntent InitDataLogic->receivePojo-:" + receivePojo);
			Log.i(TAG, "NewIntent InitDataLogic->codeType-:" + codeType);
			
			if(receivePojo != null && codeType != null && ! Constants.GCMCodeType.HOME.toString().equals(codeType)) {
				if (Constants.GCMCodeType.TOP_SALE.toString().equals(codeType)) {
					// The content-extras entry names the key the grid should read, here the
					// product-type entry set beside it.
					bundle.putString("EXTRAS_BUNDLE_CONTENT_EXTRAS", "EXTRAS_NEW_PRODUCT_INFO");
					bundle.putString("EXTRAS_NEW_PRODUCT_INFO", Constants.ProdType.CKBTOP.toString());
					rootFragment = new ProductGridFragment();
				} else if (Constants.GCMCodeType.ITEM_FOR_4_SEASONS.toString().equals(codeType)) {
					bundle.putString("EXTRAS_NEW_PRODUCT_INFO", Constants.ProdType.CKBSEASONS.toString());
					bundle.putString("EXTRAS_BUNDLE_CONTENT_EXTRAS", "EXTRAS_NEW_PRODUCT_INFO");
					rootFragment = new ProductGridFragment();
				} else if (Constants.GCMCodeType.PROMOTION.toString().equals(codeType)) {
					rootFragment = new PromotionFragment();
				} else if (Constants.GCMCodeType.VIDEO.toString().equals(codeType)) {
					rootFragment = new VideoListFragment();
				} 
			}
		} else {
			Log.i(TAG, "intent is null.....");
			rootFragment = new LandingPageFragment();
		}
		
		if (rootFragment == null) {
			rootFragment = new LandingPageFragment();
		}
		rootFragment.setArguments(bundle);
		setNavigationRootFragment(rootFragment);
	}

	/***********************************************  dialog popupWindow and other UI control  *******************************************************/
	
	public MapleHeaderLayout getHeader() {
		return mHeader;
	}
	
	/**
	 * Shows the popup anchored to the page root.
	 */
	public PopupWindow showPopupWindow(View v) {
		return showPopupWindow(v, null);
	}
	
	/**
	 * Hides the keyboard, dismisses any current popup, and sets a click that dismisses the new
	 * one: the wheel's Done view for a MapleWheelView, otherwise the whole content view. It then
	 * shows a screen-sized popup at the bottom. With a parent, the popup is anchored to it with a
	 * y offset of -300 pixels; without one, it is anchored to the page root.
	 */
	public PopupWindow showPopupWindow(View v, View parent) {
		hideSoftInputFromWindow();
		
		if (mPopupWindow != null) {
			removePopupWindow();
		}
		if (v instanceof  MapleWheelView) {
			((MapleWheelView) v).getDoneView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}
				}
			});
		} else {
			// This replaces any click listener the caller had set on the view.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}
				}
			});
		}
		
		int screenHeight = CLDeviceUtil.getScreenHeight(this);
		int screenWidth = CLDeviceUtil.getScreenWidth(this);

		mPopupWindow = new PopupWindow(v, screenWidth, screenHeight);
		// A background drawable is set so that outside touches can dismiss the window; older
		// platforms' PopupWindow requires one for this.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		if (parent == null) {
			mPopupWindow.showAtLocation(mPageMainLayout, Gravity.BOTTOM, 0, 0);
		} else {
			mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, -300);
		}
		return mPopupWindow;
	}

	public void removePopupWindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	
	public PopupWindow getPopupWindow() {
		return mPopupWindow;
	}
	
	/**
	 * Dismisses dialogs from the newest down and removes each one, leaving the list empty.
	 */
	public void hideDialog() {
		if (mDialogList != null) {
			for(int i = mDialogList.size() - 1; i >= 0; i--) {
				mDialogList.remove(i).dismiss();
			}
		}
	}
	
	/**
	 * Requires onCreate to have run, since mDialogList is created there.
	 */
	public void addDialog(Dialog dialog) {
		mDialogList.add(dialog);
	}
	
	/**
	 * Drops the newest entry without dismissing it; returns false when the list is empty or not
	 * yet created.
	 */
	public boolean removeDialog() {
		boolean removed = false;
		if (mDialogList != null && mDialogList.size() > 0) {
			mDialogList.remove(mDialogList.size() - 1);
			removed = true;
		}
		return removed;
	}
	
	/**
	 * Linear search of the flat list: the first catalogue whose id matches sets the header title,
	 * and a missing list or no match leaves the title unchanged. Each id checked must be non-null,
	 * because equals is called on it.
	 */
	public void initHeadBarTitle(Integer CatId){
		if(mAllCatalogues != null && mAllCatalogues.size() >= 1){
			for(int i=0; i < mAllCatalogues.size(); i++){				
				CatalogueListAO.Catalogue tempCatalogue = mAllCatalogues.get(i);
				if(tempCatalogue.getId().equals(CatId)){
					mHeader.setHeaderDetailTitle(tempCatalogue);
					break;
				}
			}
		}
	}
	
	// compares catalogue ids by value, null-safe
	private static boolean isSameCatalogueId(Integer id, Integer otherId) {
		return id == null ? otherId == null : id.equals(otherId);
	}
	
	/**
	 * A parent id of -1 means a top-level page: the menu holds only the parent catalogue whose id
	 * equals currentSubCatId. Otherwise the matching parent's whole sub list, taken from the same
	 * index, fills the menu, and the matching child becomes the title. For example, parents [10,
	 * 20] with subs [[11, 12], [21]] and arguments (20, 21) give the menu [21], the title 20/21
	 * and no arrow.
	 */
	public void initHeadBarTitleNMenu(Integer currentParentCatId, Integer currentSubCatId) {
		List<CatalogueListAO.Catalogue> mData = new ArrayList<CatalogueListAO.Catalogue>();
		CatalogueListAO.Catalogue currentSuperCatalogue = null;
		CatalogueListAO.Catalogue currentCatalogue = null;
		// Compared by unboxing, so currentParentCatId must not be null; mParentCatalogues must
		// also be set.
		if(currentParentCatId == -1){
			for(CatalogueListAO.Catalogue cat : mParentCatalogues){
				if(isSameCatalogueId(cat.getId(), currentSubCatId)){
					currentCatalogue = cat;
					mData.add(cat);
					break;
				}
			}
		}else{
			for(int i=0; i < mParentCatalogues.size(); i++){
				CatalogueListAO.Catalogue parentCat = mParentCatalogues.get(i);
				if(isSameCatalogueId(parentCat.getId(), currentParentCatId)){
					if(mSubCatalogues != null && i < mSubCatalogues.size()){
						List<CatalogueListAO.Catalogue> subCatList = mSubCatalogues.get(i);
						for(CatalogueListAO.Catalogue subCat : subCatList){
							if(isSameCatalogueId(subCat.getId(), currentSubCatId)){
								currentSuperCatalogue = parentCat;
								currentCatalogue = subCat;
							}
						}
						mData.addAll(subCatList);
					}
					
					break;
				}
			}
		}
		
		// mData is never null here, so the adapter is always refreshed. An id with no match gives
		// an empty menu and passes null to the header as the title catalogue.
		if(mData != null){
			if(mHeadMenuListAdapter == null){
				mHeadMenuListAdapter = new HeadMenuListAdapter(this);
			}
			
			mHeadMenuListAdapter.setData(mData);
			mLvHeaderMenu.setAdapter(mHeadMenuListAdapter);
			if(currentParentCatId == -1){
				mHeader.setHeaderDetailTitle(currentCatalogue);
			}else{
				mHeader.setHeaderDetailTitle(currentSuperCatalogue, currentCatalogue);
			}
			// The arrow shows only with two or more items, and it controls whether the title click
			// opens the drop-down.
			mHeader.setHeaderDetailTitleArrowStatus(mData.size() <= 1 ? false : true);
		}
	}

	public  boolean isAddPushNotificationInfoSuccess() {
		return isAddPushNotificationInfoSuccess;
	}

	public  void setAddPushNotificationInfoSuccess(boolean isSuccess) {
		isAddPushNotificationInfoSuccess = isSuccess;
	}

	public  boolean isCallingAddPushNotificationInfoApi() {
		return isCallingAddPushNotificationInfoApiApi;
	}

	public  void setCallingAddPushNotificationInfoApiApi(boolean isCalling) {
		isCallingAddPushNotificationInfoApiApi = isCalling;
	}

	/**
	 * A null argument changes nothing, and a clean user clears both the stored user and the
	 * in-memory copy. Otherwise the user is stored as four strings in fixed order: username,
	 * password, last-login time formatted yyyy-MM-dd HH:mm:ss or null, and Y or F for logged out.
	 * The member is stored as nine strings, which getUserInfoForLoggedIn reads back by the same
	 * positions.
	 */
	public void setUserInfoForLoggedIn(UserInfoPO userInfo) {
		if(userInfo != null){
			if(userInfo.isCleanUserInfo()){
				mUserInfoForLoggedIn = null;
				SettingsManager.getInstance().setSettingsForUserInfo(null);
			}else{
				//store UserInfoPO
				List<String> userInfoList = new ArrayList<String>();
				userInfoList.add(userInfo.getUsername());
				userInfoList.add(userInfo.getPassword());
				String dateStr = null;
				Date date =	userInfo.getLastLoginTime();
				if(date != null){
					dateStr = CLDateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
				}
				userInfoList.add(dateStr);
				String statusStr = "F";
				boolean isLogouted = userInfo.isUserLogouted();
				if(isLogouted){
					statusStr = "Y";
				}
				userInfoList.add(statusStr);
			    //store UserInfoPO
				SettingsManager.getInstance().setSettingsForUserInfo(userInfoList);
				//store AccountAO.Member
				AccountAO accountAo = userInfo.getAccount();			
				// Member data is stored only when an account with a member exists. A null country
				// or province is written as the text Null, so the list always holds nine entries.
				if(!(accountAo == null || accountAo.getMember() == null)){
					AccountAO.Member member = accountAo.getMember();
					String strUrl = member.getPhoto();
					SettingsManager.getInstance().setSettingsForMemberPhotoUrl(strUrl);
					
					List<String> memberList = new ArrayList<String>();
					memberList.add(member.getName());
					memberList.add(member.getAddress());
					memberList.add(member.getEmail());
					memberList.add(member.getPhone());
					memberList.add(member.getUsername());
					memberList.add(member.getSession_code());
					if(member.getCountry_id() != null){
						memberList.add(member.getCountry_id().toString());
					}else{
						memberList.add("Null");
					}
					if(member.getProvince_id() != null){
						memberList.add(member.getProvince_id().toString());
					}else{
						memberList.add("Null");
					}
					// The receive flag is stored as Y or F in the ninth entry.
					statusStr = "F";
					if(member.isIs_receive()){
						statusStr = "Y";
					}
					memberList.add(statusStr);

					SettingsManager.getInstance().setSettingsForMemberInfo(memberList);
				}
			
				// A logged-out user is stored but not kept in memory, so the plain getter returns
				// null for that user.
				if(userInfo.isUserLogouted()){			
					mUserInfoForLoggedIn = null;		
				}else{
					mUserInfoForLoggedIn = userInfo;
				}
			}		
		}		
	}
	
	public UserInfoPO getUserInfoForLoggedIn() {
		return getUserInfoForLoggedIn(false);
	}
	
	// when isLoginLogic is true, the stored logged-out status is ignored; otherwise a logged-out user yields null.
	public UserInfoPO getUserInfoForLoggedIn(boolean isLoginLogic) {
		//get UserInfoPO
		UserInfoPO po = null;
		// The in-memory user takes priority. Only when it is null is a user rebuilt from the
		// stored strings, and only when exactly four user entries exist. The member is attached
		// only with exactly nine entries; otherwise the account is null. Country and province go
		// through Integer.parseInt, so a stored value that is neither digits nor Null throws
		// NumberFormatException.
		List<String> userInfoList = SettingsManager.getInstance().getSettingsForUserInfo();
		if(mUserInfoForLoggedIn != null){
			po = mUserInfoForLoggedIn;
		}else{
			if(userInfoList != null && userInfoList.size() == 4){
				po = new UserInfoPO();
				po.setUsername(userInfoList.get(0));			
				po.setPassword(userInfoList.get(1));
				Date date = null;
				String dateStr = userInfoList.get(2);
				// A blank or missing time string leaves the last-login time null instead of
				// parsing it.
				if(!(dateStr == null || dateStr.trim().isEmpty())){
				     date = CLDateUtil.formatDate(dateStr, "yyyy-MM-dd HH:mm:ss");
				}
				po.setLastLoginTime(date);
				boolean isLogouted = false;
				String statusStr = userInfoList.get(3);
				if(!(statusStr == null || statusStr.trim().isEmpty())){
					if(statusStr.trim().equals("Y")){
						isLogouted = true;
					}			
				}
				po.setUserLogouted(isLogouted);
				//get AccountAO.Member

				List<String> memberInfoList = SettingsManager.getInstance().getSettingsForMemberInfo();
				AccountAO accountAO = null;
				if(memberInfoList != null && memberInfoList.size() == 9){
					accountAO = new AccountAO();
					AccountAO.Member member = new AccountAO.Member();
					String strUrl = SettingsManager.getInstance().getSettingsForMemberPhotoUrl();
					if(strUrl != null){
						member.setPhoto(strUrl);
					}
					member.setName(memberInfoList.get(0));
					member.setAddress(memberInfoList.get(1));
					member.setEmail(memberInfoList.get(2));
					member.setPhone(memberInfoList.get(3));
					member.setUsername(memberInfoList.get(4));
					member.setSession_code(memberInfoList.get(5));
					if(!memberInfoList.get(6).equals("Null")){
						member.setCountry_id(Integer.parseInt(memberInfoList.get(6)));
					}
					if(!memberInfoList.get(7).equals("Null")){
						member.setProvince_id(Integer.parseInt(memberInfoList.get(7)));
					}
					isLogouted = false;
					String statusStr1 = memberInfoList.get(8);
					// A ninth entry of Y sets the receive flag, matching how
					// setUserInfoForLoggedIn wrote it.
					if("Y".equals(statusStr1)){
						isLogouted = true;
					}
					member.setIs_receive(isLogouted);		
					accountAO.setMember(member);
				}
				po.setAccount(accountAO);
			
				// Only a rebuilt user is filtered by logout status; the in-memory user is never a
				// logged-out one, because the setter does not keep such users.
				if(!isLoginLogic){
					if(po.isUserLogouted())
						po = null;
				}
			}
		}
		
		return po;
	}
	
	public void setAppSettingInfo(AppSettingInfoPO appSettingInfo) {
		mAppSettingInfo = appSettingInfo;
	}
	
	public AppSettingInfoPO getAppSettingInfo() {
		return mAppSettingInfo;
	}
	
	public List<CatalogueListAO.Catalogue> getAllCatalogues() {
		return mAllCatalogues;
	}

	public void setAllCatalogues(List<CatalogueListAO.Catalogue> mAllCatalogues) {
		this.mAllCatalogues = mAllCatalogues;
	}

	public List<CatalogueListAO.Catalogue> getParentCatalogues() {
		return mParentCatalogues;
	}

	public void setParentCatalogues(List<CatalogueListAO.Catalogue> mParentCatalogues) {
		this.mParentCatalogues = mParentCatalogues;
	}

	public List<List<CatalogueListAO.Catalogue>> getSubCatalogues() {
		return mSubCatalogues;
	}

	public void setSubCatalogues(List<List<CatalogueListAO.Catalogue>> mSubCatalogues) {
		this.mSubCatalogues = mSubCatalogues;
	}

	/**
	 * Uses the header's window token, which belongs to this activity's window; nothing happens
	 * before the views are bound.
	 */
	public void hideSoftInputFromWindow() {
		if (mHeader != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mHeader.getWindowToken(), 0);
		}
	}
	
	/**
	 * Looked up by tag on every call, so the result stays correct after the fragment manager
	 * restores fragments; returns null before the first root is set.
	 */
	public NavigationFragment getMainNavigationFragment() {
		return (NavigationFragment) getSupportFragmentManager().findFragmentByTag(NavigationFragment.TAG_MAIN_NAV);
	}
	
	/**
	 * Skipped while isVersionChecking is set. The flag is raised inside doInBackground, cleared on
	 * success or exception, and saved across recreation.
	 */
	private void callCheckVersion() {
		if(!isVersionChecking){
			mCheckVersionAsyncTask = new MapleAsyncTask<Void, Void,VersionAO>(MainActivity.this, true) {

				@Override
				protected VersionAO doInBackground(Void params) throws CLInvalidNetworkException,
						CLConnectionException, XmlPullParserException, ApiErrorException {
					isVersionChecking = true;
					VersionAO result = APIManager.getInstance().version();
					return result;
				}

				@Override
				protected boolean handleException(Exception ex) {
					isVersionChecking = false;
					return false;
				}
				@Override
				protected void doOnSuccess(VersionAO result) {
					Log.i(TAG,"doOnSuccess result-:"+result);
					isVersionChecking= false;
					// Continues only with a status of 0, the update flag set, and a non-blank
					// version and link. MapleUtil.cheackVersion then compares the version_name
					// resource with the latest version, and only a true result shows the download
					// dialog.
					if(!(result == null || !result.getStatus().equals("0"))){
						VersionAO.Version version = result.getVersion();
						if(!(version == null || !version.getIs_update())){
							String currentVersion = getResources().getString(R.string.version_name);
							final String latestVersion = version.getVersion_id();
							final String latestLink = version.getUrl();
							
							if (!(latestVersion == null || latestVersion.trim().isEmpty()
									||latestLink == null || latestLink.trim().isEmpty())) {
								if (MapleUtil.cheackVersion(currentVersion, latestVersion)) {
									MapleDialogUtil.showCommonTwoButtonAlert(MainActivity.this, getString(R.string.common_download_message),
											getString(R.string.common_later), getString(R.string.common_download),
											new MapleDialogUtil.OnMapleRightBtnListener() {

												@Override
												public void clickRightBtn() {
													// Download opens the link with whatever activity
													// handles ACTION_VIEW for it, then runs the app's
													// exit logic.
													Intent intent = new Intent(Intent.ACTION_VIEW);
													intent.setData(Uri.parse(latestLink));
													startActivity(intent);
													MapleUtil.handleExitLogic(MainActivity.this);
												}
											});
								}
							}
						}
					}														
				}

			};

			mCheckVersionAsyncTask.execute();
		}
	}
		
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MapleFragment currentFragment = getMainNavigationFragment().getCurrentFragment();
		if(currentFragment instanceof PromotionFragment){
			PromotionFragment fragment = (PromotionFragment)currentFragment;
		}		
		// The result always comes from the default handling.
		return super.onTouchEvent(event);		   
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		// Only a first, non-repeated back press is handled here; every other key event goes to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			boolean isSubFragmentHandling = false;
			FragmentManager fragmentManager = getSupportFragmentManager();
			// Back is handled in this priority order: the drop-down menu, the popup, the top
			// panel, the side menus, the current page, then history.
			if (mFlHeadMenu.getVisibility() == View.VISIBLE) {
				hideHeadMenuView();
				isHandled = true;
			} else if (getPopupWindow() != null && getPopupWindow().isShowing()) {
				removePopupWindow();
				isHandled = true;
			} else {
				MapleFragment currentFragment = null;
				if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
					currentFragment = (MapleFragment) fragmentManager.findFragmentById(R.id.page_main_mFlContent);
				} else {
					currentFragment = (MapleFragment) fragmentManager.findFragmentById(R.id.page_main_mFlContent);
				}
				if (currentFragment != null) {
					if (hideTopPanel()) {
						return true;
					}
					if (mSlidingMenu != null) {
						// The cart fragment handles the key first; if it returns false, the menu
						// closes back to the content.
						if (mSlidingMenu.isRightMenuShowing()) {// add for Second menu;
							if (!mMenuShoppingCartFragment.onKeyDown(keyCode, event)) {
								showAboveContent();
								return true;
							}
						} else if (mSlidingMenu.isLeftMenuShowing()) {
							// Back while the left menu is open asks whether to exit instead of
							// closing the menu.
							MapleDialogUtil.showCommonTwoButtonAlert(MainActivity.this
											, getString(R.string.common_exit_app)
											, getString(R.string.common_cancel)
											, getString(R.string.common_confirm)
											, new MapleDialogUtil.OnMapleRightBtnListener() {
												@Override
												public void clickRightBtn() {
													MapleUtil.handleExitLogic(MainActivity.this);
												}
											});
							return true;
						}
					}
					// If the current page does not consume the key, history is popped, and at the
					// root the left menu opens instead.
					isSubFragmentHandling = currentFragment.onKeyDown(keyCode, event);
				}
				Log.i(TAG, "Main Activity isSubFragmentHandling->" + isSubFragmentHandling);
				if (!isSubFragmentHandling) {
					boolean result = popFragmentFromHistory();
					if (!result) {
						showLeftMenu();
					}
				}	
				// On this path the back press is always consumed, so back never finishes the
				// activity; leaving goes through the exit dialog.
				isHandled = true;
			}
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

}
