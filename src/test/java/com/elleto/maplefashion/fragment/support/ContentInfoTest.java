/*
 * Opens information pages in three ways and checks that each shows its title and HTML from the
 * server: from the menu's support list, from the login page's help button, and from the terms link
 * on the registration form. assertPage waits until the page's tip text equals the expected title,
 * then checks that the WebView's last loadDataWithBaseURL data starts with "<p>". After each
 * click, idleMs advances the main looper's clock by the given number of milliseconds and then
 * settles, so that delayed navigation has run before anything is checked. The last test calls the
 * page's WebViewClient directly to see which links start an activity.
 */
package com.elleto.maplefashion.fragment.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.accounts.AccountSettingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** Information pages: the server's page for each support row, Help and the T&C link. */
public class ContentInfoTest extends AppHarness {

    @Test
    public void supportRowsShowTheServersPageForTheirType() {
        MainActivity activity = start();
        ListView support = (ListView) activity.findViewById(R.id.page_menu_main_mLVSupport);
        // The three arrays line up by index; row 1 of the support list is not among these rows.
        int[] rows = {0, 2, 3, 4, 5, 6};
        String[] titles = {"About Us", "FAQs", "Terms and Conditions", "Shipping Info", "Returns and Exchanges", "Contact Us"};
        int[] headers = {R.string.about_us, R.string.faqs, R.string.terms_and_conditions, R.string.shipping_info,
                R.string.returns_exchanges, R.string.contact_us};
        for (int i = 0; i < rows.length; i++) {
            // Position and id are both the row number; no row view is passed.
            support.performItemClick(null, rows[i], rows[i]);
            idleMs(300);
            assertTrue(current(activity) instanceof ContentInfoFragment);
            assertPage(activity, titles[i]);
            assertEquals(activity.getString(headers[i]), text(activity, R.id.view_header_mTxtTitle));
            // Only i == 5, which is row 6 "Contact Us", shows the photo; every other page hides it
            // with GONE.
            assertEquals(i == 5 ? View.VISIBLE : View.GONE,
                    activity.findViewById(R.id.page_content_info_mImgVPhoto).getVisibility());
        }
    }

    @Test
    public void headerHelpAndTheRegistrationLinkOpenHelpAndTermsPages() {
        MainActivity activity = start();
        // Leads to the login page, whose create-account button is used after the help page is
        // closed with back.
        activity.findViewById(R.id.page_menu_main_mBtnUserLogin).performClick();
        idleMs(300);
        activity.findViewById(R.id.view_header_mBtnHelp).performClick();
        idleMs(300);
        assertPage(activity, "Help");

        activity.findViewById(R.id.view_header_mBtnBack).performClick();
        idleMs(300);
        activity.findViewById(R.id.page_login_mBtnCreateAccount).performClick();
        idleMs(500);
        assertTrue(current(activity) instanceof AccountSettingFragment);
        TextView link = (TextView) activity.findViewById(R.id.page_account_setting_mChkReadAcceptTCText);
        Spanned text = (Spanned) link.getText();
        // The first ClickableSpan in the accept-terms text is the terms link; calling onClick
        // directly stands in for a tap on it.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        idleMs(300);
        assertPage(activity, "Terms and Conditions");
    }

    @Test
    public void contactLinksStartDialerAndEmailOthersAreIgnored() {
        MainActivity activity = start();
        ((ListView) activity.findViewById(R.id.page_menu_main_mLVSupport)).performItemClick(null, 6, 6);
        idleMs(300);
        assertPage(activity, "Contact Us");
        WebView web = (WebView) activity.findViewById(R.id.page_content_info_mWebViewContentInfo);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        // A true return means the WebView does not load the URL itself; a tel: link instead starts
        // an ACTION_DIAL intent with the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+85221234567"));
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // activity started by the call just before it.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+85221234567", dial.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:cs@example.com"));
        // A mailto: link starts a chooser, and the ACTION_SENDTO intent is wrapped inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:cs@example.com", mail.getDataString());

        // Other links are also reported as handled, so the WebView does not load them, but no
        // activity is started for them.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.com/"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void assertPage(MainActivity activity, String title) {
        // The tip text is the page's title, and it is polled because the content arrives after the
        // page opens.
        waitFor(title, () -> title.equals(text(activity, R.id.page_content_info_mTxtContentInfoTip)));
        WebView web = (WebView) activity.findViewById(R.id.page_content_info_mWebViewContentInfo);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        // The loaded data is passed as the failure message, so a failing run shows what the page
        // received.
        assertTrue(loaded.data, loaded.data.startsWith("<p>"));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MainActivity start() {
        MainActivity activity = launch();
        // One second of looper time lets the launch's delayed work finish before the menu is used.
        idleMs(1000);
        return activity;
    }

    private static MapleFragment current(MainActivity activity) {
        // The fragment that the main navigation fragment currently shows.
        return activity.getMainNavigationFragment().getCurrentFragment();
    }

    private static void idleMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }
}
