/*
 * Stand-in for the legacy Google Analytics SDK tracker
 * (com.google.android.apps.analytics.GoogleAnalyticsTracker), which is not served. Sends nothing:
 * it logs the session and each page view and event it is given. Only the members the app calls
 * are here.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {

    private static final String TAG = "GoogleAnalyticsTracker";

    private static GoogleAnalyticsTracker sInstance;

    private GoogleAnalyticsTracker() {
    }

    public static synchronized GoogleAnalyticsTracker getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleAnalyticsTracker();
        }
        return sInstance;
    }

    public void startNewSession(String accountId, int dispatchPeriod, Context context) {
        Log.i(TAG, "startNewSession: account=" + accountId + ", dispatchPeriod=" + dispatchPeriod + "s");
    }

    public void stopSession() {
        Log.i(TAG, "stopSession");
    }

    public void trackPageView(String page) {
        Log.i(TAG, "trackPageView: " + page);
    }

    public void trackEvent(String category, String action, String label, int value) {
        Log.i(TAG, "trackEvent: category=" + category + ", action=" + action + ", label=" + label
                + ", value=" + value);
    }
}
