/*
 * Stand-in for the Maps API's camera move (com.google.android.gms.maps.CameraUpdate); Play
 * services of this age cannot be had. A new centre and/or a new zoom level.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng mTarget;
    final Float mZoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.mTarget = target;
        this.mZoom = zoom;
    }
}
