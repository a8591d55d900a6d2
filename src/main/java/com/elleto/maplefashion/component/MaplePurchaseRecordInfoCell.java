/*
 * Shows the header details of one order: number, dates, status, shipping address, addressee and
 * billing method. Construction inflates the layout into the cell and binds every child view. After
 * that, each setter writes one content view independently, so they can be called in any order. The
 * two date setters skip null values rather than clearing the field.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.util.MapleUtil;

import java.util.Date;

public class MaplePurchaseRecordInfoCell extends RelativeLayout {
	
	/**
	 * The Tip fields hold the label views next to each content value; the setters below write only
	 * the Content views.
	 */
	private MapleTextView mTxtOrderNoTip;
	private MapleTextView mTxtOrderNoContent;
	private MapleTextView mTxtOrderDateTip;
	private MapleTextView mTxtOrderDateContent;
	private MapleTextView mTxtStatusTip;
	private MapleTextView mTxtStatusContent;
	private MapleTextView mTxtDateShippedTip;
	private MapleTextView mTxtDateShippedContent;
	private MapleTextView mTxtShippingAddressTip;
	private MapleTextView mTxtShippingAddressContent;
	/**
	 * The addressee has a content view but no label view of its own.
	 */
	private MapleTextView mTxtAddresseeContent;
	private MapleTextView mTxtBillingMethodTip;
	private MapleTextView mTxtBillingMethodContent;

	public MaplePurchaseRecordInfoCell(Context context) {
		super(context);
		init();
	}

	public MaplePurchaseRecordInfoCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * initView has to run first, because every setter uses the fields it assigns.
	 */
	private void init() {
		initView();
		initData();
		initListener();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this cell attaches the layout's views as its children, so the lookups
		// below resolve against it.
		inflater.inflate(R.layout.view_purchase_record_info, this);
		mTxtOrderNoTip = (MapleTextView) findViewById(R.id.view_purchase_record_info_mTxtOrderNoTip);
		mTxtOrderNoContent = (MapleTextView) findViewById(R.id.view_purchase_record_info_mTxtOrderNoContent);
		mTxtOrderDateTip = (MapleTextView) findViewById(R.id.view_purchase_record_info_mTxtOrderDateTip);
		mTxtOrderDateContent = (MapleTextView) findViewById(R.id.view_purchase_record_info_mTxtOrderDateContent);
		mTxtStatusTip = (MapleTextView) findViewById(R.id.view_purchase_record_info_mTxtStatusTip);
		mTxtStatusContent = (MapleTextView) findViewById(R.id.view_purchase_record_info_mTxtStatusContent);
		mTxtDateShippedTip = (MapleTextView) findViewById(R.id.view_purchase_record_info_mTxtDateShippedTip);
		mTxtDateShippedContent = (MapleTextView) findViewById(R.id.view_purchase_record_info_mTxtDateShippedContent);
		mTxtShippingAddressTip = (MapleTextView) findViewById(R.id.view_purchase_record_info_mTxtShippingAddressTip);
		mTxtShippingAddressContent = (MapleTextView) findViewById(R.id.view_purchase_record_info_mTxtShippingAddressContent);
		mTxtAddresseeContent = (MapleTextView) findViewById(R.id.view_purchase_record_info_mTxtAddresseeContent);
		mTxtBillingMethodTip = (MapleTextView) findViewById(R.id.view_purchase_record_info_mTxtBillingMethodTip);
		mTxtBillingMethodContent = (MapleTextView) findViewById(R.id.view_purchase_record_info_mTxtBillingMethodContent);
	}
	
	private void initData() {
		
	}
	
	private void initListener() {
		
	}
	
	public void setOrderNo(int orderNo) {
		// Appending "" converts the number to text, so 1007 shows as "1007"; a bare int would be
		// read by setText as a resource id.
		mTxtOrderNoContent.setText(orderNo + "");
	}
	
	public void setOrderDate(Date orderDate) {
		// A null order date leaves the previous text untouched.
		if (orderDate != null) {
			// Both dates use the same day/month/year pattern passed to MapleUtil.formatDate.
			String strOrderDate = MapleUtil.formatDate(orderDate, "dd/MM/yyyy");
			mTxtOrderDateContent.setText(strOrderDate);
		} 
	}
	
	public void setOrderStatusContent(String orderStatus) {
		mTxtStatusContent.setText(orderStatus);
	}
	
	public void setDateShipped(Date dateShipped) {
		// A null shipped date, such as for an order that has none, keeps whatever the view already
		// shows.
		if (dateShipped != null) {
			String strDateSipped = MapleUtil.formatDate(dateShipped, "dd/MM/yyyy");
			mTxtDateShippedContent.setText(strDateSipped);
		} 
	}
	
	public void setShippingAddress(String shippingAddress) {
		// These three string setters pass their value through unchanged.
		mTxtShippingAddressContent.setText(shippingAddress);
	}
	
	public void setAddressee(String addressee) {
		mTxtAddresseeContent.setText(addressee);
	}

	public void setBillingMethod(String billingMethod){
		mTxtBillingMethodContent.setText(billingMethod);
	}
}
