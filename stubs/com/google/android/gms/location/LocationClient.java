/*
 * Stand-in for Google Play services' location client (com.google.android.gms.location.LocationClient);
 * Play services of this age cannot be had. Locations come from Android's LocationManager: the
 * newest last-known fix of the enabled providers, and updates from each enabled provider. Only
 * the members the app calls are here.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Connecting in this stub always succeeds one main-thread turn later, and locations come straight
 * from the platform LocationManager's enabled providers on the main looper rather than from Play
 * services' fused provider.
 */
public class LocationClient {

    private static final String TAG = "LocationClient";

    private final LocationManager mLocationManager;
    private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, android.location.LocationListener> mUpdates =
            new HashMap<LocationListener, android.location.LocationListener>();
    private boolean mConnecting;
    private boolean mConnected;

    /** The platform location service is always there, so a connection never fails. */
    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
            GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
        // The failure listener is ignored: unlike Play services, this stub never reports a
        // connection failure.
        this.mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.mCallbacks = callbacks;
    }

    /** Connects asynchronously: onConnected follows on the main thread. */
    public void connect() {
        if (mConnected || mConnecting) {
            return;
        }
        mConnecting = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A disconnect before this runs calls the connection off.
                if (!mConnecting) {
                    return;
                }
                mConnecting = false;
                mConnected = true;
                mCallbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        for (android.location.LocationListener forward : mUpdates.values()) {
            mLocationManager.removeUpdates(forward);
        }
        mUpdates.clear();
        mConnecting = false;
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** The newest last-known fix of the enabled providers, or null when there is none. */
    public Location getLastLocation() {
        Location newest = null;
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
        return newest;
    }

    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(listener);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        mUpdates.put(listener, forward);
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                // Only high-accuracy requests use GPS here; other priorities use the remaining
                // enabled providers, each sending its own fixes, rather than one fused estimate.
                if (LocationManager.GPS_PROVIDER.equals(provider)
                        && request.mPriority != LocationRequest.PRIORITY_HIGH_ACCURACY) {
                    continue;
                }
                mLocationManager.requestLocationUpdates(provider, request.mInterval, 0, forward,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
    }

    public void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener forward = mUpdates.remove(listener);
        if (forward != null) {
            mLocationManager.removeUpdates(forward);
        }
    }
}
