package com.elleto.maplefashion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.MapleAlertDialog;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.checkout.TermsOfUseFragment;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;
import com.elleto.maplefashion.fragment.products.ProductGridFragment;
import com.elleto.maplefashion.fragment.support.ContentInfoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** Check-out time-out: more than 10 minutes in the background on a check-out page. */
public class CheckOutTimeoutTest extends AppHarness {

    @Test
    public void afterTenMinutesAwayACheckOutPageReturnsToTheLandingPageWithAnAlert() throws Exception {
        MainActivity activity = launch();
        idleMs(1000);
        ((ListView) activity.findViewById(R.id.page_menu_main_mLVSpecialItem)).performItemClick(null, 0, 0);
        idleMs(300);
        assertTrue(current(activity) instanceof ProductGridFragment);
        activity.getMainNavigationFragment().push(new TermsOfUseFragment());
        idleMs(300);

        awayFor(activity, 601000L);
        assertTrue(current(activity) instanceof LandingPageFragment);
        assertEquals(1, activity.getMainNavigationFragment().getHistory().size());
        assertEquals(activity.getString(R.string.check_out_expired) + "," + activity.getString(R.string.please_check_out_again),
                alertText());
    }

    @Test
    public void shorterAbsencesAndOtherPagesAreLeftAlone() throws Exception {
        MainActivity activity = launch();
        idleMs(1000);
        activity.getMainNavigationFragment().push(new TermsOfUseFragment());
        idleMs(300);
        awayFor(activity, 540000L);
        assertTrue(current(activity) instanceof TermsOfUseFragment);

        ((ListView) activity.findViewById(R.id.page_menu_main_mLVSupport)).performItemClick(null, 0, 0);
        idleMs(300);
        assertTrue(current(activity) instanceof ContentInfoFragment);
        awayFor(activity, 601000L);
        assertTrue(current(activity) instanceof ContentInfoFragment);
        assertNull(alertText());
    }

    /** Sends the app to the background, dates the pause back by the given time, and brings it back. */
    private void awayFor(MainActivity activity, long ms) throws Exception {
        controller.pause().stop();
        Field pausedAt = MainActivity.class.getDeclaredField("mOnPauseTime");
        pausedAt.setAccessible(true);
        pausedAt.setLong(activity, System.currentTimeMillis() - ms);
        controller.restart().resume();
        idleMs(300);
    }

    private static String alertText() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MapleAlertDialog && dialog.isShowing()) {
                return ((TextView) dialog.findViewById(R.id.view_alert_dialog_mTxtTitle)).getText().toString();
            }
        }
        return null;
    }

    private static MapleFragment current(MainActivity activity) {
        return activity.getMainNavigationFragment().getCurrentFragment();
    }

    private static void idleMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }
}
