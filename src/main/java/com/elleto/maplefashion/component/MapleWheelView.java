/*
 * Inflates a wheel picker layout into a LinearLayout and exposes its WheelView and "done" text
 * view, so callers fill the wheel and attach their own click handling to the done label. Both
 * constructors run the same initViews, so the getters return views only after construction.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.wheel.WheelView;

public class MapleWheelView extends LinearLayout {

    /**
     * WheelView root
     * <p/>
     * WheelView主体
     */
    private View mLayout;

    /**
     * Done
     * <p/>
     * 完成
     */
    private MapleTextView mTextVDone;

    /**
     * WheelView
     */
    private WheelView mWheelView;

    public MapleWheelView(Context context) {
        super(context);
        initViews();
    }

    public MapleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_wheel_layout, this);

        mLayout = findViewById(R.id.view_wheel_view_mLayout);
        mTextVDone = (MapleTextView) findViewById(R.id.view_wheel_view_mTextVDone);
        // The casts will throw ClassCastException if the layout ids point at other view types.
        mWheelView = (WheelView) findViewById(R.id.view_wheel_view_mWheelView);

    }

    ///////////////////////////////////////////////// Getter Setter //////////////////////////////////////////////////

    public WheelView getWheelView() {
        return mWheelView;
    }

    /**
     * Callers attach a click listener here to close the picker or read the wheel's current value.
     */
    public MapleTextView getDoneView() {
        return mTextVDone;
    }

}
