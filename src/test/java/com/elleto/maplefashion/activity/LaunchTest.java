package com.elleto.maplefashion.activity;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;

import org.junit.Test;

/** The start: MainActivity from the launcher shows the landing page with the server's banners. */
public class LaunchTest extends AppHarness {

    @Test
    public void landingPageShowsTheServersBanners() {
        final MainActivity activity = launch();
        assertTrue(activity.getMainNavigationFragment().getCurrentFragment() instanceof LandingPageFragment);
        final ListView banners = (ListView) activity.findViewById(R.id.page_landing_page_mCLImgLVOptions);
        waitFor("banners", () -> banners.getAdapter().getCount() > 0);
        com.elleto.maplefashion.pojo.ao.BannerListAO.Banner first =
                (com.elleto.maplefashion.pojo.ao.BannerListAO.Banner) banners.getAdapter().getItem(0);
        assertTrue(first.getImage(), first.getImage().startsWith(server.getBaseUrl()));
    }
}
