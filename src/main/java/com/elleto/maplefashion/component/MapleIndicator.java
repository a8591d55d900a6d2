/*
 * Column of small dot icons that marks which of several photos is currently shown. setupIndicator
 * rebuilds the dots for a given count, all in the unselected look. setCurrentIndex then repaints
 * every dot and gives the selected look only to the one at the current index. Both looks come from
 * getBgBitmap, which loads each drawable once and keeps the bitmap in a field, so all dots share
 * the same two bitmaps. Call setupIndicator before setCurrentIndex, since the latter only walks
 * the dots already built.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gt.cl.util.CLDeviceUtil;
import com.gt.cl.util.CLImageUtil;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.util.MapleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicate shown images Number
 */
public class MapleIndicator extends LinearLayout {

    /**
     * Keys passed to getBgBitmap to pick the selected or unselected dot image.
     */
    public static final int COLUMN_BG_SELECTED = 0;
    public static final int COLUMN_BG_UNSELECT = 1;
    /**
     * Indicate Icon List
     */
    private List<ImageView> mIndicatorIconList;

    private int mCurrentIndex;

    /**
     * Drawable resource ids for the two looks; -1 means not yet chosen, and getBgBitmap fills in
     * its default on first use.
     */
    private int mSelectedColor = -1, mUnSelectColor = -1;

    private int mNumber;

    /**
     * Decoded from mSelectedColor on first request and reused for every selected dot afterwards;
     * the unselected cache below works the same way.
     */
    private Bitmap mSelectedBitmapCache;

    private Bitmap mUnSelectBitmapCache;

    private boolean isShownOnlyOne;

    public MapleIndicator(Context context) {
        super(context);
        init();
    }

    public MapleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_indicator, this);

        // Dots are stacked vertically, one below another.
        setOrientation(LinearLayout.VERTICAL);
    }

    private void initData() {
        mIndicatorIconList = new ArrayList<ImageView>();
    }

    private void initListener() {}

    /**
     * set up the indicator with assigned photo number and relevant parameters
     *
     * @param number
     * @param showOnlyOne
     */
    public void setupIndicator(Integer number, boolean showOnlyOne) {
        isShownOnlyOne = showOnlyOne;
        mNumber = number;

        // Clears old dots from both the layout and the list, so a repeat call with a new count
        // leaves no stale icons behind.
        removeAllViews();
        mIndicatorIconList.clear();

        // With showOnlyOne false, a count of 1 or less builds no dots, so a single photo gets no
        // indicator; with it true, any count above 0 does. Example: number 1 with showOnlyOne
        // false gives 1 > 1, which is false, so the view stays empty.
        int basicNumber = showOnlyOne ? 0 : 1;
        if (number > basicNumber) {
            for (int i = 0; i < number; i++) {
                ImageView icon = new ImageView(getContext());
                LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(CLDeviceUtil.dip2px(getContext(), 6), CLDeviceUtil
                        .dip2px(getContext(), 6));
                // The bottom margin adds half the icon's current width to 10 dp of spacing between
                // dots.
                iconLayoutParams.setMargins(0, 0, 0, (int) (icon.getWidth() / 2 + MapleUtil.dip2px(getContext(), 10)));
                icon.setLayoutParams(iconLayoutParams);

                // New dots start unselected; setCurrentIndex picks the selected one.
                Bitmap bitmap = getBgBitmap(MapleIndicator.COLUMN_BG_UNSELECT);

                icon.setImageBitmap(bitmap);

                mIndicatorIconList.add(icon);
                addView(icon);
            }
        }
    }

    /**
     * Returns the cached bitmap for the given key and decodes it on first use; any key other than
     * the two constants yields null.
     */
    private Bitmap getBgBitmap(int columnBg) {
        Bitmap desBitmap = null;
        switch (columnBg) {
            case COLUMN_BG_SELECTED:
                // TODO if you want to replace your own background picture, pls fill the #id of your own.
                if (-1 == mSelectedColor) {
                    mSelectedColor = R.drawable.btn_dim_on;
                }
                if (null == mSelectedBitmapCache) {
                    mSelectedBitmapCache = CLImageUtil.readBitMap(getContext(), mSelectedColor);
                }

                desBitmap = mSelectedBitmapCache;
                break;
            case COLUMN_BG_UNSELECT:
                // TODO if you want to replace your own background picture, pls fill the #id of your own.
                if (-1 == mUnSelectColor) {
                    mUnSelectColor = R.drawable.btn_dim;
                }
                if (null == mUnSelectBitmapCache) {
                    mUnSelectBitmapCache = CLImageUtil.readBitMap(getContext(), mUnSelectColor);
                }

                desBitmap = mUnSelectBitmapCache;
                break;
        }
        return desBitmap;
    }

    /**
     * set up the curruntly show state of photos
     *
     * @param currentIndex
     */
    public void setCurrentIndex(int currentIndex) {
        this.mCurrentIndex = currentIndex;

        // Does nothing when no dots exist, for example before setupIndicator or when the count was
        // at or below the threshold.
        if (null != mIndicatorIconList && mIndicatorIconList.size() > 0) {
            for (int i = 0; i < mIndicatorIconList.size(); i++) {
                ImageView icon = mIndicatorIconList.get(i);
                if (null != icon) {
                    Bitmap bitmap = getBgBitmap(MapleIndicator.COLUMN_BG_UNSELECT);
                    // Only the dot whose position equals the current index gets the selected
                    // bitmap; an index outside 0 to size minus 1 leaves every dot unselected.
                    if (this.mCurrentIndex == i) {
                        bitmap = getBgBitmap(MapleIndicator.COLUMN_BG_SELECTED);
                    }
                    icon.setImageBitmap(bitmap);
                }
            }
        }
    }

}
