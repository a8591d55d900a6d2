/*
 * Exercises MainActivity's shell under Robolectric: the navigation page stack with header Back and
 * hardware Back, the order in which Back closes overlays before popping pages or exiting, header
 * buttons that open side menus which reload their contents, and landing banners that route by
 * their type. Each test calls start, which launches and idles a second so the landing page has
 * loaded, then acts through clicks and key events. current reads the top fragment of the main
 * navigation fragment, and pressBack sends KEYCODE_BACK to onKeyDown and then idles. These helpers
 * are static and package-visible, so other tests in the package can reuse them.
 */
package com.elleto.maplefashion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.accounts.ForgetPasswordFragment;
import com.elleto.maplefashion.fragment.accounts.LoginFragment;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;
import com.elleto.maplefashion.fragment.landingpages.PromotionFragment;
import com.elleto.maplefashion.fragment.landingpages.VideoListFragment;
import com.elleto.maplefashion.fragment.products.ProductGridFragment;
import com.elleto.maplefashion.fragment.support.ContentInfoFragment;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.BannerListAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The shell: page stack and Back, side menus, landing banners. */
public class ShellJobsTest extends AppHarness {

    @Test
    public void pushedPagesPopWithHeaderBackAndHardwareBackThenMenuThenExit() {
        MainActivity activity = start();
        activity.findViewById(R.id.page_menu_main_mBtnUserLogin).performClick();
        idleMs(300);
        assertTrue(current(activity) instanceof LoginFragment);

        activity.findViewById(R.id.page_login_mBtnForgottenDetails).performClick();
        idleMs(300);
        assertTrue(current(activity) instanceof ForgetPasswordFragment);
        View back = activity.findViewById(R.id.view_header_mBtnBack);
        // A page pushed over the root shows both the header Back and Help buttons.
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_header_mBtnHelp).getVisibility());

        // Help pushes ContentInfoFragment, so the stack above the root reads ForgetPassword, then
        // ContentInfo.
        activity.findViewById(R.id.view_header_mBtnHelp).performClick();
        idleMs(300);
        assertTrue(current(activity) instanceof ContentInfoFragment);

        // Header Back pops one page, the same as hardware Back does below.
        back.performClick();
        idleMs(300);
        assertTrue(current(activity) instanceof ForgetPasswordFragment);

        pressBack(activity);
        assertTrue(current(activity) instanceof LoginFragment);
        // LoginFragment is the root here, so the header shows its list button again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_header_mBtnList).getVisibility());

        // at the root Back opens the left menu, and on the left menu it asks to exit
        pressBack(activity);
        // With nothing left to pop, Back opens the left menu instead, and popFragmentFromHistory
        // returns false.
        assertTrue(activity.getSlidingMenu().isLeftMenuShowing());
        assertFalse(activity.popFragmentFromHistory());
        // A Back pressed while the left menu is open raises the exit confirmation; its OK button
        // finishes the activity.
        pressBack(activity);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.view_alert_dialog_mTxtTitle);
        assertEquals(activity.getString(R.string.common_exit_app), ((TextView) dialog).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.view_alert_dialog_mBtnOk).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hardwareBackClosesTheOpenDropDownPopupPanelAndRightMenuFirst() {
        MainActivity activity = start();
        activity.findViewById(R.id.view_header_mBtnCart).performClick();
        idleMs(300);
        assertTrue(activity.getSlidingMenu().isRightMenuShowing());
        pressBack(activity);
        assertFalse(activity.getSlidingMenu().isRightMenuShowing());
        assertTrue(current(activity) instanceof LandingPageFragment);

        activity.showTopPanel(new View(activity));
        pressBack(activity);
        // showTopPanel puts the view into page_main_mRlTopPanel; Back must leave that container
        // empty.
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.page_main_mRlTopPanel)).getChildCount() == 0);

        activity.showPopupWindow(new View(activity));
        pressBack(activity);
        // Either outcome passes: the popup cleared to null, or the popup still held but dismissed.
        assertTrue(activity.getPopupWindow() == null || !activity.getPopupWindow().isShowing());

        View dropDown = activity.findViewById(R.id.page_main_mFlHeadMenu);
        // The drop-down is made visible by hand rather than through a header control.
        dropDown.setVisibility(View.VISIBLE);
        pressBack(activity);
        assertEquals(View.GONE, dropDown.getVisibility());
        assertTrue(current(activity) instanceof LandingPageFragment);
        assertFalse(activity.getSlidingMenu().isLeftMenuShowing());
    }

    @Test
    public void headerButtonsOpenTheSideMenusWhichReloadTheirData() {
        MainActivity activity = start();
        // Builds a logged-in user locally, with a member and a session code, without any server
        // login.
        UserInfoPO user = new UserInfoPO();
        user.setUsername("mia");
        AccountAO account = new AccountAO();
        AccountAO.Member member = new AccountAO.Member();
        member.setUsername("Mia");
        member.setEmail("mia@mail.example");
        member.setSession_code("s1");
        account.setMember(member);
        user.setAccount(account);
        activity.setUserInfoForLoggedIn(user);

        activity.findViewById(R.id.view_header_mBtnList).performClick();
        idleMs(300);
        assertTrue(activity.getSlidingMenu().isLeftMenuShowing());
        // The menu shows the member's username "Mia", not the UserInfoPO's "mia", and the
        // user-info list has 3 rows.
        assertEquals("Mia", ((TextView) activity.findViewById(R.id.page_menu_main_mTxtUserName)).getText().toString());
        assertEquals(3, ((ListView) activity.findViewById(R.id.page_menu_main_mLVUserInfo)).getAdapter().getCount());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the cart menu's reload puts the
        // network-failure text in its tip view.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.view_header_mBtnCart).performClick();
        idleMs(300);
        assertTrue(activity.getSlidingMenu().isRightMenuShowing());
        assertEquals(activity.getString(R.string.common_network_failure),
                ((TextView) activity.findViewById(R.id.page_menu_shopping_cart_mTxtPleaseLoginTip)).getText().toString());
    }

    @Test
    public void bannerTapOpensThePageOfItsType() {
        MainActivity activity = start();
        assertTrue(tapBanner(activity, "new") instanceof ProductGridFragment);
        // The "new" banner passes CKBNEW under EXTRAS_NEW_PRODUCT_INFO to the product grid it
        // opens.
        assertEquals("CKBNEW", current(activity).getArguments().getString("EXTRAS_NEW_PRODUCT_INFO"));
        // Each banner tap pushes a page, so the landing page is set back as root before the next
        // banner is looked up.
        activity.setNavigationRootFragment(new LandingPageFragment());
        idleMs(300);
        assertTrue(tapBanner(activity, "promotion") instanceof PromotionFragment);
        activity.setNavigationRootFragment(new LandingPageFragment());
        idleMs(300);
        assertTrue(tapBanner(activity, "video") instanceof VideoListFragment);
    }

    private MapleFragment tapBanner(MainActivity activity, String type) {
        final ListView banners = (ListView) activity.findViewById(R.id.page_landing_page_mCLImgLVOptions);
        // Waits until the banner list's adapter exists and has at least one row, then taps the
        // first banner whose type matches.
        waitFor("banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
        for (int i = 0; i < banners.getAdapter().getCount(); i++) {
            if (type.equals(((BannerListAO.Banner) banners.getAdapter().getItem(i)).getType())) {
                banners.performItemClick(null, i, i);
                idleMs(300);
                return current(activity);
            }
        }
        // No banner of that type fails the test with the type named in the message.
        throw new AssertionError("no banner of type " + type);
    }

    private MainActivity start() {
        MainActivity activity = launch();
        idleMs(1000);
        return activity;
    }

    static MapleFragment current(MainActivity activity) {
        return activity.getMainNavigationFragment().getCurrentFragment();
    }

    static void pressBack(MainActivity activity) {
        // Calls onKeyDown directly instead of dispatching through the view tree, then idles 500 ms
        // so any pops or animations finish.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleMs(500);
    }

    static void idleMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }
}
