/*
 * Wraps a WebView and a loading ProgressBar, inflated from one layout, into a single LinearLayout.
 * Callers start a page with setWebBrowserLoadUrl, which shows the spinner at once. The
 * WebViewClient set in initViews shows the spinner again on each page start and hides it when a
 * page finishes or a load error arrives. URLs beginning with mailto: or tel: are sent out as
 * ACTION_VIEW intents instead of being loaded in the WebView.
 */
package com.elleto.maplefashion.component;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elleto.maplefashion.R;

public class MapleWebBrowser extends LinearLayout {

    private static final String TAG = MapleWebBrowser.class.getSimpleName();
    private WebView mWebVBrowser;
    private ProgressBar mPbLoading;

    /**
     * Only the XML-inflation constructor exists, so the view can be created from a layout file but
     * not in code from a Context alone.
     */
    public MapleWebBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_web_browser, this);

        mWebVBrowser = (WebView) findViewById(R.id.view_web_mWebVBrowser);
        mPbLoading = (ProgressBar) findViewById(R.id.view_web_mPbLoading);

        /**
         * Track page loading and hand mailto/tel links to other apps
         * <p/>
         * 监听网页加载，mailto/tel 链接交给其他应用处理
         */
        mWebVBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG, "onPageStarted>url>" + url);
                // This fires for every page start, including pages reached by links inside the
                // WebView, not only for loads begun by setWebBrowserLoadUrl.
                handleLoadingLogicStatus(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading>url>" + url);
                boolean isFlag = false;
                // The scheme text is matched only as a prefix of the URL.
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w(TAG, "No activity to handle url>" + url, e);
                    }
                    // This returns true even when no app took the intent, so the WebView never
                    // tries to load a mailto: or tel: URL itself.
                    isFlag = true;
                } else {
                    // Any other URL gets the default WebViewClient handling.
                    isFlag = super.shouldOverrideUrlLoading(view, url);
                }
                return isFlag;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "onPageFinished>url>" + url);
                handleLoadingLogicStatus(false);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the spinner so a failed page does not leave it showing; hiding an already
                // hidden spinner changes nothing.
                handleLoadingLogicStatus(false);
                Log.i(TAG, "onReceivedError.errorCode>>>>>>" + errorCode + " ; failingUrl>>" + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        mWebVBrowser.requestFocus();
    }

    public void setWebBrowserLoadUrl(String host) {
        handleLoadingLogicStatus(true);
        mWebVBrowser.loadUrl(host);
    }

    private void handleLoadingLogicStatus(boolean isShow) {
        // The null check covers a layout without the ProgressBar id. true maps to VISIBLE and
        // false to GONE, so a hidden spinner frees its space.
        if (null != mPbLoading) {
            if (isShow) {
                mPbLoading.setVisibility(View.VISIBLE);
            } else {
                mPbLoading.setVisibility(View.GONE);
            }
        }
    }

}
