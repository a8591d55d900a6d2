/*
 * Stand-in for the Maps API's map settings (com.google.android.gms.maps.GoogleMapOptions); Play
 * services of this age cannot be had. The stand-in map has no compass, gestures, zoom controls or
 * map types, and always lives with its fragment's view, so these settings change nothing. Only
 * the members the app calls are here.
 */
package com.google.android.gms.maps;

public final class GoogleMapOptions {

    public GoogleMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions zOrderOnTop(boolean zOrderOnTop) {
        return this;
    }

    public GoogleMapOptions useViewLifecycleInFragment(boolean useViewLifecycle) {
        return this;
    }

    public GoogleMapOptions mapType(int mapType) {
        return this;
    }
}
