/*
 * Checks analytics through the log rather than a live tracker. Tapping the promotions banner and
 * then one promotion must leave GAManager lines for the view and the event. Calls on the
 * TrackingService singleton after launch must show up as GoogleAnalyticsTracker lines.
 * assertLogged looks for an exact message among ShadowLog's entries for a tag.
 */
package com.elleto.maplefashion.analytics;

import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.adatper.PromotionContentListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Analytics: pages and actions hand GAManager their view and event names; the TrackingService
 * session MapleApplication starts passes page views and events to the tracker.
 */
public class AnalyticsTest extends AppHarness {

    @Test
    public void promotionPageAndTapAreTracked() {
        MainActivity activity = launch();
        final ListView banners = (ListView) activity.findViewById(R.id.page_landing_page_mCLImgLVOptions);
        // Waits for more than one banner so that index 1 exists before it is built and clicked.
        waitFor("banners", () -> banners.getAdapter().getCount() > 1);
        // the second banner of the server's data is the promotions one
        banners.performItemClick(banners.getAdapter().getView(1, null, banners), 1, 1);
        settle();
        assertLogged("GAManager", "trackView: Promotion");

        final ListView promotions = (ListView) activity.findViewById(R.id.page_promotion_mCLLVPromotionContent);
        waitFor("promotions", () -> promotions.getAdapter().getCount() > 1);
        // The promotions list carries header views, so its adapter is a HeaderViewListAdapter, and
        // the data comes from the wrapped adapter. The click at list position 1 is expected to
        // land on data item 0, one header ahead of it.
        PromotionContentListAdapter adapter = (PromotionContentListAdapter)
                ((HeaderViewListAdapter) promotions.getAdapter()).getWrappedAdapter();
        String title = adapter.getData().get(0).getTitle();
        promotions.performItemClick(promotions.getAdapter().getView(1, null, promotions), 1, 1);
        settle();
        // The action joins the category and the promotion's title with a slash, and the missing
        // label is logged as the word null.
        assertLogged("GAManager", "trackEvent: category=Promotion, action=Promotion/" + title + ", label=null");
    }

    @Test
    public void trackingServiceSessionReachesTheTracker() {
        launch();
        TrackingService tracking = TrackingService.getInstance();
        tracking.trackPageView("EN_ANDROID_Home", "1");
        tracking.trackEvent("EN_ANDROID_Home", "Banner");
        // The page view is logged as a slash, the page name and the given number run together, for
        // example /EN_ANDROID_Home1. The event has an empty label and value -1.
        assertLogged("GoogleAnalyticsTracker", "trackPageView: /EN_ANDROID_Home1");
        assertLogged("GoogleAnalyticsTracker", "trackEvent: category=EN_ANDROID_Home, action=Banner, label=, value=-1");
    }

    private static void assertLogged(String tag, String message) {
        // A match must equal the whole message. On failure, the message lists every log line for
        // the tag to show what was logged instead.
        boolean found = ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> message.equals(log.msg));
        assertTrue(tag + " logged " + message + " in " + ShadowLog.getLogsForTag(tag), found);
    }
}
