/*
 * Stand-in for the maker's push library (com.gt.gcm, of which only R is in the repo) over Google
 * Cloud Messaging, which cannot be had. Registration makes a device token of its own; a message
 * the push service delivers is handed to the app's listener.
 */
package com.gt.gcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class GCMManager {

    private static final String TAG = "GCMManager";

    public interface OnRegisteredListener {
        void onRegistered(String token);
    }

    public interface OnMessageListener {
        void onMessage(String message, String codeType);
    }

    private static GCMManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnMessageListener mOnMessageListener;

    private GCMManager() {
    }

    public static synchronized GCMManager getInstance() {
        if (sInstance == null) {
            sInstance = new GCMManager();
        }
        return sInstance;
    }

    /** Makes a registration token on a background thread and answers on the main thread. */
    public void register(Context context, final OnRegisteredListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String token = UUID.randomUUID().toString().replace("-", "")
                        + UUID.randomUUID().toString().replace("-", "");
                Log.i(TAG, "registered: " + token);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegistered(token);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    public void setOnMessageListener(OnMessageListener listener) {
        this.mOnMessageListener = listener;
    }

    /** Called by the push service when a message arrives: hands it to the listener. */
    public void deliverMessage(String message, String codeType) {
        Log.i(TAG, "message: " + message + ", codeType: " + codeType);
        OnMessageListener listener = mOnMessageListener;
        if (listener != null) {
            listener.onMessage(message, codeType);
        }
    }
}
