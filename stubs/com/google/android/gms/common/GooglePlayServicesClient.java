/*
 * Stand-in for Google Play services' client callbacks
 * (com.google.android.gms.common.GooglePlayServicesClient); Play services of this age cannot be
 * had. Only the members the app uses are here.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
