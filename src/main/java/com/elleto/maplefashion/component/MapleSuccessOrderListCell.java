package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;

/**
 * One product row in the order success list. Only the first row shows the "Item" heading, through
 * showProductItem.
 */
public class MapleSuccessOrderListCell extends RelativeLayout {
	
	private MapleTextView mProductName;
	
	private MapleTextView mProductAmount;
	
	private MapleTextView mProductCode;
	
	private MapleTextView mProductSize;
	
	private MapleTextView mTxtProductItem;



	public MapleSuccessOrderListCell(Context context) {
		super(context);
		init();
	}

	public MapleSuccessOrderListCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init()
	{
		initView();
		initData();
		initListener();
	}

	private void initView() {
		((LayoutInflater)getContext().getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_success_order_list_cell, this);
		mTxtProductItem = (MapleTextView)findViewById(R.id.view_success_order_list_cell_mTxtProductItem);
		mProductName = (MapleTextView)findViewById(R.id.view_success_order_list_cell_mProductName);
		mProductAmount = (MapleTextView)findViewById(R.id.view_success_order_list_cell_mProductAmount);
		mProductCode = (MapleTextView)findViewById(R.id.view_success_order_list_cell_mProductCode);
		mProductSize = (MapleTextView)findViewById(R.id.view_success_order_list_cell_mProductSize);
	}

	private void initData() {
		
	}

	private void initListener() {
		
	}
	
	/**
	 * List first cell display view
	 * <p>Note:This is judging setting for list first cell display view</p>
	 * @param isShow if is first cell true is will display "Item" text
	 *        else not display
	 */
	public void showProductItem(boolean isShow)
	{
		// INVISIBLE keeps the heading's space, so rows with and without it share the same layout.
		if(isShow)
		{
			mTxtProductItem.setVisibility(View.VISIBLE);
		}
		else
		{
			mTxtProductItem.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Set product name
	 * @param strProductName product name
	 */
	public void setProductName(String strProductName)
	{
		mProductName.setText(strProductName);
	}
	
	/**
	 * Set product amount
	 * @param strProductAmount product amount
	 */
	public void setProductAmount(String strProductAmount)
	{
		// For example, "3" shows as "x 3". A null amount shows as "x null".
		strProductAmount = "x " + strProductAmount;
		mProductAmount.setText(strProductAmount);
	}
	
	/**
	 * Set product code
	 * @param strProductCode product code
	 */
	public void setProductCode(String strProductCode)
	{
		// The code label is joined with no separator, so any spacing must come from the string
		// resource.
		strProductCode = getResources().getString(R.string.code) + strProductCode;
		mProductCode.setText(strProductCode);
	}
	
	/**
	 * Set product size
	 * @param strProductSize product size
	 */
	public void setProductSize(String strProductSize)
	{
		// Same joining as the code: the size label and the value meet with no separator.
		strProductSize = getResources().getString(R.string.size) + strProductSize;
		mProductSize.setText(strProductSize);
	}
}
