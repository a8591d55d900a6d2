/*
 * Exercises the registration form reached from the login page's create-account button. One test
 * picks a gallery photo, fills every field and checks the member the server stores and logs in.
 * The other submits the form over and over, fixing one field each time, to pin the order of the
 * form's checks. openRegistration waits until the loading dialog is gone, because the country and
 * province wheels have nothing to pick until their lists arrive. pick drives the popup wheel the
 * activity shows for a field, and type and text write and read fields by id.
 */
package com.elleto.maplefashion.fragment.accounts;

import static com.elleto.maplefashion.fragment.accounts.AccountSteps.PASSWORD;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.confirmAlert;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.current;
import static com.elleto.maplefashion.fragment.accounts.AccountSteps.freshEmail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleWheelView;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;
import com.elleto.maplefashion.pojo.ao.AccountAO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Register a new account from the login page, and each check of the form. */
public class RegistrationJobsTest extends AppHarness {

    private MainActivity openRegistration() {
        final MainActivity activity = launch();
        settle();
        activity.findViewById(R.id.page_menu_main_mBtnUserLogin).performClick();
        settle();
        activity.findViewById(R.id.page_login_mBtnCreateAccount).performClick();
        settle();
        assertTrue(current(activity) instanceof AccountSettingFragment);
        // the country and province lists load in the background
        waitFor("countries", () -> !AccountSteps.loading());
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(MainActivity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Opens the wheel behind the field, turns it to the row and taps Done. */
    private static void pick(MainActivity activity, int fieldId, int row) {
        activity.findViewById(fieldId).performClick();
        // The wheel is taken from the activity's popup window, so the field click before it must
        // have opened that popup. Setting the row and tapping Done writes the choice into the
        // field.
        MapleWheelView wheel = (MapleWheelView) activity.getPopupWindow().getContentView();
        wheel.getWheelView().setCurrentItem(row);
        wheel.getDoneView().performClick();
        settle();
    }

    private static void submit(MainActivity activity) {
        activity.findViewById(R.id.page_account_setting_mBtnRegister).performClick();
        settle();
    }

    @Test
    public void registeringWithAPhotoLogsTheNewMemberIn() throws Exception {
        final MainActivity activity = openRegistration();
        String email = freshEmail();
        String username = "reg" + System.nanoTime();

        // the photo: pick one from the gallery
        activity.findViewById(R.id.page_account_setting_mImgVPhoto).performClick();
        // Item 1 of the photo chooser leads to the gallery, checked by the ACTION_GET_CONTENT
        // intent it starts. The other test uses item 0, the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A real PNG is written to the cache directory and handed back as the gallery's result
        // Uri, so the form has a file it can upload.
        File picture = new File(activity.getCacheDir(), "picked.png");
        writePicture(picture);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();

        type(activity, R.id.page_account_setting_mEdTxtUsername, username);
        type(activity, R.id.page_account_setting_mEdTxtEmail, email);
        type(activity, R.id.page_account_setting_mEdTxtPassword, PASSWORD);
        type(activity, R.id.page_account_setting_mEdTxtReTypePassword, PASSWORD);
        type(activity, R.id.page_account_setting_mEdTxtAddress, "8 Nathan Road");
        // Country row 0 with province row 1 gives Kowloon. The later picks must replace both
        // values, as the ids asserted after the submit show.
        pick(activity, R.id.page_account_setting_mTxtCountry, 0);
        pick(activity, R.id.page_account_setting_mTxtProvince, 1);
        assertEquals("Kowloon", text(activity, R.id.page_account_setting_mTxtProvince));
        // another country starts at its first province; the field follows the next pick
        pick(activity, R.id.page_account_setting_mTxtCountry, 2);
        assertEquals("Guangdong", text(activity, R.id.page_account_setting_mTxtProvince));
        pick(activity, R.id.page_account_setting_mTxtProvince, 1);
        assertEquals("Shanghai", text(activity, R.id.page_account_setting_mTxtProvince));
        ((CheckBox) activity.findViewById(R.id.page_account_setting_mChkLikeToReceicePromotional)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.page_account_setting_mChkReadAcceptTC)).setChecked(true);
        submit(activity);

        waitFor("landing page", () -> current(activity) instanceof LandingPageFragment);
        assertEquals(activity.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        AccountAO.Member member = activity.getUserInfoForLoggedIn().getAccount().getMember();
        assertEquals(username, member.getUsername());
        assertEquals(email, member.getEmail());
        // The stored ids 3 and 32 match the last picks (country row 2, Shanghai), not the first
        // ones.
        assertEquals(Integer.valueOf(3), member.getCountry_id());
        assertEquals(Integer.valueOf(32), member.getProvince_id());
        assertTrue(member.isIs_receive());
        // The photo URL lies under the test server's upload/member/ path, which shows the picked
        // file was uploaded with the registration.
        assertTrue(member.getPhoto(), member.getPhoto().startsWith(server.getBaseUrl() + "upload/member/"));
        activity.findViewById(R.id.view_header_mBtnList).performClick();
        settle();
        assertEquals(username, text(activity, R.id.page_menu_main_mTxtUserName));
    }

    /**
     * Each submit fails on exactly one check and confirmAlert taps it away. The field typed next
     * moves the following submit on to the next check. The order pinned here is: camera storage,
     * required fields, username, email format, address, email validity, password, retyped
     * password, country, terms.
     */
    @Test
    public void eachCheckOfTheFormRefusesItsCase() {
        MainActivity activity = openRegistration();
        // a photo from the camera needs a storage card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        activity.findViewById(R.id.page_account_setting_mImgVPhoto).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        confirmAlert(activity, R.string.sdcard_cap_no_enough_tip);
        submit(activity);
        // Nothing has been typed yet, so the first check met is the required-fields one.
        confirmAlert(activity, R.string.common_please_enter_required_fields);
        type(activity, R.id.page_account_setting_mEdTxtEmail, "someone");
        submit(activity);
        confirmAlert(activity, R.string.please_enter_a_username);
        type(activity, R.id.page_account_setting_mEdTxtUsername, "someone" + System.nanoTime());
        // A blank email is refused for its format once a username exists, while "someone" then
        // gets past that check to the address one.
        type(activity, R.id.page_account_setting_mEdTxtEmail, " ");
        submit(activity);
        confirmAlert(activity, R.string.please_enter_a_vaild_format_email);
        type(activity, R.id.page_account_setting_mEdTxtEmail, "someone");
        submit(activity);
        confirmAlert(activity, R.string.please_enter_the_address_in_detail);
        type(activity, R.id.page_account_setting_mEdTxtAddress, "8 Nathan Road");
        submit(activity);
        // With an address given, "someone" is now refused as an invalid email.
        confirmAlert(activity, R.string.email_invalid);
        type(activity, R.id.page_account_setting_mEdTxtEmail, freshEmail());
        type(activity, R.id.page_account_setting_mEdTxtPassword, "12345");
        submit(activity);
        // A five-character password is refused with this message once the email is valid.
        confirmAlert(activity, R.string.old_password_is_wrong);
        type(activity, R.id.page_account_setting_mEdTxtPassword, PASSWORD);
        type(activity, R.id.page_account_setting_mEdTxtReTypePassword, PASSWORD + "x");
        submit(activity);
        confirmAlert(activity, R.string.two_passwords_no_match);
        type(activity, R.id.page_account_setting_mEdTxtReTypePassword, PASSWORD);
        submit(activity);
        confirmAlert(activity, R.string.please_select_country_first);
        pick(activity, R.id.page_account_setting_mTxtCountry, 2);
        submit(activity);
        confirmAlert(activity, R.string.must_be_read_accept_tc);
        assertTrue(current(activity) instanceof AccountSettingFragment);
        assertEquals(null, activity.getUserInfoForLoggedIn());
    }

    /**
     * Makes the cache directory first, then writes a 40 by 30 bitmap filled with one opaque colour
     * as a PNG at quality 100.
     */
    private static void writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2c3e50);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
