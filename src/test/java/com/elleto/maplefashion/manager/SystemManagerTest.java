/*
 * Runs a SystemManager with a two-unit time-out on real threads, with a listener that releases a
 * one-count latch when the idle time-out fires. The first test starts the count and waits for the
 * latch. The second test moves the process to the background before starting the count, brings it
 * to the foreground partway through, and expects no time-out. importance changes the process list
 * the ActivityManager shadow reports, and waitUntil polls with sleeps, because the manager's own
 * threads notice such changes rather than the main looper.
 */
package com.elleto.maplefashion.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.MapleApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The idle time-out a SystemManager runs from its own threads once it is created. */
public class SystemManagerTest extends AppHarness {

    private final MapleApplication app = (MapleApplication) RuntimeEnvironment.getApplication();
    /**
     * Counts down once, when the listener reports the time-out; await returns true only if that
     * has happened.
     */
    private final CountDownLatch timedOut = new CountDownLatch(1);

    /** A manager with a 2 s time-out instead of its minute, so the test need not wait that long. */
    private SystemManager manager() {
        SystemManager manager = new SystemManager(app) {
            @Override
            public int getTimeoutDuration() {
                // Two, against the test's waits: the first test allows 6 s for the time-out, and
                // the second checks it at about 1.1 s.
                return 2;
            }
        };
        manager.setOnIdleTimeoutListener(timedOut::countDown);
        return manager;
    }

    @Test
    public void idleCountEndsInATimeout() throws Exception {
        SystemManager manager = manager();
        manager.initTimeoutCount();
        // Six seconds is three times the shortened time-out, which leaves room for thread
        // scheduling.
        assertTrue("time-out reported", timedOut.await(6, TimeUnit.SECONDS));
        assertTrue(manager.isShowTimeout());
    }

    @Test
    public void comingBackFromTheBackgroundBreaksTheCount() throws Exception {
        SystemManager manager = manager();
        // A cached importance is what the manager reads as being in the background.
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        waitUntil(manager::isInBackground);
        manager.initTimeoutCount();
        // About half of the 2 s time-out: the count has started but cannot yet have finished.
        Thread.sleep(1100);
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        waitUntil(() -> !manager.isInBackground());
        assertFalse(manager.isTiming());
        // Three seconds is well past the point where an unbroken count would have fired, so a late
        // time-out would release the latch.
        assertFalse("no time-out after the count was broken", timedOut.await(3, TimeUnit.SECONDS));
    }

    /** The app's process as ActivityManager reports it: foreground, or cached in the background. */
    private void importance(int importance) {
        // An entry for this app's own package and pid, so the manager finds its own process.
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = importance;
        // Replaces the whole reported process list with this single entry.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 50 polls, 50 ms apart, about 2.5 s in all; the final assertTrue reports a
        // condition that never became true.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
