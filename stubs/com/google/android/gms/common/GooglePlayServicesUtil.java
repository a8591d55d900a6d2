/*
 * Stand-in for Google Play services' availability check
 * (com.google.android.gms.common.GooglePlayServicesUtil); Play services of this age cannot be had.
 * The stand-in map and location services in stubs/ are always present.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
