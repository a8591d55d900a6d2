/*
 * Tests MediaActivity started with an Intent that carries a video URL from the test server under
 * VIDEO_URL_KEY. The activity passes the URL to its VideoView and shows a buffering dialog. The
 * tests call the listeners held by the VideoView's shadow directly, to drive the prepared and
 * completion events. The last test switches the app to TranditionalChinese and checks that the
 * app's strings change while the JVM default Locale does not.
 */
package com.elleto.maplefashion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.MapleApplication;
import com.elleto.maplefashion.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Locale;

/** MediaActivity plays the URL it is started with under VIDEO_URL_KEY. */
public class MediaActivityTest extends AppHarness {

    @Test
    public void playsTheGivenUrlOnceBufferedAndClosesAtTheEnd() {
        String url = server.getBaseUrl() + "videos/1.mp4";
        Intent intent = new Intent().putExtra(MediaActivity.VIDEO_URL_KEY, url);
        // setup() takes the activity through create, start and resume, so the video URI and the
        // buffering dialog are already set when it returns.
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.page_media_video_view_id));
        assertEquals(url, video.getVideoURIString());
        // The buffering dialog is the most recently shown dialog, which is why getLatestDialog
        // finds it.
        Dialog buffering = ShadowDialog.getLatestDialog();
        assertTrue(buffering.isShowing());

        // The listener gets a null MediaPlayer; once prepared, the dialog must be gone and the
        // shadow must report START.
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(buffering.isShowing());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // When playback completes, the activity finishes.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileBufferingLeavesThePlayer() {
        Intent intent = new Intent().putExtra(MediaActivity.VIDEO_URL_KEY, server.getBaseUrl() + "videos/1.mp4");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        Dialog buffering = ShadowDialog.getLatestDialog();
        // Back is sent to the dialog itself, not to the activity; it must both dismiss the dialog
        // and finish the player.
        buffering.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(buffering.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theVideoKeepsTheLanguageChosenInTheApp() {
        MapleApplication app = (MapleApplication) RuntimeEnvironment.getApplication();
        Locale before = Locale.getDefault();
        Constants.Language.CurrentLanguage = Constants.Language.TranditionalChinese;
        try {
            app.updateLanguage(app);
            Intent intent = new Intent().putExtra(MediaActivity.VIDEO_URL_KEY, server.getBaseUrl() + "videos/1.mp4");
            Robolectric.buildActivity(MediaActivity.class, intent).setup();
            assertEquals("影片緩衝中…", app.getString(R.string.video_buffering_tip));
            // Asserts the language is applied through the app's resources without leaving a
            // changed process-wide default Locale.
            assertEquals(before, Locale.getDefault());
        } finally {
            Constants.Language.CurrentLanguage = Constants.Language.English;
            Locale.setDefault(before);
        }
    }
}
