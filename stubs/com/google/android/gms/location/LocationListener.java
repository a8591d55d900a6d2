/*
 * Stand-in for Google Play services' location callback
 * (com.google.android.gms.location.LocationListener); Play services of this age cannot be had.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
