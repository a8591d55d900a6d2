/*
 * Stand-in for the Maps API's coordinate (com.google.android.gms.maps.model.LatLng); Play services
 * of this age cannot be had. Only the members the app uses are here.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
