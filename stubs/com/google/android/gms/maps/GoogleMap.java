/*
 * Stand-in for the Maps API's map (com.google.android.gms.maps.GoogleMap); Play services of this
 * age cannot be had. A plain map with no tiles: it keeps the markers and the camera (centre and
 * zoom) it is given and writes them on its view, shows a marker's info window (the adapter's view)
 * there and hands a click on it to the info-window click listener. "My location" comes from
 * Android's LocationManager. Only the members the app calls are here.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub draws no map: its view is a plain coloured frame with one text line giving the camera
 * centre, zoom and marker count, and an open info window is placed in its middle.
 */
public class GoogleMap {

    private static final String TAG = "GoogleMap";

    public static final int MAP_TYPE_NORMAL = 1;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final FrameLayout mView;
    private final TextView mCameraText;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private LatLng mCameraTarget = new LatLng(0, 0);
    private float mZoom = 2.0f;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnMyLocationChangeListener mOnMyLocationChangeListener;
    private View mInfoWindow;

    private final LocationManager mLocationManager;
    private boolean mMyLocationEnabled;
    private Location mMyLocation;
    private final android.location.LocationListener mMyLocationUpdates = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mMyLocation = location;
            if (mOnMyLocationChangeListener != null) {
                mOnMyLocationChangeListener.onMyLocationChange(location);
            }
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

    GoogleMap(FrameLayout view) {
        this.mView = view;
        Context context = view.getContext();
        this.mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        view.setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xDC));
        mCameraText = new TextView(context);
        mCameraText.setTextColor(Color.DKGRAY);
        view.addView(mCameraText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        showCamera();
    }

    /** Removes every marker and the open info window. */
    public void clear() {
        mMarkers.clear();
        closeInfoWindow();
        showCamera();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** While enabled, the map follows the device location from the enabled providers. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == mMyLocationEnabled) {
            return;
        }
        mMyLocationEnabled = enabled;
        try {
            if (enabled) {
                for (String provider : mLocationManager.getProviders(true)) {
                    Location location = mLocationManager.getLastKnownLocation(provider);
                    if (location != null && (mMyLocation == null || location.getTime() > mMyLocation.getTime())) {
                        mMyLocation = location;
                    }
                    // My-location updates come here from each enabled platform provider at
                    // five-second intervals, instead of from the Maps API's own location source.
                    mLocationManager.requestLocationUpdates(provider, 5000, 0, mMyLocationUpdates,
                            Looper.getMainLooper());
                }
            } else {
                mLocationManager.removeUpdates(mMyLocationUpdates);
                mMyLocation = null;
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.mOnMyLocationChangeListener = listener;
    }

    /** The device location while my-location is enabled and known, else null. */
    public Location getMyLocation() {
        return mMyLocationEnabled ? mMyLocation : null;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.mTarget != null) {
            mCameraTarget = update.mTarget;
        }
        if (update.mZoom != null) {
            mZoom = update.mZoom;
        }
        showCamera();
    }

    /** The stand-in has nothing to animate, so the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        // Markers in this stub draw nothing on the map; only showInfoWindow does anything, and it
        // opens a window only while the marker is still held by this map.
        Marker marker = new Marker(options) {
            @Override
            public void showInfoWindow() {
                openInfoWindow(this);
            }
        };
        mMarkers.add(marker);
        showCamera();
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.mInfoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.mOnInfoWindowClickListener = listener;
    }

    /** Stops following the device location once the fragment's view is gone. */
    void release() {
        setMyLocationEnabled(false);
    }

    private void openInfoWindow(final Marker marker) {
        // A marker removed by clear() is no longer on the map.
        if (!mMarkers.contains(marker)) {
            return;
        }
        closeInfoWindow();
        View window = null;
        if (mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        // With no adapter view, this stub shows only the marker title, without the snippet that
        // the Maps API's default window also shows.
        if (window == null) {
            TextView title = new TextView(mView.getContext());
            title.setText(marker.getTitle());
            title.setTextColor(Color.BLACK);
            title.setBackgroundColor(Color.WHITE);
            window = title;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInfoWindowClickListener != null) {
                    mOnInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        mInfoWindow = window;
        mView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void closeInfoWindow() {
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow);
            mInfoWindow = null;
        }
    }

    private void showCamera() {
        mCameraText.setText(mCameraTarget + "  zoom " + mZoom + "  " + mMarkers.size() + " markers");
    }
}
