/*
 * Follows the push token from MapleApplication to the server's registration record for this
 * device. Before launch, the token must still be null. After launch, the test waits for the
 * activity's success flag and expects the record to hold the token, no user name and "android". It
 * then logs in through the login page and waits until the record carries the user name taken from
 * the email, with the token unchanged.
 */
package com.elleto.maplefashion.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.EditText;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.MapleApplication;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.fragment.accounts.LoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Push registration: the token the push service hands MapleApplication reaches push.do with the
 * device id, first from a page's resume, then with the user name after login.
 */
public class PushRegistrationTest extends AppHarness {

    /**
     * A new id for each test instance, so that the server's record for it cannot come from an
     * earlier test.
     */
    private final String deviceId = "device-" + System.nanoTime();

    @Before
    public void setDeviceId() {
        // Runs before every test, so the app reads this ANDROID_ID when it registers.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceId);
    }

    @Test
    public void resumeWaitsForTheTokenThenLoginAddsTheUserName() {
        final MapleApplication app = (MapleApplication) RuntimeEnvironment.getApplication();
        assertNull("no token before the push service answers", app.getRegisterToken());
        final MainActivity activity = launch();
        waitFor("registration", () -> activity.isAddPushNotificationInfoSuccess());
        // The test reads the record as an array: index 0 holds the token, index 1 the user name
        // and index 2 the platform.
        String[] registration = server.getPushRegistration(deviceId);
        assertEquals(app.getRegisterToken(), registration[0]);
        assertNull("no user before login", registration[1]);
        assertEquals("android", registration[2]);

        // A fresh address for each run, so the account is new.
        String email = "t" + System.nanoTime() + "@mail.example";
        account(email);
        settle();
        activity.findViewById(R.id.page_menu_main_mBtnUserLogin).performClick();
        settle();
        assertTrue(activity.getMainNavigationFragment().getCurrentFragment() instanceof LoginFragment);
        ((EditText) activity.findViewById(R.id.page_login_mEdTxtUsername)).setText(email);
        ((EditText) activity.findViewById(R.id.page_login_mEdTxtPassword)).setText("secret1");
        activity.findViewById(R.id.page_login_mBtnLogin).performClick();
        String username = email.substring(0, email.indexOf('@'));
        // Polls the server record itself, because the login's registration has no flag of its own
        // to wait on.
        waitFor("registration with the user", () -> username.equals(server.getPushRegistration(deviceId)[1]));
        assertEquals(app.getRegisterToken(), server.getPushRegistration(deviceId)[0]);
    }
}
