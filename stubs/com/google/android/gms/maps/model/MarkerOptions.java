/*
 * Stand-in for the Maps API's marker settings (com.google.android.gms.maps.model.MarkerOptions);
 * Play services of this age cannot be had. Only the members the app calls are here.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng mPosition;
    String mTitle;

    public MarkerOptions position(LatLng position) {
        this.mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.mTitle = title;
        return this;
    }

    /** The stand-in map draws no marker images, so the icon is not kept. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
