/*
 * Shows the result page after a successful payment: a header cell with order number, amount and
 * payment details above a list of the order's detail lines. A button sets the landing page as the
 * navigation root. onCreateView binds the views first, then fills the header and adapter from the
 * arguments, then sets the button listener, because the data step uses both the views and the
 * adapter.
 */
package com.elleto.maplefashion.fragment.checkout;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.SuccessOrderListAdapter;
import com.elleto.maplefashion.component.MapleTransactionSuccessOrderHeaderCell;
import com.elleto.maplefashion.component.fonts.MapleButton;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;
import com.elleto.maplefashion.pojo.ao.ComputingOrderAO;

import java.util.List;

public class TransactionSuccessFragment extends MapleFragment{

	private static final String TAG = TransactionSuccessFragment.class.getSimpleName();
	public TransactionSuccessFragment() {
		
	}
	private MapleTextView mTxtTransactionSuccess;
	private MapleTransactionSuccessOrderHeaderCell mOrderHeaderCell;
	private ListView mContentList;
	private MapleButton mBtnNext;
	private SuccessOrderListAdapter adapter;
	private ComputingOrderAO.Order mOrder;
	/**
	 * Card number and authorised name come only from the arguments, and the browser payment page
	 * passes neither of them, only the order and card type.
	 */
	private String mCardType;
	private String mCardNo;
	private String mAuthorisedName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentViews = inflater.inflate(R.layout.page_transaction_success, container, false);
		handleInitViewsLogic(contentViews);
		handleInitDataLogic();
		handleSetListenerLogic();
		return contentViews;
	}

	private void handleInitViewsLogic(View contentViews) {
		mTxtTransactionSuccess = (MapleTextView)contentViews.findViewById(R.id.page_transaction_success_mTxtTransactionSuccess);
		mContentList = (ListView)contentViews.findViewById(R.id.page_transaction_success_mContentList);
		mBtnNext = (MapleButton)contentViews.findViewById(R.id.page_product_check_out_mBtnNext);

		mOrderHeaderCell = new MapleTransactionSuccessOrderHeaderCell(this.getMainActivity());
		// A ListView header needs AbsListView layout params: full width, with height taken from
		// the content.
		mOrderHeaderCell.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void handleInitDataLogic() {
		// The header is added before setAdapter, which older ListView versions require.
		mContentList.addHeaderView(mOrderHeaderCell);
		adapter = new SuccessOrderListAdapter(getMainActivity());
		mContentList.setAdapter(adapter);
		Bundle bundle = getArguments();
		// Empty or absent arguments leave every field null, so the header keeps its defaults and
		// the list stays empty.
		if(bundle != null && bundle.size()>0){
			mOrder = (ComputingOrderAO.Order)bundle.getSerializable("EXTRAS_CURRENT_ORDER_CONTENT");
			mCardType = bundle.getString("EXTRAS_CARD_TYPE");
			mCardNo = bundle.getString("EXTRAS_CARD_NO");
			mAuthorisedName = bundle.getString("EXTRAS_AUTHORISED_NAME");
			Log.i(TAG, TAG+"---mOrder---"+mOrder);
		}
		if(mOrder != null){
			if(mOrder.getId() != null){
				mOrderHeaderCell.setOrderNo(mOrder.getId().toString());
			}
			if(mOrder.getTotal() != null){
				mOrderHeaderCell.setAmount(mOrder.getTotal());
			}
			if(mCardType != null){
				mOrderHeaderCell.setCreditCardType(mCardType);
				// For Tenpay and Alipay the name and card number are cleared even if they were
				// passed; for other card types each one is set only when it is non-null.
				if(getString(R.string.tenpay).equals(mCardType)
						|| getString(R.string.alipay).equals(mCardType)){
					mOrderHeaderCell.setAuthorisedName(null);
					mOrderHeaderCell.setCreditCardNoContent(null);
				} else {
					if(mAuthorisedName != null){
						mOrderHeaderCell.setAuthorisedName(mAuthorisedName);
					}
					if(mCardNo != null){
						mOrderHeaderCell.setCreditCardNoContent(mCardNo);
					}
				}
			}
			List<ComputingOrderAO.Order.Detail> orderDetailList = mOrder.getDetail_list();
			// The adapter receives data only when the list is non-empty.
			if(orderDetailList != null && orderDetailList.size()>0){
				adapter.setData(orderDetailList);
			}
		}
	}

	private void handleSetListenerLogic() {
		mBtnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Next sets a new landing page as the navigation root.
				getMainActivity().setNavigationRootFragment(new LandingPageFragment());
			}
		});
	}
}
