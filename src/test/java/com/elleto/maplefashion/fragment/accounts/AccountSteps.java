package com.elleto.maplefashion.fragment.accounts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleProgressDialog;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: members on the server, the app's alerts and pages. */
final class AccountSteps {

    static final String PASSWORD = "secret77";

    private AccountSteps() {
    }

    static String freshEmail() {
        return "t" + System.nanoTime() + "@mail.example";
    }

    /**
     * Runs an APIManager call on a worker thread, as the app's tasks do: the multipart calls wait
     * for an answer that must not be handed to the waiting main looper. Returns the result or the
     * exception thrown.
     */
    static Object onWorker(final Callable<?> call) throws Exception {
        final Object[] out = new Object[1];
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    out[0] = call.call();
                } catch (Exception e) {
                    out[0] = e;
                }
            }
        });
        t.start();
        t.join(40000);
        return out[0];
    }

    /** A member registered as the app registers one (Hong Kong Island, no photo). */
    static AccountAO registerMember(final String username, final String email) throws Exception {
        Object result = onWorker(new Callable<AccountAO>() {
            @Override
            public AccountAO call() throws Exception {
                return APIManager.getInstance().registration(username, PASSWORD, email, null,
                        "1 Queen's Road", 11, 1, false);
            }
        });
        assertTrue("registration answered: " + result, result instanceof AccountAO);
        return (AccountAO) result;
    }

    /** Logs the email in through the left menu's login page and waits for the landing page. */
    static void loginThroughTheMenu(final MainActivity activity, String email, String password) {
        activity.findViewById(R.id.view_header_mBtnList).performClick();
        activity.findViewById(R.id.page_menu_main_mBtnUserLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof LoginFragment);
        ((TextView) activity.findViewById(R.id.page_login_mEdTxtUsername)).setText(email);
        ((TextView) activity.findViewById(R.id.page_login_mEdTxtPassword)).setText(password);
        activity.findViewById(R.id.page_login_mBtnLogin).performClick();
    }

    static MapleFragment current(MainActivity activity) {
        return activity.getMainNavigationFragment().getCurrentFragment();
    }

    /** The showing app alert, or null. */
    static Dialog alert() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.view_alert_dialog_mTxtTitle) != null ? d : null;
    }

    /** Whether a task's loading dialog is up. */
    static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MapleProgressDialog && d.isShowing();
    }

    static String alertText() {
        Dialog d = alert();
        return d == null ? null : ((TextView) d.findViewById(R.id.view_alert_dialog_mTxtTitle)).getText().toString();
    }

    /** Asserts the showing alert says the string and taps its single button. */
    static void confirmAlert(MainActivity activity, int stringId) {
        String text = alertText();
        assertTrue("alert " + text, activity.getString(stringId).equals(text));
        tapAlert(R.id.view_alert_dialog_mBtnSingle);
    }

    static void tapAlert(int buttonId) {
        Dialog d = alert();
        assertNotNull("an alert is showing", d);
        d.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
