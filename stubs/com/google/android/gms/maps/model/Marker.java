/*
 * Stand-in for the Maps API's marker (com.google.android.gms.maps.model.Marker); Play services of
 * this age cannot be had. Made by the stand-in GoogleMap.addMarker, which shows its info window.
 * Only the members the app calls are here.
 */
package com.google.android.gms.maps.model;

public abstract class Marker {

    private final LatLng mPosition;
    private final String mTitle;

    protected Marker(MarkerOptions options) {
        this.mPosition = options.mPosition;
        this.mTitle = options.mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    /** Opens this marker's info window on its map. */
    public abstract void showInfoWindow();
}
