/*
 * Shows a web page inside the app. The URL is read from the fragment arguments under
 * "EXTRAS_WEBVIEW_LINK", the layout is inflated, and the link is handed to the MapleWebBrowser
 * view. Without arguments the link stays null and null is passed to the browser.
 */
package com.elleto.maplefashion.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.MapleWebBrowser;

public class InAppBrowseFragment extends MapleFragment {

	private static final String TAG = InAppBrowseFragment.class.getSimpleName();
	
	private MapleWebBrowser mWebVBrowser;
	
	private String mLink;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        Bundle bundle = getArguments();

        if (bundle != null) {
            mLink = bundle.getString("EXTRAS_WEBVIEW_LINK");
        }
        
        final View contentViews = inflater.inflate(R.layout.page_in_app_browse, container, false);
        mWebVBrowser = (MapleWebBrowser) contentViews.findViewById(R.id.page_in_app_browse_mWebVBrowser);
        
        Log.i(TAG, "mLink-:" + mLink);
        mWebVBrowser.setWebBrowserLoadUrl(mLink);
        
        return contentViews;
	}
}
