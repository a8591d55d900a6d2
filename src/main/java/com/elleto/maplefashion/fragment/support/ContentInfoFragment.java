/*
 * Shows one of several information pages (contact, about, FAQs, terms, shipping, help, returns),
 * chosen by an integer type index, by fetching its title, thumbnail and HTML body from the
 * settings API and rendering them in a WebView. The index comes from the fragment arguments, which
 * are cleared once read. The index and the last fetched result are also kept in the saved-state
 * bundle so they survive recreation. Each onResume re-reads the arguments, resets WebView settings
 * and the header title, then starts a new background fetch whose success callback fills the views.
 * onDestroyView cancels that task and releases the views.
 */
package com.elleto.maplefashion.fragment.support;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.SettingAO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;

import lib.gt.ga.v2.GAManager;

import org.xmlpull.v1.XmlPullParserException;

/**
 ** 服务协议、购物信息、关于我们、FAQ、联系我们.<br/><br/>
 */
public class ContentInfoFragment extends MapleFragment {
	
	private final static String TAG = ContentInfoFragment.class.getSimpleName();
	
	private ScrollView mScrollView;
	private RelativeLayout mRlContentLayout;
	private MapleSmartImageView mImgVPhoto;
	private MapleTextView mTxtContentInfoTip;
	private WebView mWebViewContentInfo;
	/**
	 * Holds the latest fetch so handleReleaseViewsLogic can cancel it before the views it writes
	 * to are cleared.
	 */
	private MapleAsyncTask<Void, Void, SettingAO> mHelpAsyncTask;
	private Constants.ContentInfoType mContentInfoType;
	private SettingAO mSetting;
	/**
	 * Index into Constants.ContentInfoType; it stays 0 unless the arguments or a saved state
	 * supply a value.
	 */
	private int mContentInfoTypeIndex;
	
	private static final String KEY_STORE_SETTING_KEY = "KEY_STORE_SETTING_KEY";
	private static final String KEY_STORE_CONTENT_INFO_TYPE_INDEX_KEY = "KEY_STORE_CONTENT_INFO_TYPE_INDEX_KEY";


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saving both the fetched result and the index lets onCreate restore them after the
		// fragment is recreated, when the arguments have already been cleared.
		outState.putSerializable(KEY_STORE_SETTING_KEY, mSetting);
		outState.putInt(KEY_STORE_CONTENT_INFO_TYPE_INDEX_KEY, mContentInfoTypeIndex);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (null != savedInstanceState) {
			mSetting = (SettingAO) savedInstanceState.getSerializable(KEY_STORE_SETTING_KEY);
			mContentInfoTypeIndex = savedInstanceState.getInt(KEY_STORE_CONTENT_INFO_TYPE_INDEX_KEY);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views must be looked up here, because handleReloadDataLogic, called later from onResume,
		// uses them without null checks.
		final View contentViews = inflater.inflate(R.layout.page_content_info, container, false);
		
		handleInitViewsLogic(contentViews);
		handleInitDataLogic();
		handleSetListenerLogic();
		
		return contentViews;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		handleReloadDataLogic();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		handleReleaseDataLogic();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		handleReleaseViewsLogic();
	}
	
	
	/**
	 ** 处理逻辑::根据需求，初始化当前布局控件.
	 */
	private void handleInitViewsLogic(View contentViews) {
		mScrollView = (ScrollView) contentViews.findViewById(
				R.id.page_content_info_mRlContentLayout_mScrollView);
		mRlContentLayout = (RelativeLayout) contentViews.findViewById(
				R.id.page_content_info_mRlContentLayout);
		
		mImgVPhoto = (MapleSmartImageView) contentViews.findViewById(R.id.page_content_info_mImgVPhoto);
		DisplayMetrics dm = new DisplayMetrics();
		getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		//图片宽高比例：640 * 452
		int height = (dm.widthPixels * 452) / 640;
		mImgVPhoto.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
		
		mTxtContentInfoTip = (MapleTextView) contentViews.findViewById(
				R.id.page_content_info_mTxtContentInfoTip);
		mWebViewContentInfo = (WebView) contentViews.findViewById(
				R.id.page_content_info_mWebViewContentInfo);
	}
	
	
	/**
	 ** 处理逻辑::根据需求，初始化当前布局内变量参数.
	 */
	private void handleInitDataLogic() {
	}
	
	
	/**
	 ** 处理逻辑::根据需求，处理当前布局事件动作.
	 */
	private void handleSetListenerLogic() {
	}
	
	
	/**
	 ** 处理逻辑::根据需求，刷新当前布局数据数据.
	 */
	@SuppressLint("NewApi")
	public void handleReloadDataLogic() {
		Bundle bundle = getArguments();
		// Clearing the arguments after reading them means later resumes skip this block and keep
		// the current index instead of reapplying it; getInt returns 0 when the key is absent.
		if (null != bundle && bundle.size() > 0) {
			mContentInfoTypeIndex = bundle.getInt("EXTRAS_CONTENT_INFO_TYPE_INDEX");
			bundle.clear();
		}
		
		mTxtContentInfoTip.setText("");
		mWebViewContentInfo.getSettings().setBuiltInZoomControls(false); //隐藏缩放按钮
		mWebViewContentInfo.getSettings().setJavaScriptEnabled(true);  //打开javascript支持
		mWebViewContentInfo.getSettings().setDefaultTextEncodingName("utf-8");
		mWebViewContentInfo.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		// The version check keeps older devices from reaching setLayerType, which is why the
		// method suppresses the NewApi lint warning.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			//使用软件渲染层
			mWebViewContentInfo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		mWebViewContentInfo.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); //设置缩放类型为中等
		
		// Each reload hides the photo first, so only the CONTACT_US case below makes it visible
		// again.
		mImgVPhoto.setVisibility(View.GONE);
		mContentInfoType = Constants.valueOfContentInfoType(mContentInfoTypeIndex);
		// Stays the app name when the type matches none of the cases.
		int hardHeaderTitleResId = R.string.app_name;
		switch (mContentInfoType) {
			case CONTACT_US:
				hardHeaderTitleResId = R.string.contact_us;
				GAManager.getInstance().trackView("Contact us");
				mImgVPhoto.setVisibility(View.VISIBLE);
				break;
			case INTRODUCTION:
				hardHeaderTitleResId = R.string.about_us;
				GAManager.getInstance().trackView("About Us");
				break;
			case FAQS:
				hardHeaderTitleResId = R.string.faqs;
				GAManager.getInstance().trackView("FAQS");
				break;
			case TERMS_CONDITIONS:
				hardHeaderTitleResId = R.string.terms_and_conditions;
				GAManager.getInstance().trackView("Terms & Conditions");
				break;
			case SHIPPING_INFO:
				hardHeaderTitleResId = R.string.shipping_info;
				GAManager.getInstance().trackView("Shipping Info");
				break;
			case HELP:
				hardHeaderTitleResId = R.string.help;
				GAManager.getInstance().trackView("Help");
				break;
			case RETURNSEX_CHANGES:
				hardHeaderTitleResId = R.string.returns_exchanges;
				GAManager.getInstance().trackView("Returns & Exchanges");
				break;
			default:
				break;
		}
		// The header title is set through the navigation fragment before the content request
		// starts.
		getNavigationFragment().initNavHeaderTitle(this, hardHeaderTitleResId);
		
		callContentInfo();
	}
	
	
	/**
	 ** 处理逻辑::根据需求，释放当前布局数据变量等数据资源.
	 */
	private void handleReleaseDataLogic() {
		if (null != mSetting) {
			mSetting = null;
		}
	}
	
	
	/**
	 ** 处理逻辑::根据需求，释放当前布局控件资源.
	 */
	private void handleReleaseViewsLogic() {
		// The task is cancelled and dropped before the views below are nulled.
		if (null != mHelpAsyncTask) {
			mHelpAsyncTask.cancel(true);
			mHelpAsyncTask = null;
		}
		mImgVPhoto = null;
		mTxtContentInfoTip = null;
		destoryWebView();
		
		if (null != mRlContentLayout) {
			mRlContentLayout.removeAllViews();
			mRlContentLayout = null;
		}
		
		if (null != mScrollView) {
			mScrollView.removeAllViews();
			mScrollView = null;
		}
	}
	
	
	
	/**
	 ** 处理逻辑::当前WebView视图进行释放和销毁.
	 */
	private void destoryWebView() {
		// destroy() is the last call, and the field is then nulled so repeated release calls skip
		// this block.
		if (null != mWebViewContentInfo) {
			mWebViewContentInfo.clearView();
			mWebViewContentInfo.clearMatches();
			mWebViewContentInfo.clearFormData();
			mWebViewContentInfo.destroyDrawingCache();
			mWebViewContentInfo.destroy();
			mWebViewContentInfo = null;
		}
	}
	
	
	
	
	/**
	 ** 每个页面的详细信息文本内容.
	 */
	private void callContentInfo() {
		mTxtContentInfoTip.setText("");
		// Loads an empty page so that old content is not shown while the new request is pending.
		mWebViewContentInfo.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
		
		mHelpAsyncTask = new MapleAsyncTask<Void, Void, SettingAO>(getMainActivity(), true) {
			@Override
			protected SettingAO doInBackground(Void params) throws CLInvalidNetworkException,
					CLConnectionException, XmlPullParserException, ApiErrorException {
				// The type constant's string form is sent as the key of the setting to fetch.
				SettingAO result = APIManager.getInstance().getSetting(mContentInfoType.toString());
				return result;
			}
			
			@Override
			protected void doOnSuccess(SettingAO result) {
				Log.i(TAG, "doOnSuccess result-:" + result);
				// The result is stored even when its status reports failure, so the saved state
				// carries whatever was last received.
				mSetting = result;
				String errorMes = getString(R.string.form_failure_tip);
				
				if (null != result) {
					// Only a status of "0" fills the page; any other status falls through to the
					// error dialog with the server's message.
					if (result.getStatus().equals("0")) {
						SettingAO.Setting setting = mSetting.getSetting();
						// A success response without a setting body returns without filling the
						// page and without a dialog.
						if (null != setting) {
							String url = setting.getThumbnail();
							// The image is loaded only when a thumbnail URL exists, with local
							// drawables for the placeholder and loading states; it is visible only
							// on the contact page.
							if (null != url) {
								mImgVPhoto.setImageUrl(url, 
										R.drawable.contact_image,
										R.drawable.anim_loading);
							}
							mTxtContentInfoTip.setText(setting.getTitle());
							mWebViewContentInfo.loadDataWithBaseURL(null, setting.getContent(),
									"text/html", "UTF-8", null);
							mWebViewContentInfo.invalidate();
							// Resets the scroll so the new content starts at its top rather than
							// at the offset left by a previous page.
							mScrollView.scrollTo(0, 0);
							
							// Every link returns true, so the WebView never navigates on its own.
							// A "tel:" URL opens the dialer, when the device has one, a "mailto:"
							// URL opens an email chooser, and any other link is ignored.
							mWebViewContentInfo.setWebViewClient(new WebViewClient() {
								@Override
								public boolean shouldOverrideUrlLoading(WebView view, String url) {
									Log.i(TAG, "" + TAG + "-----webView----" + url);
									Uri uri = Uri.parse(url);
									
									if(url.startsWith("tel:")){
										Intent intent = new Intent(Intent.ACTION_DIAL, uri);
										try {
											startActivity(intent);
										} catch (ActivityNotFoundException e) {
											Log.w(TAG, "No activity to handle url>" + url, e);
										}
									} else if (url.startsWith("mailto:")) {
										Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
										startActivity(Intent.createChooser(intent,
												getString(R.string.please_select_email_software)));
									}
									return true;
								}
							});
							
							// Posting repeats the scroll and redraw after the current message,
							// once layout has had a chance to account for the new HTML; the null
							// checks cover views released in between.
							new Handler().post(new Runnable() {
								@Override
								public void run() {
									if (null == mScrollView || null == mWebViewContentInfo) {
										return;
									}
									mScrollView.scrollTo(0, 0);
									mWebViewContentInfo.invalidate();
								}
							});
						}
						return;
					}
					// A result with a failing status replaces the default error text with its own
					// message; a null result keeps the generic form_failure_tip text.
					errorMes = result.getMsg();
				}
				// Reached on a null result or a non-"0" status, showing a single-button alert with
				// the chosen message.
				MapleDialogUtil.showCommonSingleAlert(getMainActivity(), errorMes);
			}
		};
		// Each call starts a fresh task, so every onResume triggers a new request even when a
		// result was restored from saved state.
		mHelpAsyncTask.execute();
	}
}
