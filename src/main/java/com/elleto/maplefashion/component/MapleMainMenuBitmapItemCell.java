/*
 * Menu row with an icon loaded from a URL, a name label and an optional arrow, inflated from its
 * own layout on construction. Both constructors run the same init sequence. That sequence looks up
 * the children before the font is applied, so every public method can use them right away. The
 * arrow's selected state changes only while the arrow's own visibility is VISIBLE.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;

/**
 * Main Menu Cell
 */
public class MapleMainMenuBitmapItemCell extends LinearLayout {
    private MapleSmartImageView mImgVItemIcon;
    private MapleTextView mTxtItemName;
    private ImageView mBtnArrow;

    public MapleMainMenuBitmapItemCell(Context context) {
        super(context);
        init();
    }

    public MapleMainMenuBitmapItemCell(Context context, AttributeSet attrs) {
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
        inflater.inflate(R.layout.view_main_menu_bitmap_item_cell, this);

        mImgVItemIcon = (MapleSmartImageView) findViewById(R.id.view_main_menu_bitmap_item_cell_mImgVItemIcon);
        mTxtItemName = (MapleTextView) findViewById(R.id.view_main_menu_bitmap_item_cell_mTxtItemName);
        mBtnArrow = (ImageView) findViewById(R.id.view_main_menu_bitmap_item_cell_mBtnArrow);

    }

    /**
     * show Arrow
     *
     * @param isShow
     */
    public void showArrow(boolean isShow) {
        // Hides the arrow first and shows it only when asked, so it ends up VISIBLE for true and
        // GONE for false.
        mBtnArrow.setVisibility(View.GONE);
        if (isShow)
            mBtnArrow.setVisibility(View.VISIBLE);
    }

    /**
     * select the arrow if it is visible
     *
     * @param isSelected
     */
    public void selectedArrow(boolean isSelected) {
        // Checks only the arrow's own visibility flag, not its parents. While the arrow is GONE
        // the request is dropped, so a later showArrow(true) keeps the earlier selected state.
        if (VISIBLE == mBtnArrow.getVisibility()) {
            mBtnArrow.setSelected(isSelected);
        }
    }

    private void initData() {
        mTxtItemName.changeFontStyleForHelveticaNeue(true);
    }

    private void initListener() {

    }

    public String getItemName() {
        // Reads back whatever text the label currently holds, as a String.
        return mTxtItemName.getText().toString();
    }

    public void setItemName(String itemName) {
        mTxtItemName.setText(itemName);
    }

    public void setItemIcon(String url) {
        // Loading is handed to the smart image view; this method passes the URL through without
        // checking it.
        mImgVItemIcon.setImageUrlForMapleLoadingType(url);
    }
}
