/*
 * Stand-in for Google Play services' location request
 * (com.google.android.gms.location.LocationRequest); Play services of this age cannot be had.
 * Only the members the app calls are here.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long mInterval = 60 * 60 * 1000L;
    /** 0 until a priority is set. */
    int mPriority;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** Wanted time between updates, in milliseconds. */
    public LocationRequest setInterval(long millis) {
        this.mInterval = millis;
        return this;
    }

    /** The platform providers the stand-in uses never send faster than the interval, so this changes nothing. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** PRIORITY_HIGH_ACCURACY also uses GPS; other priorities use the other providers only. */
    public LocationRequest setPriority(int priority) {
        this.mPriority = priority;
        return this;
    }
}
