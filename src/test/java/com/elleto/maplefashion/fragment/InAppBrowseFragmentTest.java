/*
 * Pushes an InAppBrowseFragment whose arguments carry EXTRAS_WEBVIEW_LINK set to a link on the
 * test server. It then checks that the fragment becomes the navigation fragment's current page and
 * that its WebView last loaded exactly that link.
 */
package com.elleto.maplefashion.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;

import org.junit.Test;

/** InAppBrowseFragment, created with EXTRAS_WEBVIEW_LINK, opens that link in its browser view. */
public class InAppBrowseFragmentTest extends AppHarness {

    @Test
    public void opensTheGivenLinkInItsBrowserView() {
        MainActivity activity = launch();
        settle();
        String link = server.getBaseUrl() + "images/page.png";
        Bundle bundle = new Bundle();
        // The key is written as a literal, so the test breaks if the fragment reads its argument
        // under another name.
        bundle.putString("EXTRAS_WEBVIEW_LINK", link);
        InAppBrowseFragment fragment = new InAppBrowseFragment();
        fragment.setArguments(bundle);
        activity.getMainNavigationFragment().push(fragment);
        settle();
        assertSame(fragment, activity.getMainNavigationFragment().getCurrentFragment());
        WebView web = (WebView) fragment.getView().findViewById(R.id.view_web_mWebVBrowser);
        // getLastLoadedUrl reports the last URL handed to the WebView's load calls.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }
}
