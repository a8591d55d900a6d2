/*
 * Runs the payment for one order inside an embedded WebView and sends the user on according to the
 * URLs the payment page navigates to. onCreateView builds the payment URL from the fragment
 * arguments, which also stores the order and card type. It then builds and configures the WebView,
 * loads the URL and adds the view to the inflated layout. A progress dialog shows while a page
 * loads, and a URL containing a success or fail path either opens the success page as the
 * navigation root or shows an alert and pops this page.
 */
package com.elleto.maplefashion.fragment.checkout;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.elleto.maplefashion.ApiConstants;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.MapleProgressDialog;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.pojo.ao.ComputingOrderAO;
import com.elleto.maplefashion.util.MapleDialogUtil;
import com.elleto.maplefashion.util.MapleUtil;

import java.lang.reflect.Field;

public class PaymentByBrowserFragment extends MapleFragment {

	private static final String TAG = PaymentByBrowserFragment.class.getSimpleName();
	private WebView mPaymentWebView;
	/**
	 * Order and card type are read from the arguments in initPaymentWebviewUrl, and both are
	 * passed on to the success page when the payment page redirects to a success URL.
	 */
	private ComputingOrderAO.Order mOrderForPayment;
	private String mCurrentCardType;
	/**
	 * Held only while a load is in progress. A null value means no dialog is showing, and both
	 * showLoading and closeLoading rely on that.
	 */
	private MapleProgressDialog mProgressDialog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup contentViews = (ViewGroup)inflater.inflate(R.layout.page_payment_by_browser, container, false);
		// The URL must be built before the WebView, because building it sets mCurrentCardType,
		// which initPaymentWebView reads to decide on the zoom settings.
		String payUrl = initPaymentWebviewUrl();
		initPaymentWebView();
		mPaymentWebView.loadUrl(payUrl);
		contentViews.addView(mPaymentWebView);
		return contentViews;
	}

	/**
	 * Requires arguments that hold the order under EXTRAS_CURRENT_ORDER_CONTENT, and a missing
	 * bundle or order throws here. Card types that match neither the tenpay nor the alipay string
	 * keep TENPAY as the method. Example: alipay, language "sc", total 100 and id 123 give
	 * payMethod=ALIPAY, amount=100, orderRef=123 and lang=X, with no deviceMode parameter.
	 */
	private String initPaymentWebviewUrl() {
		Bundle bundle = getArguments();
		mCurrentCardType = bundle.getString("EXTRAS_CARD_TYPE");
		mOrderForPayment = (ComputingOrderAO.Order) bundle.getSerializable("EXTRAS_CURRENT_ORDER_CONTENT");
		String currentAmount = "" + mOrderForPayment.getTotal();
		String currentOrderRef = mOrderForPayment.getId();
		String domain = ApiConstants.ASIA_PAY_DOMAIN;
		String merchantId = ApiConstants.ASIA_PAY_MERCHANT_ID;
		String payMethod = "TENPAY";
		String currCode = ApiConstants.ASIA_PAY_CURRCODE;
		String deviceMode = "";
		if(getString(R.string.tenpay).equals(mCurrentCardType)){
			payMethod = "TENPAY";
			deviceMode = "&deviceMode=mobile";
		} else if(getString(R.string.alipay).equals(mCurrentCardType)){
			payMethod = "ALIPAY";
		}
		String successUrl = "success";
		String failUrl = "fail";
		String lang = "C";
		String languageType = Constants.Language.getCurrentLanguageStr(); //获取当前语言
		// Any language other than en, sc or tc keeps the default C.
		if(languageType.equals("en")){
			lang = "E";
		} else if(languageType.equals("sc")){
			lang = "X";
		} else if(languageType.equals("tc")){
			lang = "C";
		}

		// Parameters are appended straight after the domain constant, so any separator before
		// merchantId must already be part of that constant. Only deviceMode carries its own
		// leading ampersand, because it may be empty.
		String payUrl =
				domain +
						"merchantId=" + merchantId +
						"&currCode=" + currCode +
						"&payMethod=" + payMethod +
						"&amount=" + currentAmount +
						"&orderRef=" + currentOrderRef +
						"&mpsMode=" + "NIL" +
						"&successUrl=" + successUrl +
						"&failUrl=" + failUrl +
						"&payType=N" +
						"&lang=" + lang +
						deviceMode;
		Log.i(TAG, TAG+"--->>>paymentUrl-->>>PayUrl--->>>"+payUrl);
		return payUrl;
	}

	@SuppressLint("NewApi")
	private void initPaymentWebView() {
		mPaymentWebView = new WebView(getMainActivity());
		mPaymentWebView.resumeTimers();
		mPaymentWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// showLoading creates a dialog only when none exists, so the repeated calls below
				// 100 reuse one dialog until 100 closes it.
				if (newProgress == 100) {
					closeLoading();
					Log.i(TAG, TAG+"--->>>mPaymentWebView--->>>newProgress--->>>finish--->>>"+newProgress);
				} else {
					showLoading();
					Log.i(TAG, TAG+"--->>>mPaymentWebView--->>>newProgress--->>>"+newProgress);
				}
			}
		});

		mPaymentWebView.setBackgroundColor(Color.WHITE);
		mPaymentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mPaymentWebView.getSettings();
		// js控件交互
		webSettings.setJavaScriptEnabled(true);

		// Zoom and software layering are set only for Alipay pages. The zoom buttons are hidden
		// through the settings, or through reflection on API 10 and below, where
		// setDisplayZoomControls is not available.
		if(getString(R.string.alipay).equals(mCurrentCardType)){
			webSettings.setBuiltInZoomControls(true);// 可以缩放
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				mPaymentWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			}

			// 隐藏缩放按钮
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				webSettings.setDisplayZoomControls(false);
			} else {
				setZoomControlGone(mPaymentWebView);
			}
		}

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// 启用DOM存储
		webSettings.setDomStorageEnabled(true);

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// Each payment page starts without session cookies and, below, without cached responses.
		CookieManager.getInstance().removeSessionCookie();

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (MapleUtil.getAndroidSDKVersion() >= Build.VERSION_CODES.FROYO) {
		    webSettings.setPluginState(WebSettings.PluginState.ON);
		}

		mPaymentWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, TAG+"--->>>shouldOverrideUrlLoading--->>>url--->>>"+url);
				// Every URL is handled here and true is returned, so the WebView never loads a URL
				// on its own; a null URL is simply dropped.
				if(url != null){
					// Both success paths lead to the success page with the same order and card
					// type, and that page clears the name and card number for these two wallet
					// types.
					if(url.contains("/tenpay/success") || url.contains("/Alipay/success")) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("EXTRAS_CURRENT_ORDER_CONTENT", mOrderForPayment);
						bundle.putString("EXTRAS_CARD_TYPE", mCurrentCardType);
						MapleFragment rootFragment = new TransactionSuccessFragment();
						rootFragment.setArguments(bundle);
						getMainActivity().setNavigationRootFragment(rootFragment);
						return true;
					} else if(url.contains("/payment/fail")){
						String errorMes = getString(R.string.form_failure_tip);
						MapleDialogUtil.showCommonSingleAlert(getMainActivity(), errorMes);
						getMainActivity().popFragmentFromHistory();
						return true;
					}
					// Any other URL is loaded in this same view instead of being handed elsewhere.
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops loading any page whose certificate fails validation, and no
				// alert is shown.
				handler.cancel();
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		Log.i(TAG, TAG+"--->>>onDestroyView()--->>>mPaymentWebView");
		// The WebView is torn down completely, and the clients are removed and the dialog closed
		// before destroy. removeAllCookie clears the process-wide cookie store, not only this
		// page's cookies.
		mPaymentWebView.freeMemory();
		mPaymentWebView.pauseTimers();
		mPaymentWebView.stopLoading();
		CookieManager.getInstance().removeAllCookie();
		mPaymentWebView.clearCache(true);
		mPaymentWebView.clearHistory();
		mPaymentWebView.clearFormData();
		mPaymentWebView.clearView();
		WebSettings webSettings = mPaymentWebView.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setDomStorageEnabled(false);
		mPaymentWebView.setWebViewClient(null);
		mPaymentWebView.setWebChromeClient(null);
		closeLoading();
		mPaymentWebView.removeAllViews();
		mPaymentWebView.destroy();
		mPaymentWebView = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void showLoading() {
		if (mProgressDialog == null) {
			mProgressDialog = MapleProgressDialog.createDialog(getMainActivity());
			mProgressDialog.setMessage(getString(R.string.common_loading));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
	}

	/**
	 * Any exception from hide or cancel is printed and skipped, and in that case mProgressDialog
	 * is left non-null.
	 */
	private void closeLoading() {
		if (mProgressDialog != null) {
			try {
				mProgressDialog.hide();
				mProgressDialog.cancel();
				mProgressDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * Replaces WebView's private mZoomButtonsController field with a new controller whose zoom
	 * controls are GONE. If the field is missing or not writable, the exception is printed and the
	 * default controls stay.
	 */
	private void setZoomControlGone(WebView mWebView) {
		Class<?> classType;
		Field field;
		try {
			classType = WebView.class;
			field = classType.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(mWebView);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(mWebView, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
}
