/*
 * Shows one store entry as two text lines, a name and a street. Construction inflates the layout,
 * binds both views and applies the font change to the name once, and the two setters only write
 * text.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;

public class MapleProductStoreListCell extends RelativeLayout {
	
	private MapleTextView mTxtStoreName;
	
	private MapleTextView mTxtStoreStreet;

	public MapleProductStoreListCell(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapleProductStoreListCell(Context context) {
		super(context);
		init();
	}

	private void init() {
		initView();
		initData();
		initListener();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_product_store_list_cell, this);
		// The store name is bound to the view whose id ends in mTxtProductName, and the street is
		// bound to the one ending in mTxtProductCode.
		mTxtStoreName = (MapleTextView) findViewById(R.id.view_product_store_list_cell_mTxtProductName);
		// The font change is made here, at binding time, so every later setStoreName call shows in
		// that style.
		mTxtStoreName.changeFontStyleForHelveticaNeue(true);
		mTxtStoreStreet = (MapleTextView) findViewById(R.id.view_product_store_list_cell_mTxtProductCode);
	}
	
	private void initData() {
		
	}

	private void initListener() {
		
	}
	
	public void setStoreName(String storeName){
		mTxtStoreName.setText(storeName);
	}
	
	public void setStoreStreet(String storeStreet) {
		mTxtStoreStreet.setText(storeStreet);
	}
}
