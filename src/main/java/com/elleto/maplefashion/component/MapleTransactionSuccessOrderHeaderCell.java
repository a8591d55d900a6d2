/*
 * Shows the header of a finished order: order number, total amount, authorised name, card type and
 * card number, each as a label view paired with a value view. The layout is inflated into this
 * cell at construction, and callers then fill it through the setters. The name and card-number
 * setters hide their whole row when given nothing, and the card number is masked before display.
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

public class MapleTransactionSuccessOrderHeaderCell extends RelativeLayout {
	
	private MapleTextView mTxtOrderNoTip;
	
	private MapleTextView mTxtOrderNoContent;
	
	private MapleTextView mTxtAmountTip;
	
	private MapleTextView mTxtAmountContent;
	
	private MapleTextView mTxtAuthorisedNameTip;
	
	private MapleTextView mTxtAuthorisedNameContent;
	
	private MapleTextView mTxtCreditCardTypeTip;
	
	private MapleTextView mTxtCreditCardTypeContent;
	
	private MapleTextView mTxtCreditCardNoTip;
	
	private MapleTextView mTxtCreditCardNoContent;

	/**
	 * Both constructors run init, so every view field is set before a setter can be called.
	 */
	public MapleTransactionSuccessOrderHeaderCell(Context context) {
		super(context);
		init();
	}

	public MapleTransactionSuccessOrderHeaderCell(Context context, AttributeSet attrs) {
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
			      (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_transaction_success_order_header, this);
		mTxtOrderNoTip = (MapleTextView)findViewById(R.id.view_transaction_success_order_header_mTxtOrderNoTip);
		mTxtOrderNoContent = (MapleTextView)findViewById(R.id.view_transaction_success_order_header_mTxtOrderNoContent);
		mTxtAmountTip = (MapleTextView)findViewById(R.id.view_transaction_success_order_header_mTxtAmountTip);
		mTxtAmountContent = (MapleTextView)findViewById(R.id.view_transaction_success_order_header_mTxtAmountContent);
		mTxtAuthorisedNameTip = (MapleTextView)findViewById(R.id.view_transaction_success_order_header_mTxtAuthorisedNameTip);
		mTxtAuthorisedNameContent = (MapleTextView)findViewById(R.id.view_transaction_success_order_header_mTxtAuthorisedNameContent);
		mTxtCreditCardTypeTip = (MapleTextView)findViewById(R.id.view_transaction_success_order_header_mTxtCreditCardTypeTip);
		mTxtCreditCardTypeContent = (MapleTextView)findViewById(R.id.view_transaction_success_order_header_mTxtCreditCardTypeContent);
		mTxtCreditCardNoTip = (MapleTextView)findViewById(R.id.view_transaction_success_order_header_mTxtCreditCardNoTip);
		mTxtCreditCardNoContent = (MapleTextView)findViewById(R.id.view_transaction_success_order_header_mTxtCreditCardNoContent);
	}

	private void initData() {
		
	}

	private void initListener() {
		
	}
	
	/**
	 * Set order no
	 * @param strOrderNo order no
	 */
	public void setOrderNo(String strOrderNo)
	{
		mTxtOrderNoContent.setText(strOrderNo);
	}
	
	/**
	 * Set total amount
	 * @param floatTotlaPrice  total amount
	 */
	public void setAmount(Float floatTotlaPrice)
	{
		// The value is unboxed first, so a null Float throws here. The pattern asks for comma
		// grouping and exactly two decimals, and the dollar sign is then put in front.
		String strTotlaPrice = CLPriceUtil.priceFormat(floatTotlaPrice.floatValue(), "###,##0.00");
		strTotlaPrice = "$" + strTotlaPrice;
		mTxtAmountContent.setText(strTotlaPrice);
	}
	
	/**
	 * Set authorised name
	 * @param strAuthorisedName authorised name
	 */
	public void setAuthorisedName(String strAuthorisedName)
	{
		// For null or empty input, both the label and the value are set to GONE so the row takes
		// no space, and no text is written. Nothing in this class makes them visible again.
		if(strAuthorisedName==null||strAuthorisedName.isEmpty())
		{
			mTxtAuthorisedNameTip.setVisibility(View.GONE);
			mTxtAuthorisedNameContent.setVisibility(View.GONE);
			return;
		}
		
		mTxtAuthorisedNameContent.setText(strAuthorisedName);
	}
	
	/**
	 * Set credit card type
	 * @param strCreditCardType credit card type
	 */
	public void setCreditCardType(String strCreditCardType)
	{
		mTxtCreditCardTypeContent.setText(strCreditCardType);
	}
	
	/**
	 * Set credit card no
	 * @param strTxtCreditCardNoContent credit card no
	 */
	public void setCreditCardNoContent(String strTxtCreditCardNoContent)
	{
		// Follows the same rule as the authorised name: without a number, both views of the row
		// are hidden.
		if(strTxtCreditCardNoContent==null||strTxtCreditCardNoContent.isEmpty())
		{
			mTxtCreditCardNoTip.setVisibility(View.GONE);
			mTxtCreditCardNoContent.setVisibility(View.GONE);
			return;
		}
		
		//mask every non-blank character after the first four
		int strLength = strTxtCreditCardNoContent.length();
		// Example: 4111 2222 3333 4444 keeps 4111 and becomes 4111 **** **** ****, because only
		// non-blank characters are replaced and the spaces stay. A value of four characters or
		// fewer is shown unchanged.
		if(strLength>4)
		{
			String oldStr = strTxtCreditCardNoContent.substring(4, strLength);
			String newStr = oldStr.replaceAll("\\S", "*");
			strTxtCreditCardNoContent = strTxtCreditCardNoContent.substring(0, 4) + newStr;
		}
		
		mTxtCreditCardNoContent.setText(strTxtCreditCardNoContent);
	}
}
