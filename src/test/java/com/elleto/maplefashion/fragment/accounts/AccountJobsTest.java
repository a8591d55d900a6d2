/*
 * Exercises a logged-in member's account jobs against the test server. Each test registers a new
 * member and logs in through the menu. It then reads the profile, edits and saves the account,
 * changes the password, logs out, restarts the activity, or has the server end the session.
 * Whether a session is still live is asked of the server directly, through a wish-list call on a
 * worker thread, so the checks do not rest only on what the app shows.
 */
package com.elleto.maplefashion.fragment.accounts;

import static com.elleto.maplefashion.fragment.accounts.AccountSteps.PASSWORD;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.confirmAlert;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.current;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.freshEmail;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.loginThroughTheMenu;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.onWorker;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.registerMember;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.tapAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleWheelView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The jobs of a logged-in member: the profile, editing the account, changing the password,
 * logging out, and the session (kept across a restart, ended by the server's 1026).
 */
public class AccountJobsTest extends AppHarness {

    /**
     * Set by loggedIn for each test; the assertions and wishListAnswer read them afterwards.
     */
    private String email;
    private String username;

    /** A new member, logged in through the app. */
    private MainActivity loggedIn() throws Exception {
        final MainActivity activity = launch();
        settle();
        // freshEmail and a nanoTime username keep each member unique, so registering never meets
        // an existing account on the shared server.
        email = freshEmail();
        username = "acc" + System.nanoTime();
        registerMember(username, email);
        loginThroughTheMenu(activity, email, PASSWORD);
        // A login counts as complete only when the landing page is current and the activity holds
        // the member's info. Waiting on both keeps later reads of the member from meeting null.
        waitFor("landing page", () -> current(activity) instanceof LandingPageFragment
                && activity.getUserInfoForLoggedIn() != null);
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MainActivity openProfile(MainActivity activity) {
        // The header's list button opens the left menu, and its user info area then opens the
        // profile page.
        activity.findViewById(R.id.view_header_mBtnList).performClick();
        settle();
        activity.findViewById(R.id.page_menu_main_mRlUserInfo).performClick();
        settle();
        assertTrue(current(activity) instanceof UserProfileFragment);
        return activity;
    }

    private String liveSession(MainActivity activity) {
        // Reads the session code the app keeps in its stored member, the one the server gave at
        // login.
        return activity.getUserInfoForLoggedIn().getAccount().getMember().getSession_code();
    }

    /** What the server says to a member call with this session: null when it is live, else the error. */
    private String wishListAnswer(final String sessionCode) throws Exception {
        // The API call blocks, so it runs off the main thread. The outcome is either an answer or
        // an ApiErrorException, and any answer that is not that exception counts as a live session
        // and gives null.
        Object result = onWorker(() -> APIManager.getInstance().getWishList(email, sessionCode));
        return result instanceof ApiErrorException ? ((ApiErrorException) result).getErrorMessage() : null;
    }

    private static void assertMenuLoggedOut(MainActivity activity) {
        activity.findViewById(R.id.view_header_mBtnList).performClick();
        settle();
        // A logged-out menu shows the login label, the generic user name and exactly one row in
        // its user list.
        assertEquals(activity.getString(R.string.common_login), text(activity, R.id.page_menu_main_mBtnUserLogin));
        assertEquals(activity.getString(R.string.user), text(activity, R.id.page_menu_main_mTxtUserName));
        assertEquals(1, ((ListView) activity.findViewById(R.id.page_menu_main_mLVUserInfo)).getAdapter().getCount());
    }

    @Test
    public void theProfileShowsTheMember() throws Exception {
        // The username and email shown must be the ones used at registration.
        MainActivity activity = openProfile(loggedIn());
        assertEquals(username, text(activity, R.id.page_user_profile_mTxtUsername));
        assertEquals(email, text(activity, R.id.page_user_profile_mTxtEmail));
    }

    @Test
    public void editingTheAccountSavesAddressCountryPhotoAndPromotions() throws Exception {
        final MainActivity activity = openProfile(loggedIn());
        // Edit details opens the account setting form, filled from the member's stored data.
        activity.findViewById(R.id.page_user_profile_mBtnEditDetails).performClick();
        settle();
        assertTrue(current(activity) instanceof AccountSettingFragment);
        // Waits for the member's province to appear before checking the other fields, because the
        // form fills after it opens.
        waitFor("the member's province", () -> "Hong Kong Island".equals(text(activity, R.id.page_account_setting_mTxtProvince)));
        assertEquals("Hong Kong", text(activity, R.id.page_account_setting_mTxtCountry));
        assertEquals(username, text(activity, R.id.page_account_setting_mEdTxtUsername));

        ((TextView) activity.findViewById(R.id.page_account_setting_mEdTxtAddress)).setText(" ");
        // An address of one space counts as empty, so the save is refused with the address alert
        // and the form stays open for the next steps.
        activity.findViewById(R.id.page_account_setting_mLLCancelAndSave_mBtnSave).performClick();
        confirmAlert(activity, R.string.please_enter_the_address_in_detail);

        activity.findViewById(R.id.page_account_setting_mImgVPhoto).performClick();
        // Item 1 of the photo chooser is expected to start a gallery pick. The started intent is
        // kept so a result can be delivered against it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        File picture = new File(activity.getCacheDir(), "me.png");
        // A 30 by 40 bitmap is written as a PNG file in the cache directory and handed back as the
        // gallery's chosen file.
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffc0392b);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers RESULT_OK with the file's Uri to the activity, as the gallery's
        // answer to the captured intent.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((TextView) activity.findViewById(R.id.page_account_setting_mEdTxtAddress)).setText("1 Avenida da Praia");
        // The country wheel is turned to its second row in code rather than by touch, and Done
        // applies it. The save is then checked through the stored country and province ids.
        activity.findViewById(R.id.page_account_setting_mTxtCountry).performClick();
        MapleWheelView wheel = (MapleWheelView) activity.getPopupWindow().getContentView();
        wheel.getWheelView().setCurrentItem(1);
        wheel.getDoneView().performClick();
        ((CheckBox) activity.findViewById(R.id.page_account_setting_mChkLikeToReceicePromotional)).setChecked(true);
        activity.findViewById(R.id.page_account_setting_mLLCancelAndSave_mBtnSave).performClick();

        // A successful save returns to the landing page and shows the edit_success toast. The
        // app's stored member then holds the saved values.
        waitFor("landing page", () -> current(activity) instanceof LandingPageFragment);
        assertEquals(activity.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        AccountAO.Member member = activity.getUserInfoForLoggedIn().getAccount().getMember();
        assertEquals("1 Avenida da Praia", member.getAddress());
        assertEquals(Integer.valueOf(2), member.getCountry_id());
        assertEquals(Integer.valueOf(21), member.getProvince_id());
        assertTrue(member.isIs_receive());
        // The uploaded photo comes back as a URL under the server's upload/member/ path.
        assertTrue(member.getPhoto(), member.getPhoto().startsWith(server.getBaseUrl() + "upload/member/"));
    }

    @Test
    public void anAddressWithAnAmpersandComesBackWhole() throws Exception {
        final MainActivity activity = openProfile(loggedIn());
        activity.findViewById(R.id.page_user_profile_mBtnEditDetails).performClick();
        settle();
        waitFor("the member's province", () -> "Hong Kong Island".equals(text(activity, R.id.page_account_setting_mTxtProvince)));
        ((TextView) activity.findViewById(R.id.page_account_setting_mEdTxtAddress)).setText("Flat 1 & 2, 8 Nathan Road");
        // The ampersand must survive both the save request and the server's answer, coming back as
        // the same text.
        activity.findViewById(R.id.page_account_setting_mLLCancelAndSave_mBtnSave).performClick();
        waitFor("landing page", () -> current(activity) instanceof LandingPageFragment);
        assertEquals("Flat 1 & 2, 8 Nathan Road", activity.getUserInfoForLoggedIn().getAccount().getMember().getAddress());
    }

    /**
     * Sets all three password fields on every call before pressing save, so attempts can be
     * chained without leftovers from the one before.
     */
    private static void changePassword(MainActivity activity, String old, String fresh, String again) {
        ((TextView) activity.findViewById(R.id.page_change_password_mEdTxtOldPassword)).setText(old);
        ((TextView) activity.findViewById(R.id.page_change_password_mEdTxtNewPassword)).setText(fresh);
        ((TextView) activity.findViewById(R.id.page_change_password_mEdTxtReTypeNewPassword)).setText(again);
        activity.findViewById(R.id.page_change_password_mBtnSave).performClick();
        settle();
    }

    @Test
    public void changingThePasswordLogsOutToTheLoginPageAndTheNewPasswordWorks() throws Exception {
        final MainActivity activity = openProfile(loggedIn());
        activity.findViewById(R.id.page_user_profile_mBtnChangePassword).performClick();
        settle();
        assertEquals(username, text(activity, R.id.page_change_password_mTxtUsername));
        changePassword(activity, PASSWORD, "newsecret9", "newsecret9");
        waitFor("answer", () -> AccountSteps.alert() != null);
        // A successful change logs the member out and shows the login page, which the next two
        // assertions confirm.
        confirmAlert(activity, R.string.password_change_success);
        assertTrue(current(activity) instanceof LoginFragment);
        assertNull(activity.getUserInfoForLoggedIn());

        // The server now accepts the new password for the same email.
        loginThroughTheMenu(activity, email, "newsecret9");
        waitFor("landing page", () -> current(activity) instanceof LandingPageFragment);
        assertEquals(email, activity.getUserInfoForLoggedIn().getAccount().getMember().getEmail());
    }

    @Test
    public void changingThePasswordRefusesEachBadEntry() throws Exception {
        final MainActivity activity = openProfile(loggedIn());
        activity.findViewById(R.id.page_user_profile_mBtnChangePassword).performClick();
        settle();
        // The attempts go in order: empty old password, blank new one, empty repeat, too short,
        // then a mismatch. Each refusal is confirmed before the next attempt.
        changePassword(activity, "", "newsecret9", "newsecret9");
        confirmAlert(activity, R.string.please_enter_the_old_password);
        changePassword(activity, PASSWORD, " ", "newsecret9");
        confirmAlert(activity, R.string.please_enter_the_new_password);
        changePassword(activity, PASSWORD, "newsecret9", "");
        confirmAlert(activity, R.string.please_enter_the_new_password_again);
        changePassword(activity, PASSWORD, "short", "short");
        // The length refusal is compared as literal English text rather than through a string
        // resource.
        assertEquals("The password must be at least 6 characters.", AccountSteps.alertText());
        confirmAlert(activity, R.string.old_password_is_wrong);
        changePassword(activity, PASSWORD, "newsecret9", "newsecret8");
        confirmAlert(activity, R.string.two_passwords_no_match);
        // A wrong old password gets past the form's checks and reaches the server, so the test
        // waits for its refusal, error 1007.
        changePassword(activity, "not-my-password", "newsecret9", "newsecret9");
        waitFor("refusal", () -> AccountSteps.alert() != null);
        confirmAlert(activity, R.string.error_1007);
        // After every refusal the change-password page is still current and the original session
        // still answers as live, so no refusal logged the member out.
        assertTrue(current(activity) instanceof ChangePasswordFragment);
        assertEquals(null, wishListAnswer(liveSession(activity)));
    }

    @Test
    public void logoutEndsTheServerSessionAndResetsTheMenu() throws Exception {
        final MainActivity activity = loggedIn();
        String session = liveSession(activity);
        activity.findViewById(R.id.view_header_mBtnList).performClick();
        activity.findViewById(R.id.page_menu_main_mBtnUserLogin).performClick();
        // While a member is logged in, the login button asks to confirm logout before doing
        // anything.
        assertEquals(activity.getString(R.string.common_logout_app), AccountSteps.alertText());
        tapAlert(R.id.view_alert_dialog_mBtnOk);
        // The server's logout happens asynchronously, so the test waits until the old session code
        // draws 1026 from the wish-list call.
        waitFor("the server's logout", () -> "1026".equals(wishListAnswer(session)));
        assertTrue(current(activity) instanceof LandingPageFragment);
        assertNull(activity.getUserInfoForLoggedIn());
        assertMenuLoggedOut(activity);
    }

    @Test
    public void theMemberStaysLoggedInAcrossARestart() throws Exception {
        MainActivity first = loggedIn();
        String session = liveSession(first);
        // Destroys the first activity through the harness controller. The next launch builds a new
        // one that must come up with the same session code and the member's name in the menu.
        controller.pause().stop().destroy();

        MainActivity activity = launch();
        settle();
        assertEquals(session, liveSession(activity));
        activity.findViewById(R.id.view_header_mBtnList).performClick();
        settle();
        assertEquals(username, text(activity, R.id.page_menu_main_mTxtUserName));
        assertEquals(activity.getString(R.string.common_logout), text(activity, R.id.page_menu_main_mBtnUserLogin));
    }

    @Test
    public void aSessionTheServerEndedLogsTheMemberOut() throws Exception {
        final MainActivity activity = loggedIn();
        // the member logs in on another device, which ends this session
        assertTrue(onWorker(() -> APIManager.getInstance().login(email, PASSWORD)) instanceof AccountAO);

        activity.findViewById(R.id.view_header_mBtnList).performClick();
        settle();
        ListView rows = (ListView) activity.findViewById(R.id.page_menu_main_mLVUserInfo);
        // Row 1 of the user info list opens a member page. That page's server call meets the ended
        // session and brings up the 1026 alert.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        waitFor("session alert", () -> AccountSteps.alert() != null);
        confirmAlert(activity, R.string.error_1026);
        settle();
        assertTrue(current(activity) instanceof LandingPageFragment);
        // Once the alert is confirmed, the app is back on the landing page with no member, a
        // logged-out menu and the right menu closed.
        assertNull(activity.getUserInfoForLoggedIn());
        assertMenuLoggedOut(activity);
        assertFalse(activity.getSlidingMenu().isRightMenuShowing());
    }

}
