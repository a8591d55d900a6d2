/*
 * Panel of three icon rows and a cancel button that forwards each tap to a single listener. Every
 * constructor inflates the same layout and registers this view as the click listener of all four
 * children. onClick tells them apart by view id and calls the matching callback, passing this
 * panel. Until a listener is set, taps are ignored.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleButton;

/**
 * Display online services
 */
public class MapleOnlineService extends LinearLayout implements View.OnClickListener {
    private MapleIconDetailCell mMidcFb;

    private MapleIconDetailCell mMidcWb;

    private MapleIconDetailCell mMidcWp;

    private MapleButton mBtnCancel;

    /**
     * Single receiver for all four callbacks; setting a new one replaces the old, and null turns
     * forwarding off.
     */
    private OnMapleOnlineServiceClickListener mOnMapleOnlineServiceClickListener;

    public MapleOnlineService(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public MapleOnlineService(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public MapleOnlineService(Context context) {
        super(context);

        initViews();
    }

    /**
     * The children are looked up as custom types, so the casts require the layout to hold those
     * types under these ids.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_online_service, this, true);

        mMidcFb = (MapleIconDetailCell) view.findViewById(R.id.view_online_service_mMidcFb);
        mMidcWb = (MapleIconDetailCell) view.findViewById(R.id.view_online_service_mMidcWb);
        mMidcWp = (MapleIconDetailCell) view.findViewById(R.id.view_online_service_mMidcWp);
        mBtnCancel = (MapleButton) view.findViewById(R.id.view_online_service_mBtnCancel);

        // Registering this view for all four children routes every tap through onClick below.
        mMidcFb.setOnClickListener(this);
        mMidcWb.setOnClickListener(this);
        mMidcWp.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    public void setOnMapleOnlineServiceClickListener(OnMapleOnlineServiceClickListener onMapleOnlineServiceClickListener) {
        mOnMapleOnlineServiceClickListener = onMapleOnlineServiceClickListener;
    }

    @Override
    public void onClick(View v) {
        // Matching is by id, so a view with any other id falls through all branches and nothing is
        // called.
        if (v.getId() == R.id.view_online_service_mMidcFb) {
            if (null != mOnMapleOnlineServiceClickListener) {
                mOnMapleOnlineServiceClickListener.onFBIconClick(this);
            }
        } else if (v.getId() == R.id.view_online_service_mMidcWb) {
            if (null != mOnMapleOnlineServiceClickListener) {
                mOnMapleOnlineServiceClickListener.onWBIconClick(this);
            }
        } else if (v.getId() == R.id.view_online_service_mMidcWp) {
            if (null != mOnMapleOnlineServiceClickListener) {
                mOnMapleOnlineServiceClickListener.onWPIconClick(this);
            }
        } else if (v.getId() == R.id.view_online_service_mBtnCancel) {
            if (null != mOnMapleOnlineServiceClickListener) {
                mOnMapleOnlineServiceClickListener.onCancelBtnClick(this);
            }
        }
    }

    /**
     * Each callback receives the panel that raised it, so one listener can serve several panels.
     * Which method fires depends only on the id of the tapped child.
     */
    public interface OnMapleOnlineServiceClickListener {
        public void onFBIconClick(MapleOnlineService onlineService);

        public void onWBIconClick(MapleOnlineService onlineService);

        public void onWPIconClick(MapleOnlineService onlineService);

        public void onCancelBtnClick(MapleOnlineService onlineService);
    }
}
