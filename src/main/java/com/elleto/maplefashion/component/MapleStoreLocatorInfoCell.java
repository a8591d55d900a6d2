/*
 * Shows one store in a list by inflating its layout into itself, then offering setters that write
 * the name, address, working hours and phone number into the inflated text views.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;

public class MapleStoreLocatorInfoCell extends RelativeLayout {
	
	private MapleTextView mTxtStoreName;
	
	private MapleTextView mTxtStoreAddress;
	
	private MapleTextView mTxtStoreWorkingHour;
	
	private ImageView mImgVStoreNumberIcon;
	
	private MapleTextView mTxtStoreNumber;

	/**
	 * Used when the cell is declared in an XML layout. Both constructors run the same init, so the
	 * child views exist before any setter is called.
	 */
	public MapleStoreLocatorInfoCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MapleStoreLocatorInfoCell(Context context) {
		super(context);
		init();
	}

	private void init()
	{
		initView();
		initData();
		initListener();
	}

	/**
	 * Attaching the inflated layout to this cell is what lets the findViewById lookups below find
	 * their views. A missing id would leave that field null, and the matching setter would then
	 * throw.
	 */
	private void initView() {
		((LayoutInflater)getContext().getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_store_locator_info_cell, this);
		mTxtStoreName = (MapleTextView)findViewById(R.id.view_store_locator_info_cell_mTxtStoreName);
		mTxtStoreName.changeFontStyleForHelveticaNeue(true);
		
		mTxtStoreAddress = (MapleTextView)findViewById(R.id.view_store_locator_info_cell_mTxtStoreAddress);
		mTxtStoreWorkingHour = (MapleTextView)findViewById(R.id.view_store_locator_info_cell_mTxtStoreWorkingHour);
		mImgVStoreNumberIcon = (ImageView)findViewById(R.id.view_store_locator_info_cell_mImgVStoreNumberIcon);
		mTxtStoreNumber = (MapleTextView)findViewById(R.id.view_store_locator_info_cell_mTxtStoreNumber);
	}

	private void initData() {
		
	}

	private void initListener() {
		
	}
	
	public void setStoreName(String storeName)
	{
		mTxtStoreName.setText(storeName);
	}
	
	public void setStoreAddress(String storeAddress)
	{
		mTxtStoreAddress.setText(storeAddress);
	}
	
	public void setStoreWorkingHour(String workingHour)
	{
		// The localized working_hour label and the value are joined by a single space, so passing
		// 9:00-18:00 shows the label, then a space, then 9:00-18:00.
		String content = getResources().getString(R.string.working_hour) + " " + workingHour;
		mTxtStoreWorkingHour.setText(content);
	}
	
	public void setStoreNumber(String storeNumber)
	{
		mTxtStoreNumber.setText(storeNumber);
	}
	
	/**
	 * Gives callers the number view itself rather than its text.
	 */
	public MapleTextView getStoreNumberView()
	{
		return mTxtStoreNumber;
	}
}
