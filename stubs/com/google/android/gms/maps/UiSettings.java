/*
 * Stand-in for the Maps API's control settings (com.google.android.gms.maps.UiSettings); Play
 * services of this age cannot be had. The stand-in map draws no my-location button, so this
 * changes nothing. Only the members the app calls are here.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
