/*
 * Card with a photo above a tip label, where the photo's height follows the screen width. It can
 * be built in code from the main activity or inflated from XML. In both cases init looks up the
 * children, sizes the photo and sets the label font. setOptionPhoto loads a remote image, or
 * clears it when the URL is blank.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;

/**
 * Option cell with a photo and a tip label
 */
public class MapleOptionCell extends RelativeLayout {
    private MapleSmartImageView mCLBitVCellPhoto;
    private MapleTextView mMTxtOptionTip;

    /**
     * Set only by the activity constructor; it stays null when inflated from XML, and initData
     * checks this to choose where the metrics come from.
     */
    private MainActivity mMainActivity;

    public MapleOptionCell(MainActivity activity) {
        super(activity);
        mMainActivity = activity;
        init();
    }

    public MapleOptionCell(Context context, AttributeSet attrs) {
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
        inflater.inflate(R.layout.view_maple_option_cell, this);

        mCLBitVCellPhoto = (MapleSmartImageView) findViewById(R.id.view_landing_page_mCLBitVCellPhoto);
        mMTxtOptionTip = (MapleTextView) findViewById(R.id.view_landing_page_mMTxtOptionTip);
    }

    private void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        if (mMainActivity != null) {
            // Fills dm with the metrics of the activity's default display.
            mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        } else {
            // Inflated from XML: no activity reference, use the resources' metrics
            dm = getResources().getDisplayMetrics();
        }
        // Keeps the photo at a 640:317 width-to-height ratio using integer maths. For a
        // 1080-pixel-wide screen, 1080 * 317 / 640 = 534 after truncation.
        int height = dm.widthPixels * 317 / 640;
        // Width matches the parent and FIT_XY stretches the image to fill this fixed box, so the
        // source's own aspect ratio is not kept.
        mCLBitVCellPhoto.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        mCLBitVCellPhoto.setScaleType(ImageView.ScaleType.FIT_XY);

        mMTxtOptionTip.changeFontStyleForHelveticaNeue(true);
    }

    private void initListener() {

    }

    public void setMTxtOptionTip(String optionName) {
        mMTxtOptionTip.setText(optionName);
    }

    /**
     * bottom picture
     *
     * @param url
     */
    public void setOptionPhoto(String url) {
        // A null, empty or whitespace-only URL clears the image instead of starting a load; for
        // example "  " trims to empty and takes this branch.
        if (null == url || url.trim().isEmpty()) {
            mCLBitVCellPhoto.setImage(null);
        } else {
            mCLBitVCellPhoto.setImageUrlForMapleLoadingType(url);
        }
    }
}
