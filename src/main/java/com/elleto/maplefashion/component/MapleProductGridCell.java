/*
 * Shows one product as a grid tile: construction inflates a fixed layout into the cell and binds
 * its children, and callers then fill the tile through the setters. Each setter writes only its
 * own child view, so they can be called in any order after construction.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gt.cl.util.CLPriceUtil;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;

public class MapleProductGridCell extends RelativeLayout {
	
	private MapleSmartImageView mCLBitVPhoto;
	
	private ImageView mImgVLabel;
	
	private MapleTextView mMTxtVProductName;
	
	private MapleTextView mMTxtVProductCode;
	
	private MapleTextView mMTxtVProductPrice;
	
	public MapleProductGridCell(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapleProductGridCell(Context context) {
		super(context);
		init();
	}

	/**
	 * initView must run first because it assigns the fields every later step and setter reads;
	 * initData and initListener have empty bodies here.
	 */
	private void init() {
		initView();
		initData();
		initListener();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's views as children of the cell, so
		// the findViewById calls below can find them.
		inflater.inflate(R.layout.view_product_grid_cell, this);
        mCLBitVPhoto = (MapleSmartImageView) findViewById(R.id.view_product_grid_cell_mCLBitVPhoto);
        mImgVLabel = (ImageView) findViewById(R.id.view_product_grid_cell_mImgVLabel);
        mMTxtVProductName = (MapleTextView) findViewById(R.id.view_product_grid_cell_mMTxtVProductName);
        mMTxtVProductCode = (MapleTextView) findViewById(R.id.view_product_grid_cell_mMTxtVProductCode);
        mMTxtVProductPrice = (MapleTextView) findViewById(R.id.view_product_grid_cell_mMTxtVProductPrice);
	}
	
	private void initData() {
		
	}

	private void initListener() {
		
	}
	
	public void setLabel(int labelIconResId){
		// A resource id of 0 means no label, and GONE hides the icon without keeping its space.
		if(labelIconResId != 0) {
			mImgVLabel.setVisibility(View.VISIBLE);
			mImgVLabel.setImageResource(labelIconResId);
		} else {
			mImgVLabel.setVisibility(View.GONE);
		}
	}
	
	public void setPhoto(String photoURL){
		// A null, empty or whitespace-only URL clears the image instead of starting a load.
		if (photoURL != null && !photoURL.trim().isEmpty()) {
			mCLBitVPhoto.setImageUrlForMapleLoadingType(photoURL);
        } else {
        	mCLBitVPhoto.setImage(null);
        }
	}
	
	public void setProductName(String productName){
		mMTxtVProductName.setText(productName);
	}
	
	public void setProductCode(int productCode) {
		String strCode = getResources().getString(R.string.code);
		// A code of 0 shows the label text alone, while 1234 gives the label followed by 1234.
		if(productCode != 0) {
			strCode += productCode;
		}
		
		mMTxtVProductCode.setText(strCode);
	}
	
	public void setProductPrice(float price) {
		// A price of 0 or below leaves whatever text the view already holds.
		if (price > 0f) {
			String strPrice = CLPriceUtil.priceFormat(price, "###,##0.00");
			mMTxtVProductPrice.setText("$" + strPrice);
		} 
	}
}
