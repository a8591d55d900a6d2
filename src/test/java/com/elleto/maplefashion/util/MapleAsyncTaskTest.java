/*
 * Runs APIManager calls inside MapleAsyncTask as the screens do and checks the alert each failure
 * brings up. With no network, the first failing task shows an alert, and a second failure while it
 * is still showing adds no dialog. A connection failure shows the server-busy text, and a task
 * whose handleException returns false shows nothing. run waits until the task has finished and,
 * when asked, until a new dialog is showing; tapAlert then reads that dialog's text and closes it.
 * The server link is pointed at a closed port only inside try, and finally restores it.
 */
package com.elleto.maplefashion.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.elleto.maplefashion.ApiConstants;
import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.manager.api.APIManager;
import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParserException;

import java.net.ServerSocket;
import java.time.Duration;

/** How a task reports the data layer's failures: the alert it shows, one at a time. */
public class MapleAsyncTaskTest extends AppHarness {

    private final APIManager api = APIManager.getInstance();

    @Test
    public void noNetworkAndAFailedRequestShowTheirAlertsOneAtATime() throws Exception {
        MainActivity activity = start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network info, getCountry fails before any request is sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        run(activity, () -> api.getCountry(), true);
        Dialog first = ShadowDialog.getLatestDialog();
        // No alert wait here: the first alert is still open, so the latest dialog must stay the
        // same one.
        run(activity, () -> api.getCountry(), false);
        assertSame("a second alert waits for none: it is dropped", first, ShadowDialog.getLatestDialog());
        // Closes the first alert and checks that it carried the network-failure text.
        assertEquals(activity.getString(R.string.common_network_failure), tapAlert());
        // Restores the saved network, so the next failure comes from the closed port and not from
        // a missing network.
        shadowOf(cm).setActiveNetworkInfo(network);

        int closedPort;
        // Closing the socket frees the port and leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("maple.server.link", "http://127.0.0.1:" + closedPort + "/Maple_CMS/");
        ApiConstants.initLinkType();
        try {
            run(activity, () -> api.getCountry(), true);
            // A refused connection shows the server-busy text instead of the network-failure text.
            assertEquals(activity.getString(R.string.common_server_busy), tapAlert());

            // a task that handles the error itself (version check, push) shows nothing
            Dialog last = ShadowDialog.getLatestDialog();
            MapleAsyncTask<Void, Void, Object> quiet = new MapleAsyncTask<Void, Void, Object>(activity, false) {
                @Override
                protected Object doInBackground(Void params) throws CLInvalidNetworkException, CLConnectionException,
                        XmlPullParserException, ApiErrorException {
                    return api.version();
                }

                @Override
                protected boolean handleException(Exception ex) {
                    return false;
                }

                @Override
                protected void doOnSuccess(Object result) {
                }
            };
            quiet.execute();
            waitFor("task", () -> quiet.getStatus() == AsyncTask.Status.FINISHED);
            assertSame(last, ShadowDialog.getLatestDialog());
            // Still closed, which shows the quiet task neither reopened it nor added a new alert.
            assertFalse(last.isShowing());
        } finally {
            // Restores the test server's address for the tests that run later.
            System.setProperty("maple.server.link", server.getBaseUrl());
            ApiConstants.initLinkType();
        }
    }

    private MainActivity start() {
        MainActivity activity = launch();
        // One second of looper time lets the launch's work finish before the tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        settle();
        return activity;
    }

    /** Runs the call in a task as the screens do; with alert, waits until the task's alert shows. */
    private static void run(MainActivity activity, Call call, boolean alert) {
        // Recorded before the task starts, so a new alert can be told apart from an older one.
        final Dialog before = ShadowDialog.getLatestDialog();
        final MapleAsyncTask<Void, Void, Object> task = new MapleAsyncTask<Void, Void, Object>(activity, false) {
            @Override
            protected Object doInBackground(Void params) throws CLInvalidNetworkException, CLConnectionException,
                    XmlPullParserException, ApiErrorException {
                return call.call();
            }

            @Override
            protected void doOnSuccess(Object result) {
            }
        };
        task.execute();
        // Waits until onPostExecute has run, which is where the task's failure becomes an alert.
        waitFor("task", () -> task.getStatus() == AsyncTask.Status.FINISHED);
        if (alert) {
            // The alert must be a new dialog and must also be showing.
            waitFor("alert", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * Declares the same checked exceptions as doInBackground, so a lambda calling APIManager
     * compiles inside the task.
     */
    private interface Call {
        Object call() throws CLInvalidNetworkException, CLConnectionException, XmlPullParserException, ApiErrorException;
    }

    /** The text of the alert showing, after tapping its button. */
    private static String tapAlert() {
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The text is read before the click, which closes the alert.
        String text = ((TextView) alert.findViewById(R.id.view_alert_dialog_mTxtTitle)).getText().toString();
        alert.findViewById(R.id.view_alert_dialog_mBtnSingle).performClick();
        // Runs the work the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }
}
