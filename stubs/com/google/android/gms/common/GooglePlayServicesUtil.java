/*
 * Stand-in for Google Play services' availability check
 * (com.google.android.gms.common.GooglePlayServicesUtil); Play services of this age cannot be had.
 * The stand-in map and location services in stubs/ are always present, so it answers SUCCESS
 * unless a test's own call sets another answer (a device without Play services).
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private static int sAvailability = ConnectionResult.SUCCESS;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return sAvailability;
    }

    /** For tests only: the answer the check gives from now on (ConnectionResult.SUCCESS to restore). */
    public static void setAvailabilityForTest(int result) {
        sAvailability = result;
    }
}
