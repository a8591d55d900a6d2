/*
 * Shows one promotion as a photo with a title beneath it. Construction inflates the layout, binds
 * the two views and applies the font change to the title. Callers then set the photo and title
 * through the setters, or read the title back and reach the image view directly through the
 * getter.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;

public class MaplePromotionContentCell extends RelativeLayout {
	
	private MapleSmartImageView mCLBitVPromotionPhoto;
	private MapleTextView mMTxtVPromotionTittle;

	public MaplePromotionContentCell(Context context) {
		super(context);
		init();
	}

	public MaplePromotionContentCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * initView runs before initData because initData styles the title view that initView binds.
	 */
	private void init() {
		initView();
		initData();
		initListener();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_promotion_content_cell, this);
		mCLBitVPromotionPhoto = (MapleSmartImageView) findViewById(R.id.view_promotion_content_cell_mCLBitVPromotionPhoto);
		mMTxtVPromotionTittle = (MapleTextView) findViewById(R.id.view_promotion_content_cell_mMTxtVPromotionTittle);
	}
	
	private void initData() {
		mMTxtVPromotionTittle.changeFontStyleForHelveticaNeue(true);
	}
	
	private void initListener() {
		
	}
	
	/**
	 * Hands out the image view itself, so callers can change it beyond what setPromotionPhoto
	 * does.
	 */
	public MapleSmartImageView getmCLBitVPromotionPhoto(){
		return mCLBitVPromotionPhoto;
	}
	
	public void setPromotionPhoto(String photoURL){
		// Blank or null URLs clear the image instead of starting a load.
		if (photoURL != null && !photoURL.trim().isEmpty()) {
			mCLBitVPromotionPhoto.setImageUrlForMapleLoadingType(photoURL);
        } else {
        	mCLBitVPromotionPhoto.setImage(null);
        }
	}
	
	public String getPromotionTitle() {
		// Reads the title back from the view, so it returns whatever setPromotionTitle last wrote
		// there.
		return mMTxtVPromotionTittle.getText().toString();
	}
	
	public void setPromotionTitle(String promotionTitle){
		mMTxtVPromotionTittle.setText(promotionTitle);
	}

}
