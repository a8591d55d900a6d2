/*
 * Stand-in for the Maps API's initializer (com.google.android.gms.maps.MapsInitializer); Play
 * services of this age cannot be had. The stand-in map needs no set-up.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
    }
}
