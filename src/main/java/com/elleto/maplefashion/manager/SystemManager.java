/*
 * Tracks whether the app is in the foreground and runs a one-minute idle timeout that notifies a
 * registered listener. The constructor starts two polling threads, once per instance.
 * BackgroundCheck samples process importance every 200 ms and cancels a running count when the app
 * returns to the foreground. checkTimeOut wakes every second and, while a count runs, records the
 * time and calls the listener once the deadline passes, but only if a listener is set at that
 * moment.
 */
package com.elleto.maplefashion.manager;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.elleto.maplefashion.MapleApplication;

public class SystemManager {

    private static final String TAG = SystemManager.class.getSimpleName();
    private final static boolean ENABLE_OUT_LOG = false;

    private BackgroundCheck mBackgroundCheckThread;
    /**
     * mCurrentTime is -1 when idle, 0 right after initTimeoutCount, and the last checker sample
     * once counting; mTimeoutTime is the deadline in epoch milliseconds.
     */
    private long mTimeoutTime, mCurrentTime = -1;
    private boolean mIsInBackground = false;
    private boolean mIsTiming = false;
    private boolean mIsShowingTimeout = false;

    private boolean mIsStartThread = true;

    private OnIdleTimeoutListener idleTimeoutListener;

    private MapleApplication mApplication;

    public SystemManager(MapleApplication application) {
        mApplication = application;
        initCheckTimeoutThread();
    }

    public void initCheckTimeoutThread() {
        if (mIsStartThread) {
            mIsStartThread = false;
            mBackgroundCheckThread = new BackgroundCheck(mApplication);
            mBackgroundCheckThread.start();
            new Thread(checkTimeOut).start();
        }
    }

    /**
     * 接口：按当前时间重新计算超时的时间点
     */
    public void timeChange() {
        // Keeps the remaining whole seconds, measured from the last sample, and re-bases them on
        // the current clock; a deadline 30.7 s after the last sample becomes now plus 30 s. It
        // does nothing before the first sample or when less than one second remains.
        if (mCurrentTime > 0) {
            // milliseconds convert to seconds
            long gap = (mTimeoutTime - mCurrentTime) / 1000;
            if (gap > 0) {
                mTimeoutTime = System.currentTimeMillis() + gap * 1000;
            }
        }
    }

    /**
     * 接口：获取超时的时间
     *
     * @return 该值是返回的是秒
     */
    public int getTimeoutDuration() {
        int timeoutValue = 1;
        int timeout = timeoutValue * 60; // minutes to seconds
        return timeout;
    }

    /**
     * 接口：打断超时计时
     */
    public synchronized void breakTimeoutCount() {
        // Cancels only a count that the checker has already sampled and that is still before its
        // deadline; a count started less than a tick ago (mCurrentTime 0) keeps running.
        if (mCurrentTime > 0 && mCurrentTime < mTimeoutTime) {
            mTimeoutTime = -1;
            mCurrentTime = -1;
            mIsTiming = false;
        }
    }

    /**
     * 接口：初始化超时计时
     */
    public synchronized void initTimeoutCount() {
        mTimeoutTime = System.currentTimeMillis() + getTimeoutDuration() * 1000;
        mCurrentTime = 0;
        mIsTiming = true;
    }

    /**
     * 接口：是否正在计时
     */
    public boolean isTiming() {
        return mIsTiming;
    }

    public boolean isInBackground() {
        return mIsInBackground;
    }

    public void stopTimeoutCount() {
        mIsTiming = false;
    }


    public void pauseShowingTimeout(boolean is) {
        mIsShowingTimeout = is;
    }

    public boolean isShowTimeout() {
        return mIsShowingTimeout;
    }

    /**
     * 后台检测线程
     */
    private class BackgroundCheck extends Thread {
        ActivityManager activityManager;

        public BackgroundCheck(Application application) {
            activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        }

        public void run() {

            while (!isInterrupted()) {
                try {
                    sleep(200);
                    ActivityManager.RunningAppProcessInfo mProcessInfo = new ActivityManager.RunningAppProcessInfo();
                    ActivityManager.getMyMemoryState(mProcessInfo);
                    boolean isForeground = mProcessInfo.importance
                            == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    // 看本程序是否處於前景
                    if (!isForeground && !mIsInBackground) {
                        mIsInBackground = true; // 執行在背景
                    }

                    if (mIsInBackground && isForeground) {
                        mIsInBackground = false; // 由背景回来
                        // Returning from the background stops a count in progress, within the
                        // limits breakTimeoutCount applies.
                        breakTimeoutCount();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    public Runnable checkTimeOut = new Runnable() {

        @Override
        public void run() {
            while (true) {

                try {
                    Thread.sleep(1000);
                    // Locking on the manager keeps this check consistent with initTimeoutCount and
                    // breakTimeoutCount, which synchronize on the same object.
                    synchronized (SystemManager.this) {
                    if (mCurrentTime >= 0) {
                        mCurrentTime = System.currentTimeMillis();

                        if (mCurrentTime > mTimeoutTime && idleTimeoutListener != null) {
                            Log.i(TAG,
                                    "【LOG:短暂超时条件成立<监听器启用>】idleTimeoutListener:"
                                            + String.valueOf(idleTimeoutListener));
                            // The listener runs on this worker thread, and mCurrentTime is set to
                            // -1 afterwards so one expiry fires it only once.
                            pauseShowingTimeout(true); // 先暂停检查
                            idleTimeoutListener.onIdleTimeout();
                            mCurrentTime = -1;
                        }
                    }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    };

    public void setOnIdleTimeoutListener(OnIdleTimeoutListener idleTimeoutListener) {
        this.idleTimeoutListener = idleTimeoutListener;
    }

    public interface OnIdleTimeoutListener {
        void onIdleTimeout();
    }

}
