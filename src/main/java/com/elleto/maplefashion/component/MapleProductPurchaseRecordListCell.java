/*
 * Shows one row of a purchase history list, with order number, order date, status and shipped
 * date, plus a sliding delete control. Construction inflates the layout and binds every child
 * view. Callers then fill the row through the setters and attach their own click handling to the
 * delete view from getDeleteOrderBtn, since initListener sets none. showDelete and hideDelete
 * animate the body container between two offsets.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.util.MapleUtil;

import java.util.Date;

public class MapleProductPurchaseRecordListCell extends RelativeLayout {
	
	private MapleTextView mTxtOrderNoTip;
	private MapleTextView mTxtOrderNoContent;
	private MapleTextView mTxtOrderDateTip;
	private MapleTextView mTxtOrderDateContent;
	private MapleTextView mTxtStatusTip;
	private MapleTextView mTxtStatusContent;
	private MapleTextView mTxtDateShippedTip;
	private MapleTextView mTxtDateShippedContent;
	
	/**
	 * The container that showDelete and hideDelete move and that the visibility setters show or
	 * hide.
	 */
	private RelativeLayout mBtnBody;
	private MapleTextView mBtnDelete;
	
	public MapleProductPurchaseRecordListCell(Context context) {
		super(context);
		init();
	}

	public MapleProductPurchaseRecordListCell(Context context, AttributeSet attrs) {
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
		// Attaching the inflated layout to this cell is what makes the findViewById lookups below
		// succeed.
		inflater.inflate(R.layout.view_product_purchase_record_list_cell, this);
		mTxtOrderNoTip = (MapleTextView) findViewById(R.id.view_product_purchase_record_list_cell_mTxtOrderNoTip);
		mTxtOrderNoContent = (MapleTextView) findViewById(R.id.view_product_purchase_record_list_cell_mTxtOrderNoContent);
		mTxtOrderDateTip = (MapleTextView) findViewById(R.id.view_product_purchase_record_list_cell_mTxtOrderDateTip);
		mTxtOrderDateContent = (MapleTextView) findViewById(R.id.view_product_purchase_record_list_cell_mTxtOrderDateContent);
		mTxtStatusTip = (MapleTextView) findViewById(R.id.view_product_purchase_record_list_cell_mTxtStatusTip);
		mTxtStatusContent = (MapleTextView) findViewById(R.id.view_product_purchase_record_list_cell_mTxtStatusContent);
		mTxtDateShippedTip = (MapleTextView) findViewById(R.id.view_product_purchase_record_list_cell_mTxtDateShippedTip);
		mTxtDateShippedContent = (MapleTextView) findViewById(R.id.view_product_purchase_record_list_cell_mTxtDateShippedContent);
		
        mBtnBody = (RelativeLayout) findViewById(R.id.view_product_purchase_record_list_cell_mBtnBody);
		mBtnDelete = (MapleTextView) findViewById(R.id.view_product_purchase_record_list_cell_mBtnDelete);
	}
	
	private void initData() {
		
	}
	
	private void initListener() {
		
	}
	
	public void setOrderNo(int orderNo) {
		// Concatenating with "" turns the number into text, so 42 shows as "42"; passing the int
		// straight to setText would treat it as a resource id.
		mTxtOrderNoContent.setText(orderNo + "");
	}
	
	public void setOrderDate(Date orderDate) {
		// A null date leaves the previous content in place rather than clearing it.
		if (orderDate != null) {
			String strOrderDate = MapleUtil.formatDate(orderDate, "dd/MM/yyyy");
			mTxtOrderDateContent.setText(strOrderDate);
		} 
	}
	
	public void setOrderStatus(String orderStatus) {
		mTxtStatusContent.setText(orderStatus);
	}
	
	public void setDateShipped(Date dateShipped) {
		if (dateShipped != null) {
			String strDateShipped = MapleUtil.formatDate(dateShipped, "dd/MM/yyyy");
			mTxtDateShippedContent.setText(strDateShipped);
		} 
	}
	
	/**
	 * Exposes the delete view so the owning list can attach its own listener to it.
	 */
	public MapleTextView getDeleteOrderBtn(){
		return mBtnDelete;
	}
	
	public void showDelete() {
		// The body's current width is the start value and 0 is the end value; before the first
		// layout pass getWidth returns 0, so both values would be 0.
		MapleUtil.moveViewRight2Left(mBtnBody.getWidth(), 0, 900, mBtnBody, true);
	}
	
	public void hideDelete() {
		// Uses the same arguments as showDelete with the start and end values swapped and the last
		// flag false.
		MapleUtil.moveViewRight2Left(0, mBtnBody.getWidth(), 900, mBtnBody, false);
	}
	
	public void setDeleteVisible() {
		mBtnBody.setVisibility(View.VISIBLE);
	}
	
	public void setDeleteInvisible() {
		// INVISIBLE hides the body but keeps its space in the layout.
		mBtnBody.setVisibility(View.INVISIBLE);
	}
}
