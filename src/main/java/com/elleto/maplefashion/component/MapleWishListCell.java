/*
 * Builds one wish-list row: it inflates a layout holding a product photo, name, code and price,
 * plus a delete button inside a container. Callers fill the row through the setters. They then
 * slide the delete container in or out with showDelete and hideDelete, or switch it with the
 * visibility setters. The delete button is handed out through getDeleteWishButton so callers can
 * wire the removal.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.gt.cl.util.CLPriceUtil;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;
import com.elleto.maplefashion.util.MapleUtil;

public class MapleWishListCell extends RelativeLayout {

    /**
     * 图片
     */
    private MapleSmartImageView mImgVProductPhoto;

    /**
     * 商品名
     */
    private MapleTextView mTxtProductName;

    /**
     * 商品编号
     */
    private MapleTextView mTxtProductCode;

    /**
     * 商品价格
     */
    private MapleTextView mTxtProductPrice;

    /**
     * 删除按钮所在的容器，滑入滑出
     */
    private RelativeLayout mBtnBody;

    /**
     * 删除
     */
    private MapleTextView mBtnDelete;

    public MapleWishListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapleWishListCell(Context context) {
        super(context);
        init();
    }

    /**
     * initView must come first, since the later steps would work with the child views it looks up.
     */
    private void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_wish_list_cell, this);

        mImgVProductPhoto = (MapleSmartImageView) findViewById(R.id.view_wish_list_cell_mImgVProductPhoto);
        mTxtProductName = (MapleTextView) findViewById(R.id.view_wish_list_cell_mTxtProductName);
        mTxtProductCode = (MapleTextView) findViewById(R.id.view_wish_list_cell_mTxtProductCode);
        mTxtProductPrice = (MapleTextView) findViewById(R.id.view_wish_list_cell_mTxtProductPrice);
        // The price and delete labels switch to bold after inflation, overriding the regular
        // weight MapleTextView sets in its constructor.
        mTxtProductPrice.changeFontStyleForHelveticaNeue(true);
        mBtnBody = (RelativeLayout) findViewById(R.id.view_wish_list_cell_mBtnBody);
        mBtnDelete = (MapleTextView) findViewById(R.id.view_wish_list_cell_mBtnDelete);
        mBtnDelete.changeFontStyleForHelveticaNeue(true);
    }

    private void initData() {

    }

    private void initListener() {

    }

    ////////////////////////////////////////////// Setter Getter //////////////////////////////////////////////////////////

    public void setPhoto(String imageURL) {
        // A null, blank or whitespace-only URL, or a missing image view, leaves the current
        // picture untouched rather than clearing it.
        if (imageURL == null || imageURL.trim().equals("") || mImgVProductPhoto == null) return;
        mImgVProductPhoto.setImageUrlForMapleLoadingType(imageURL);
    }

    public void setProductName(String productName) {
        mTxtProductName.setText(productName);
    }

    public void setCode(Integer code) {
        // For code 1024 the text is the code label, a space, then "1024"; a null code gives the
        // label followed by "null", because String.valueOf on a null object returns "null".
        String strProductCode = getResources().getString(R.string.code) + " " + String.valueOf(code);
        mTxtProductCode.setText(strProductCode);
    }

    public void setPrice(float price) {
        // The price label and currency sign are joined with no space, and the formatted number
        // follows directly after them.
        String priceStr = getResources().getString(R.string.price) +
                getResources().getString(R.string.usd_sign) + CLPriceUtil.priceFormat(price, "###,##0.00");
        mTxtProductPrice.setText(priceStr);
    }

    /**
     * Show the delete button
     * <p/>
     * 显示删除按钮
     */
    public void showDelete() {
        // The move runs from the container's current width to 0. Before layout, getWidth returns
        // 0, so both ends are 0 and nothing visibly moves.
        MapleUtil.moveViewRight2Left(mBtnBody.getWidth(), 0, 900, mBtnBody, true);
    }

    /**
     * Hide the delete button
     * <p/>
     * 隐藏删除按钮
     */
    public void hideDelete() {
        // These are the same arguments as showDelete with start and end swapped, and with false as
        // the final flag.
        MapleUtil.moveViewRight2Left(0, mBtnBody.getWidth(), 900, mBtnBody, false);
    }

    /**
     * Make the delete area visible
     * <p/>
     * 显示删除区域
     */
    public void setDeleteVisible() {
        mBtnBody.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the view, but still take up layout space
     * <p/>
     * 保留xml定义的尺寸，但什么也不画。
     */
    public void setDeleteInvisible() {
        mBtnBody.setVisibility(View.INVISIBLE);
    }

    /**
     * The row itself sets no listener on this button; all delete handling comes from the caller.
     */
    public MapleTextView getDeleteWishButton() {
        return mBtnDelete;
    }

}
