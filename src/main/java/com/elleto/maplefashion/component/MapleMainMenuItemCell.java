/*
 * Menu row with a local icon resource, a name label, an optional arrow and two divider lines.
 * Construction inflates the layout and looks up all children before the font is set, so the
 * setters work as soon as the object exists. subMenuStyle switches the row to a grey label and
 * makes mLine visible. setTopLineHidden toggles the top line independently.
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

/**
 * Main Menu Cell
 */
public class MapleMainMenuItemCell extends LinearLayout {
    private ImageView mImgVItemIcon, mBtnArrow;
    private MapleTextView mTxtItemName;
    private View mLine, mLineTop;

    public MapleMainMenuItemCell(Context context) {
        super(context);
        init();
    }

    public MapleMainMenuItemCell(Context context, AttributeSet attrs) {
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
        inflater.inflate(R.layout.view_main_menu_item_cell, this);

        mImgVItemIcon = (ImageView) findViewById(R.id.view_main_menu_item_cell_mImgVItemIcon);
        mTxtItemName = (MapleTextView) findViewById(R.id.view_main_menu_item_cell_mTxtItemName);
        mBtnArrow = (ImageView) findViewById(R.id.view_main_menu_item_cell_mBtnArrow);
        mLine = findViewById(R.id.view_main_menu_item_cell_mLine);
        mLineTop = findViewById(R.id.view_main_menu_item_cell_mLine_top);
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

    public void selectedArrow(boolean isSelected) {
        // isShown also requires every ancestor to be visible and the view to be attached to a
        // window. Unlike the bitmap cell's check, a selection made while this row or a parent is
        // hidden is therefore ignored.
        if (mBtnArrow.isShown()) {
            mBtnArrow.setSelected(isSelected);
        }
    }

    private void initData() {
        mTxtItemName.changeFontStyleForHelveticaNeue(true);
    }

    private void initListener() {

    }

    public String getItemName() {
        return mTxtItemName.getText().toString();
    }

    public void setItemName(String itemName) {
        mTxtItemName.setText(itemName);
    }

    public void setItemIcon(int resId) {
        mImgVItemIcon.setImageResource(resId);
    }

    public void subMenuStyle() {
        // The colour comes from the platform's darker_gray resource. Nothing in this class
        // restores the earlier colour or hides mLine again, so the style is one-way.
        mTxtItemName.setTextColor(getResources().getColor(android.R.color.darker_gray));
        mLine.setVisibility(VISIBLE);
    }

    public void setTopLineHidden(boolean hidden) {
        // GONE removes the top line from layout rather than just hiding it, so the row shrinks by
        // the line's height.
        if (hidden) {
            mLineTop.setVisibility(View.GONE);
        } else {
            mLineTop.setVisibility(View.VISIBLE);
        }
    }
}
