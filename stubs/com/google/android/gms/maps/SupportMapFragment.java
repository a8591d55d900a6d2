/*
 * Stand-in for the Maps API's map fragment (com.google.android.gms.maps.SupportMapFragment); Play
 * services of this age cannot be had. A support-library Fragment whose view holds the stand-in
 * GoogleMap; the map exists while the view does. Only the members the app calls are here.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    /** The options only tune drawing the stand-in does not do (see GoogleMapOptions). */
    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        mMap = new GoogleMap(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mMap != null) {
            mMap.release();
            mMap = null;
        }
        super.onDestroyView();
    }

    /** The map, or null while the fragment has no view. */
    public GoogleMap getMap() {
        return mMap;
    }
}
