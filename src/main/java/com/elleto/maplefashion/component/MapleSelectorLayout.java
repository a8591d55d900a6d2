/*
 * A selectable row built from a tick image, an optional flag image and a text label, all inflated
 * from one layout. The show and hide methods toggle the tick, the flag and the text independently.
 * setContent and getContent write and read the label as a plain String.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;

/**
 * mImgVFlag只有在SELECTOR_NO_FLAG不显示
 */
public class MapleSelectorLayout extends LinearLayout {

    public enum SELECTOR_TYPE {
        SELECTOR_NO_FLAG, SELECTOR_FLAG
    }

    private ImageView mImgVTick;
    private ImageView mImgVFlag;
    private MapleTextView mTxtContent;


    public MapleSelectorLayout(Context context, SELECTOR_TYPE selectorType) {
        super(context);
        initView();
        // The type only sets the starting visibility of the flag; a null type matches neither
        // branch and leaves the layout's default.
        if (selectorType == SELECTOR_TYPE.SELECTOR_NO_FLAG) {
            hideCountryImgV();
        } else if (selectorType == SELECTOR_TYPE.SELECTOR_FLAG) {
            showCountryImgV();
        }
    }

    public MapleSelectorLayout(Context context, AttributeSet attrs, SELECTOR_TYPE SelectorType) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_selector_cell, this);
        mImgVTick = (ImageView) findViewById(R.id.view_selector_cell_mImgVTick);
        mImgVFlag = (ImageView) findViewById(R.id.view_selector_cell_mImgVFlag);
        mTxtContent = (MapleTextView) findViewById(R.id.view_selector_cell_mTxtContent);
        mTxtContent.changeFontStyleForHelveticaNeue(true);
    }

    public void showTickImgV() {
        mImgVTick.setVisibility(VISIBLE);
    }

    public void hideTickImgV() {
        // INVISIBLE keeps the tick's space, so the text does not shift when the selection moves
        // between rows.
        mImgVTick.setVisibility(INVISIBLE);
    }

    public void showCountryImgV() {
        mImgVFlag.setVisibility(VISIBLE);
    }

    public void hideCountryImgV() {
        // GONE removes the flag from the layout, so the rest of the row takes up its room.
        mImgVFlag.setVisibility(GONE);
    }

    public void showContentTxt() {
        mTxtContent.setVisibility(VISIBLE);
    }

    public void hideContentTxt() {
        mTxtContent.setVisibility(GONE);
    }

    public void setContent(String content) {
        mTxtContent.setText(content);
    }

    public String getContent() {
        // Converts the shown CharSequence, so it returns whatever setContent last wrote, or the
        // layout's default text if it was never called.
        return mTxtContent.getText().toString();
    }

    public void setCurrencyFlagByFileName(String currencyName) {

    }
}
