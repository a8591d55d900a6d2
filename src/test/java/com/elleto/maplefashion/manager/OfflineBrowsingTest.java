/*
 * Checks that the landing page's banner list survives without a network: the first test launches
 * online, records the banner count, destroys that activity, cuts the network and relaunches, then
 * expects the same count. The second test cuts the network before any launch and expects an empty
 * list and a CLInvalidNetworkException logged under the MapleAsyncTask tag. networkOff removes the
 * active network info, which is the only way either test takes the network away.
 */
package com.elleto.maplefashion.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.gt.cl.http.CLInvalidNetworkException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Offline browsing: without a network the landing page shows the banners of the last launch. */
public class OfflineBrowsingTest extends AppHarness {

    @Test
    public void offlineLaunchShowsTheCachedBanners() {
        MainActivity online = launch();
        final ListView onlineBanners = (ListView) online.findViewById(R.id.page_landing_page_mCLImgLVOptions);
        waitFor("banners", () -> onlineBanners.getAdapter().getCount() > 0);
        int count = onlineBanners.getAdapter().getCount();
        // The online activity is destroyed so that the next launch builds a new one and must fill
        // its banners while offline.
        controller.pause().stop().destroy();

        networkOff();
        final ListView banners = (ListView) launch().findViewById(R.id.page_landing_page_mCLImgLVOptions);
        waitFor("cached banners", () -> banners.getAdapter().getCount() > 0);
        assertEquals(count, banners.getAdapter().getCount());
    }

    @Test
    public void offlineFirstLaunchHasNoBannersAndANetworkFailure() {
        networkOff();
        ListView banners = (ListView) launch().findViewById(R.id.page_landing_page_mCLImgLVOptions);
        // Waits for the logged network failure, so the empty count below is checked only after the
        // load has failed.
        waitFor("network failure", () -> ShadowLog.getLogsForTag("MapleAsyncTask").stream()
                .anyMatch(log -> log.throwable instanceof CLInvalidNetworkException));
        assertEquals(0, banners.getAdapter().getCount());
    }

    private static void networkOff() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's network check sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }
}
