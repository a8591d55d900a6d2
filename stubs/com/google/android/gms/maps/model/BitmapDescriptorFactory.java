/*
 * Stand-in for the Maps API's marker image factory
 * (com.google.android.gms.maps.model.BitmapDescriptorFactory); Play services of this age cannot be
 * had. Only the members the app calls are here.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
