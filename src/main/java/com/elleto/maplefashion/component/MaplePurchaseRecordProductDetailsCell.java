/*
 * Shows one purchased product inside an order: photo, quantity, name, code, size, colour and total
 * price. Construction inflates the layout and binds the views. The setters then build display text
 * by joining localized labels from string resources with the given values.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.gt.cl.util.CLPriceUtil;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;

public class MaplePurchaseRecordProductDetailsCell extends RelativeLayout {
	
	private MapleSmartImageView mProductPhoto;
	private MapleTextView mTxtAmount;
	private MapleTextView mTxtProductName;
	private MapleTextView mTxtProductCode;
	private MapleTextView mTxtProductSize;
	private MapleTextView mTxtProductColor;
	private MapleTextView mTxtProductPrice;

	public MaplePurchaseRecordProductDetailsCell(Context context) {
		super(context);
		init();
	}

	public MaplePurchaseRecordProductDetailsCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * initView goes first because it assigns every field the setters rely on.
	 */
	private void init() {
		initView();
		initData();
		initListener();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_purchase_record_product_details_cell, this);
		mProductPhoto = (MapleSmartImageView) findViewById(R.id.view_purchase_record_product_details_cell_mProductPhoto);
		mTxtAmount = (MapleTextView) findViewById(R.id.view_purchase_record_product_details_cell_mTxtAmount);
		mTxtProductName = (MapleTextView) findViewById(R.id.view_purchase_record_product_details_cell_mTxtProductName);
		mTxtProductCode = (MapleTextView) findViewById(R.id.view_purchase_record_product_details_cell_mTxtProductCode);
		mTxtProductSize = (MapleTextView) findViewById(R.id.view_purchase_record_product_details_cell_mTxtProductSize);
		mTxtProductColor = (MapleTextView) findViewById(R.id.view_purchase_record_product_details_cell_mTxtProductColor);
		mTxtProductPrice = (MapleTextView) findViewById(R.id.view_purchase_record_product_details_cell_mTxtProductPrice);
	}
	
	private void initData() {
		
	}
	
	private void initListener() {
		
	}
	
	public void setProductPhoto(String photoUrl){
		// Logs the URL with an empty tag before loading it.
		Log.i("", "setProductPhoto  >>>>   "+photoUrl);
		// The URL is passed on without a null or blank check.
		mProductPhoto.setImageUrlForMapleLoadingType(photoUrl);
	}
	
	public void setProductAmount(int amount) {
		// A quantity of 3 becomes "3 x ", ready to sit in front of the product name.
		String strAmount = amount + " x ";
		mTxtAmount.setText(strAmount);
	}
	
	public void setProductName(String productName) {
		// setFlags replaces the paint's whole flag set with the underline flag alone.
		mTxtProductName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTxtProductName.setText(productName);
	}
	
	public void setProductCode(String productCode){
		// The code string is appended directly after the label, so a null code appears as the text
		// "null".
		String strProductCode = getResources().getString(R.string.code) + productCode;
		mTxtProductCode.setText(strProductCode);
	}
	
	public void setProductSize(String productSize) {
		// A size of "M" shows as the size label, a space, then M; the colour setter below follows
		// the same pattern.
		String strProductSize = getResources().getString(R.string.size) + " " + productSize;
		mTxtProductSize.setText(strProductSize);
	}
	
	public void setProductColor(String productColor) {
		String strProductColor = getResources().getString(R.string.color) + " " + productColor;
		mTxtProductColor.setText(strProductColor);
	}
	
	public void setProductTotalPrice(Float totalPrice) {
		// The price is a boxed Float so that null can mean no price, in which case the current
		// text is kept.
		if (totalPrice != null) {
			// The result is the price label, a space, a dollar sign and the value formatted by
			// CLPriceUtil.priceFormat with the given pattern.
			String strPrice = getResources().getString(R.string.price) + " $"
					+ CLPriceUtil.priceFormat(totalPrice, "###,##0.00");
			mTxtProductPrice.setText(strPrice);
		}
	}
}
