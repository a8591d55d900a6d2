/*
 * Stand-in for the Maps API's marker image (com.google.android.gms.maps.model.BitmapDescriptor);
 * Play services of this age cannot be had. The stand-in map draws no marker images, so it holds
 * nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
