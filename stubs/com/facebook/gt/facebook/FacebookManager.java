/*
 * Stand-in for the maker's Facebook wrapper (com.facebook.gt.facebook.FacebookManager) over the
 * Facebook SDK, neither of which can be had. A plain sign-in/share stand-in: signing in needs a
 * network and only sets a local signed-in flag; a share goes through while signed in and online,
 * and fails otherwise. Each result is sent as a message code to the Handler the page set. Only
 * the members the app calls are here.
 */
package com.facebook.gt.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gt.cl.util.CLDeviceUtil;

public class FacebookManager {

    private static final String TAG = "FacebookManager";

    /** Message codes sent to the page's Handler. */
    private static final int MSG_LOGIN_NO_NETWORK = 203;
    private static final int MSG_LOGGED_IN = 204;
    private static final int MSG_LOGGED_OUT = 404;
    private static final int MSG_SHARED = 906;
    private static final int MSG_SHARE_FAILED = 909;

    private static FacebookManager sInstance;
    /** Text the real wrapper shows while signing in; the stand-in shows no such dialog. */
    private static int sResIdTextLoading;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Handler mHandler;
    private boolean mLogin;

    private FacebookManager() {
    }

    public static synchronized FacebookManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookManager();
        }
        return sInstance;
    }

    public static void setResIdTextLoading(int resId) {
        sResIdTextLoading = resId;
    }

    /** The handler that gets the result codes; null stops them. */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public boolean isLogin() {
        return mLogin;
    }

    public void login(Activity activity) {
        Log.i(TAG, "login (loading text res " + sResIdTextLoading + ")");
        if (!CLDeviceUtil.isConnectNetWork(activity)) {
            send(MSG_LOGIN_NO_NETWORK);
            return;
        }
        mLogin = true;
        send(MSG_LOGGED_IN);
    }

    public void logout() {
        Log.i(TAG, "logout");
        mLogin = false;
        send(MSG_LOGGED_OUT);
    }

    public void shareActionWithDialog(Activity activity, String link, String pictureUrl, String name,
            String caption, String description) {
        boolean shared = mLogin && CLDeviceUtil.isConnectNetWork(activity);
        Log.i(TAG, "share " + (shared ? "posted" : "failed") + ": link=" + link + ", picture=" + pictureUrl
                + ", name=" + name + ", caption=" + caption + ", description=" + description);
        send(shared ? MSG_SHARED : MSG_SHARE_FAILED);
    }

    private void send(final int what) {
        // The answer arrives later on the main thread and goes to the handler set at that time, so
        // a page that sets its handler right after the call still gets it.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(what);
                }
            }
        });
    }
}
