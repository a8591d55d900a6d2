/*
 * Stand-in for Google Play services' connection result (com.google.android.gms.common.ConnectionResult);
 * Play services of this age cannot be had. Only the members the app uses are here.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
