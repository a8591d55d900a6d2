/*
 * Stand-in for the maker's Google Analytics v2 wrapper (lib.gt.ga.v2.GAManager), which is not on
 * any registry. Sends nothing: it logs each screen view and event it is given. Only the members
 * the app calls are here.
 */
package lib.gt.ga.v2;

import android.util.Log;

public class GAManager {

    private static final String TAG = "GAManager";

    private static GAManager sInstance;

    private GAManager() {
    }

    public static synchronized GAManager getInstance() {
        if (sInstance == null) {
            sInstance = new GAManager();
        }
        return sInstance;
    }

    public void trackView(String screenName) {
        Log.i(TAG, "trackView: " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        Log.i(TAG, "trackEvent: category=" + category + ", action=" + action + ", label=" + label);
    }
}
