/*
 * Drives the app from the landing page: openBanner launches MainActivity, waits for the banner
 * list to hold three rows and clicks one by position. Each test then checks which fragment the
 * main navigation shows and what its views hold once the server data has arrived. Position 1 leads
 * to the promotions list and pager and on to their detail pages. Position 2 leads to the video
 * list, where a tap is expected to start an ACTION_VIEW intent. The helpers keep no state and look
 * views up afresh on the activity passed in.
 */
package com.elleto.maplefashion.fragment.landingpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.fragment.MapleFragment;

import org.junit.Test;

/** The promotions and videos pages opened from the landing banners. */
public class PromotionVideoJobsTest extends AppHarness {

    @Test
    public void promotionsPagerAndListFromTheServerOpenTheirDetail() {
        final MainActivity activity = openBanner(1);
        assertTrue(current(activity) instanceof PromotionFragment);
        final ListView list = (ListView) activity.findViewById(R.id.page_promotion_mCLLVPromotionContent);
        // the pager header plus one row per promotion
        waitFor("promotions", () -> list.getAdapter().getCount() == 3);
        // only the promoted item gets a page
        assertEquals(1, pager(activity).getAdapter().getCount());

        // Row 2 is the second promotion after the pager header row; the adapter builds its view so
        // the list's click listener gets a real row at that position.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        settle();
        assertTrue(current(activity) instanceof PromotionDetailFragment);
        assertEquals("New Arrivals", text(activity, R.id.page_promotion_detail_mMTxtVPromotionTitle));
        assertEquals("The autumn collection is here.", text(activity, R.id.page_promotion_detail_mMTxtVPromotionContent));
        // Only the day part of the formatted date is checked, so the assertion does not depend on
        // how month or year are written.
        assertTrue(text(activity, R.id.page_promotion_detail_mMTxtVPromotionDate).contains("20th"));

        // Back returns from the detail to the promotions page, and settle lets that swap finish
        // before the pager is read.
        activity.findViewById(R.id.view_header_mBtnBack).performClick();
        settle();
        // The pager's child count is polled, because its single page view may not be laid out yet
        // when the page comes back.
        waitFor("pager", () -> pager(activity).getChildCount() == 1);
        pager(activity).getChildAt(0).performClick();
        settle();
        assertEquals("Summer Sale", text(activity, R.id.page_promotion_detail_mMTxtVPromotionTitle));
    }

    @Test
    public void videoListFromTheServerAndATapOpensTheVideosLink() {
        MainActivity activity = openBanner(2);
        assertTrue(current(activity) instanceof VideoListFragment);
        final ListView list = (ListView) activity.findViewById(R.id.page_video_list_mCLLVVideos);
        waitFor("videos", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Runway 2014", ((TextView) row.findViewById(R.id.view_video_list_cell_mMTxtVTittle)).getText().toString());

        list.performItemClick(row, 0, 0);
        // Robolectric records the intent the click asked to start instead of opening anything, so
        // the test reads the action and data URI from it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The expected URI is the test server's base URL followed by the relative path of the one
        // video.
        assertEquals(server.getBaseUrl() + "videos/1.mp4", started.getDataString());
    }

    private MainActivity openBanner(int position) {
        MainActivity activity = launch();
        settle();
        final ListView banners = (ListView) activity.findViewById(R.id.page_landing_page_mCLImgLVOptions);
        // Three loaded banners are required before clicking, so the position passed in always
        // indexes a row the adapter can build.
        waitFor("banners", () -> banners.getAdapter().getCount() == 3);
        banners.performItemClick(banners.getAdapter().getView(position, null, banners), position, 0);
        settle();
        return activity;
    }

    private static ViewPager pager(MainActivity activity) {
        return (ViewPager) activity.findViewById(R.id.view_view_pager_mVpContentHolder);
    }

    private static MapleFragment current(MainActivity activity) {
        return activity.getMainNavigationFragment().getCurrentFragment();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
