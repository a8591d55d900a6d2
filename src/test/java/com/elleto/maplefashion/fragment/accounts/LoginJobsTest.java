/*
 * Drives the login and forgotten-password pages of a launched MainActivity through real view
 * clicks, against members registered on the test server through AccountSteps. Each login test
 * registers a member under a fresh nanoTime-based email and reaches the login page from a
 * different place: the left menu, the cart or a product page. It then checks which page follows,
 * the latest toast and the alert text. fillAndSubmit types the fields, sets remember-me and clicks
 * login, and server answers are awaited with waitFor. confirmAlert both checks an alert's text and
 * taps its single button, so the next submit starts with no alert showing.
 */
package com.elleto.maplefashion.fragment.accounts;

import static com.elleto.maplefashion.fragment.accounts.AccountSteps.PASSWORD;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.confirmAlert;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.current;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.freshEmail;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.registerMember;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.tapAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;
import com.elleto.maplefashion.fragment.products.ProductDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in from the left menu, the cart and the product page; remember me; refusals. The
 * forgotten-password page reached from the login page.
 */
public class LoginJobsTest extends AppHarness {

    /**
     * Gives the freshly launched activity about a second of settling, so work queued at startup
     * has run before the first click.
     */
    private MainActivity start() {
        MainActivity activity = launch();
        idleFor(1000);
        return activity;
    }

    /**
     * Spins on the wall clock, calling settle again and again until ms milliseconds have passed.
     * For example, idleFor(1000) keeps settling for about one second however many calls that
     * takes. With zero or a negative ms the loop body never runs.
     */
    private static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            settle();
        }
    }

    /**
     * Sets the remember-me box on every call, so a tick from an earlier submit does not carry
     * over. The one settle after the click is enough for the alerts the page raises on the spot;
     * callers wait for server answers themselves.
     */
    private static void fillAndSubmit(MainActivity activity, String email, String password, boolean remember) {
        ((TextView) activity.findViewById(R.id.page_login_mEdTxtUsername)).setText(email);
        ((TextView) activity.findViewById(R.id.page_login_mEdTxtPassword)).setText(password);
        ((CheckBox) activity.findViewById(R.id.page_login_mChkRememberMe)).setChecked(remember);
        activity.findViewById(R.id.page_login_mBtnLogin).performClick();
        settle();
    }

    /**
     * The member is registered before the login page is used, so the account exists when the form
     * is sent. The menu is opened again afterwards to check that it shows the member's name and
     * that its login button now reads logout.
     */
    @Test
    public void loginFromTheMenuShowsTheMemberAndTheLandingPage() throws Exception {
        final MainActivity activity = start();
        String email = freshEmail();
        // The username also carries nanoTime, so repeated runs against the same server do not
        // clash on name or email.
        registerMember("menu" + System.nanoTime(), email);
        activity.findViewById(R.id.view_header_mBtnList).performClick();
        activity.findViewById(R.id.page_menu_main_mBtnUserLogin).performClick();
        settle();
        assertTrue(current(activity) instanceof LoginFragment);

        fillAndSubmit(activity, email, PASSWORD, false);
        waitFor("landing page", () -> current(activity) instanceof LandingPageFragment);
        assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.view_header_mBtnList).performClick();
        settle();
        TextView menuName = (TextView) activity.findViewById(R.id.page_menu_main_mTxtUserName);
        // The expected name comes from the activity's logged-in user info, so the menu must show
        // the stored username, not the email that was typed.
        assertEquals(activity.getUserInfoForLoggedIn().getAccount().getMember().getUsername(), menuName.getText().toString());
        assertEquals(activity.getString(R.string.common_logout),
                ((TextView) activity.findViewById(R.id.page_menu_main_mBtnUserLogin)).getText().toString());
    }

    /**
     * Logs in with remember me ticked, then logs out. The menu's login button, tapped while logged
     * in, asks through an alert, and OK logs out. The same button then opens the login page, which
     * must come back with the email, the password and the box restored.
     */
    @Test
    public void loginFromTheCartIsRememberedForTheNextLogin() throws Exception {
        final MainActivity activity = start();
        String email = freshEmail();
        registerMember("cart" + System.nanoTime(), email);
        activity.findViewById(R.id.view_header_mBtnCart).performClick();
        settle();
        activity.findViewById(R.id.page_menu_shopping_cart_mBtnLogin).performClick();
        settle();
        assertTrue(current(activity) instanceof LoginFragment);
        fillAndSubmit(activity, email, PASSWORD, true);
        waitFor("landing page", () -> current(activity) instanceof LandingPageFragment);

        // log out from the menu, then the login page comes back filled in
        activity.findViewById(R.id.view_header_mBtnList).performClick();
        activity.findViewById(R.id.page_menu_main_mBtnUserLogin).performClick();
        // tapAlert asserts an alert is showing before it taps OK, so the test fails here if
        // logging out does not ask first.
        tapAlert(R.id.view_alert_dialog_mBtnOk);
        settle();
        activity.findViewById(R.id.page_menu_main_mBtnUserLogin).performClick();
        settle();
        assertTrue(current(activity) instanceof LoginFragment);
        assertEquals(email, ((TextView) activity.findViewById(R.id.page_login_mEdTxtUsername)).getText().toString());
        assertEquals(PASSWORD, ((TextView) activity.findViewById(R.id.page_login_mEdTxtPassword)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.page_login_mChkRememberMe)).isChecked());
    }

    /**
     * The product page is pushed straight onto the navigation with the arguments the grid would
     * pass. With nobody logged in, the wish-list button prompts for login. After the login the app
     * must return to the very same fragment instance.
     */
    @Test
    public void loginFromTheProductPageReturnsToTheProduct() throws Exception {
        final MainActivity activity = start();
        String email = freshEmail();
        registerMember("prod" + System.nanoTime(), email);
        Bundle bundle = new Bundle();
        // as the product grid opens a product
        bundle.putSerializable("EXTRAS_COMBO_PRODUCT_ID_LIST", new java.util.ArrayList<>(java.util.Arrays.asList(101, 102)));
        // Product 101 at position 0 of the list [101, 102] is the one the page opens on.
        bundle.putInt("EXTRAS_CURRENT_PRODUCT_ID", 101);
        bundle.putInt("EXTRAS_CURRENT_PRODUCT_POSITION", 0);
        MapleFragment product = new ProductDetailFragment();
        product.setArguments(bundle);
        activity.getMainNavigationFragment().push(product);
        // The page counts as loaded once the product code field holds text.
        waitFor("product page", () -> ((TextView) activity.findViewById(R.id.view_purchase_option_cell_mTxtProductCode)).length() > 0);

        activity.findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mBtnWishList).performClick();
        waitFor("login prompt", () -> AccountSteps.alert() != null);
        assertEquals(activity.getString(R.string.please_login), AccountSteps.alertText());
        tapAlert(R.id.view_alert_dialog_mBtnOk);
        settle();
        assertTrue(current(activity) instanceof LoginFragment);

        fillAndSubmit(activity, email, PASSWORD, false);
        // Compared with ==, so a newly built product page would not pass.
        waitFor("product page again", () -> current(activity) == product);
        assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Three refusals in order. An empty password and a badly formed email are alerted as soon as
     * the submit's settle has run. The wrong password has to go to the server and is awaited. The
     * member is registered first, so only the password is wrong in the third case.
     */
    @Test
    public void loginRefusesEmptyFieldsAnInvalidEmailAndAWrongPassword() throws Exception {
        final MainActivity activity = start();
        String email = freshEmail();
        registerMember("bad" + System.nanoTime(), email);
        activity.findViewById(R.id.page_menu_main_mBtnUserLogin).performClick();
        settle();

        fillAndSubmit(activity, email, "", false);
        confirmAlert(activity, R.string.please_enter_your_email_address_and_password);
        fillAndSubmit(activity, "not-an-email", PASSWORD, false);
        confirmAlert(activity, R.string.please_enter_a_vaild_format_email);
        fillAndSubmit(activity, email, "wrong-password", false);
        waitFor("refusal", () -> AccountSteps.alert() != null);
        // the server's code shows as what it means
        assertEquals("Incorrect email, user name or password.", AccountSteps.alertText());
        confirmAlert(activity, R.string.error_1005);
        assertTrue(current(activity) instanceof LoginFragment);
        // After every refusal nobody is logged in, so the activity's user info stays null.
        assertEquals(null, activity.getUserInfoForLoggedIn());
    }

    /**
     * Reaches the forgotten-password page through the login page's forgotten-details button and
     * asserts it opened, so each test starts on that form.
     */
    private MainActivity openForgottenPassword() {
        MainActivity activity = start();
        activity.findViewById(R.id.page_menu_main_mBtnUserLogin).performClick();
        settle();
        activity.findViewById(R.id.page_login_mBtnForgottenDetails).performClick();
        settle();
        assertTrue(current(activity) instanceof ForgetPasswordFragment);
        return activity;
    }

    private static void submitForgotten(MainActivity activity, String email) {
        ((TextView) activity.findViewById(R.id.page_forget_password_mEdTxtEmailAddress)).setText(email);
        activity.findViewById(R.id.page_forget_password_mBtnSubmit).performClick();
        settle();
    }

    /**
     * After a successful request, the success alert's button leads back to the login page. The
     * page is then opened again, and its call-service button asks through an alert whose OK starts
     * an ACTION_CALL intent for the number checked literally below.
     */
    @Test
    public void forgottenPasswordIsSentAndCustomerServiceCanBeCalled() throws Exception {
        final MainActivity activity = openForgottenPassword();
        String email = freshEmail();
        registerMember("lost" + System.nanoTime(), email);
        submitForgotten(activity, email);
        waitFor("answer", () -> AccountSteps.alert() != null);
        confirmAlert(activity, R.string.forgetpassword_success_tip);
        settle();
        assertTrue(current(activity) instanceof LoginFragment);

        activity.findViewById(R.id.page_login_mBtnForgottenDetails).performClick();
        settle();
        activity.findViewById(R.id.page_forget_password_mBtnCallService).performClick();
        tapAlert(R.id.view_alert_dialog_mBtnOk);
        android.content.Intent call = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+85255500100", call.getData().toString());
    }

    /**
     * Three refusals in order. A blank email raises an alert. A string without an @ only shows a
     * toast. A well-formed email nobody registered is refused by the server with error 1006, and
     * the form stays open.
     */
    @Test
    public void forgottenPasswordRefusesEmptyInvalidAndUnknownEmails() {
        final MainActivity activity = openForgottenPassword();
        submitForgotten(activity, " ");
        confirmAlert(activity, R.string.please_enter_a_vaild_format_email);
        submitForgotten(activity, "nobody-at-mail");
        assertEquals(activity.getString(R.string.email_invalid), ShadowToast.getTextOfLatestToast());
        submitForgotten(activity, freshEmail());
        waitFor("refusal", () -> AccountSteps.alert() != null);
        confirmAlert(activity, R.string.error_1006);
        assertTrue(current(activity) instanceof ForgetPasswordFragment);
    }
}
