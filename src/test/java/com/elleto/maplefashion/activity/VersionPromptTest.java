/*
 * Checks the start-up version check against the test server. When the server's latest version is
 * set above the app's, launching shows a MapleAlertDialog with later and download buttons. Its
 * download button starts an ACTION_VIEW of the server's apk link and finishes the activity. When
 * the version is the same, no such dialog appears and the activity keeps running.
 */
package com.elleto.maplefashion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.MapleAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Version-update prompt: a newer version on the server asks to download it. */
public class VersionPromptTest extends AppHarness {

    @Test
    public void aNewerVersionOffersLaterOrDownloadAndDownloadOpensTheLink() {
        // The server's version is shared across the harness's tests, so the finally block sets it
        // back to 1.0 even when an assertion fails. The second test relies on that value for the
        // no-prompt case.
        server.setLatestVersion("1.1");
        try {
            MainActivity activity = launch();
            // The prompt can appear after launch returns, so the test waits for the latest dialog
            // to be a MapleAlertDialog before reading its views.
            waitFor("prompt", () -> ShadowDialog.getLatestDialog() instanceof MapleAlertDialog);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.common_download_message), text(prompt, R.id.view_alert_dialog_mTxtTitle));
            assertEquals(activity.getString(R.string.common_later), text(prompt, R.id.view_alert_dialog_mBtnCancel));
            assertEquals(activity.getString(R.string.common_download), text(prompt, R.id.view_alert_dialog_mBtnOk));

            prompt.findViewById(R.id.view_alert_dialog_mBtnOk).performClick();
            // getNextStartedActivity gives the intent the download click started. The link is
            // checked only by its prefix and suffix, so the path between the base URL and the file
            // is left open.
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString(), view.getDataString().startsWith(server.getBaseUrl())
                    && view.getDataString().endsWith("download/maple.apk"));
            assertTrue(activity.isFinishing());
        } finally {
            server.setLatestVersion("1.0");
        }
    }

    @Test
    public void theSameVersionAsTheAppShowsNoPrompt() {
        MainActivity activity = launch();
        // Waits until no shown dialog is still showing before checking. Only after that wait does
        // the absence of a MapleAlertDialog say the check passed without a prompt.
        waitFor("version checked", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MapleAlertDialog);
        assertFalse(activity.isFinishing());
    }

    /**
     * The cast covers buttons as well as labels, since both are TextViews, but it fails if the id
     * names another kind of view.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
