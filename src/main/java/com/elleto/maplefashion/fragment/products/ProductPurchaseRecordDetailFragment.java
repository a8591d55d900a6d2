/*
 * Shows one past order handed in through the fragment arguments under the key
 * "EXTRAS_CURRENT_ORDER_CONTENT". onCreate pulls the order out of the arguments, and onCreateView
 * binds the views. Then handleInitDataLogic attaches a MaplePurchaseRecordInfoCell as the list
 * header and a product-detail adapter as the body. Last, it fills the price rows, the header cell
 * and the product rows from that order. Each order field is written only when it is non-null, so a
 * missing field leaves whatever text the layout or cell already shows.
 */
package com.elleto.maplefashion.fragment.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.gt.cl.component.listview.CLImageListView;
import com.gt.cl.util.CLPriceUtil;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.PurchaseRecordProductDetailsListAdapter;
import com.elleto.maplefashion.component.MaplePurchaseRecordInfoCell;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.pojo.ao.OrderListAO;

import java.util.Date;
import java.util.List;

public class ProductPurchaseRecordDetailFragment extends MapleFragment
{
	private static final String TAG = ProductPurchaseRecordDetailFragment.class.getSimpleName();
	
	/**
	 * Set once in onCreate and only read afterwards; it stays null when the arguments are absent
	 * or empty, in which case every price row, the header cell and the product list keep their
	 * initial contents.
	 */
	private OrderListAO.Order mCurrentOrder;

	/**
	 * Created in code rather than inflated, and shown as the list's header row, so order details
	 * scroll together with the product rows.
	 */
	private MaplePurchaseRecordInfoCell mPurchaseRecordInfoCell;
	private CLImageListView mLVProducts;
	private PurchaseRecordProductDetailsListAdapter mListAdapter;
	
	private MapleTextView mSubTotalTip;
    private MapleTextView mSubTotalContent;
    private MapleTextView ShippingTip;
    private MapleTextView mShippingContent;
    private MapleTextView mTaxTip;
    private MapleTextView mTaxContent;
    private MapleTextView mDiscountTip;
    private MapleTextView mDiscountContent;
    private MapleTextView mTxtTotalPriceTip;
    private MapleTextView mTxtTotalPriceContent;
    
	/**
	 * Nothing extra is stored here because onCreate rebuilds the order from getArguments, which
	 * the framework keeps when it recreates the fragment.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final Bundle bundle = getArguments();
		// The size check skips an empty Bundle, so mCurrentOrder stays null instead of reading a
		// missing key.
		if (bundle != null && bundle.size() > 0)
		{
			// The key must match the one ProductPurchaseRecordListFragment uses when it pushes
			// this fragment.
			mCurrentOrder = (OrderListAO.Order) bundle.getSerializable("EXTRAS_CURRENT_ORDER_CONTENT");
		}
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View contentViews = inflater.inflate(R.layout.page_product_purchase_record_detail, container, false);
		handleInitViewsLogic(contentViews);
		handleInitDataLogic();
		handleSetListenerLogic();
		return contentViews;
	}

	private void handleInitViewsLogic(View contentViews)
	{
		mPurchaseRecordInfoCell = new MaplePurchaseRecordInfoCell(getMainActivity());
		// AbsListView.LayoutParams are used because the cell becomes a child row of the list, not
		// of the inflated layout.
		AbsListView.LayoutParams lvIntelligentRecommendListCellParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		mPurchaseRecordInfoCell.setLayoutParams(lvIntelligentRecommendListCellParams);
		
		mLVProducts = (CLImageListView)contentViews.findViewById(R.id.page_product_purchase_record_detail_mLVProducts);
		
		// The "Tip" views are looked up but only the "Content" views receive text in this class.
		mSubTotalTip = (MapleTextView)contentViews.findViewById(R.id.page_product_purchase_record_detail_mLLPriceDetail_mSubTotalTip);
		mSubTotalContent = (MapleTextView)contentViews.findViewById(R.id.page_product_purchase_record_detail_mLLPriceDetail_mSubTotalContent);
		ShippingTip = (MapleTextView)contentViews.findViewById(R.id.page_product_purchase_record_detail_mLLPriceDetail_mShippingTip);
		mShippingContent = (MapleTextView)contentViews.findViewById(R.id.page_product_purchase_record_detail_mLLPriceDetail_mShippingContent);
		mTaxTip = (MapleTextView)contentViews.findViewById(R.id.page_product_purchase_record_detail_mLLPriceDetail_mTaxTip);
		mTaxContent = (MapleTextView)contentViews.findViewById(R.id.page_product_purchase_record_detail_mLLPriceDetail_mTaxContent);
		mDiscountTip = (MapleTextView)contentViews.findViewById(R.id.page_product_purchase_record_detail_mLLPriceDetail_mDiscountTip);
		mDiscountContent = (MapleTextView)contentViews.findViewById(R.id.page_product_purchase_record_detail_mLLPriceDetail_mDiscountContent);
		
		mTxtTotalPriceTip = (MapleTextView)contentViews.findViewById(R.id.page_product_purchase_record_detail_mLLTotalPrice_mTxtTotalPriceTip);
		mTxtTotalPriceContent = (MapleTextView)contentViews.findViewById(R.id.page_product_purchase_record_detail_mLLTotalPrice_mTxtTotalPriceContent);
	}
	
	private void handleInitDataLogic()
	{
		mLVProducts.addHeaderView(mPurchaseRecordInfoCell);
		mLVProducts.setIsAutoLoadImage(true);
		mListAdapter = new PurchaseRecordProductDetailsListAdapter(getMainActivity());
		mLVProducts.setAdapter(mListAdapter);
		
		// Adapter and header are set up even without an order, so the list exists but stays empty.
		if(mCurrentOrder != null)
		{
			initAllPriceData();
			initPurchaseRecordInfo();
			
			List<OrderListAO.Order.Detail> detailList = mCurrentOrder.getDetail_list();
			if(detailList != null)
			{
				mListAdapter.setData(detailList);
			}
		}
	}

	/**
	 * Each amount is formatted with the pattern "###,##0.00" and prefixed with "$"; a null amount
	 * leaves its content view untouched.
	 */
	private void initAllPriceData()
	{
		Float subtotal = mCurrentOrder.getProd_subtotal();		
		if(subtotal != null)
		{
			String strSubtotal = CLPriceUtil.priceFormat(subtotal, "###,##0.00");
			mSubTotalContent.setText("$" + strSubtotal);
		}
		
		Float shipping = mCurrentOrder.getShipping();		
		if(shipping != null)
		{
			String strShipping = CLPriceUtil.priceFormat(shipping, "###,##0.00");
			mShippingContent.setText("$" + strShipping);
		}
		
		Float tax = mCurrentOrder.getTax();		
		if(tax != null)
		{
			String strTax = CLPriceUtil.priceFormat(tax, "###,##0.00");
			mTaxContent.setText("$" + strTax);
		}
		
		Float discount = mCurrentOrder.getDiscount();		
		if(discount != null)
		{
			String strNegative = "";
			// Only a strictly positive discount gets a leading "-": a discount of 5 is shown as
			// "-$" plus the formatted 5, while 0 or a negative value gets no added sign.
			if(discount > 0)
			{
				strNegative = "-";
			}
			String strDiscount = CLPriceUtil.priceFormat(discount, "###,##0.00");
			mDiscountContent.setText(strNegative + "$" + strDiscount);
		}
		
		Float total = mCurrentOrder.getTotal();
		if(total != null)
		{
			String strTotal = CLPriceUtil.priceFormat(total, "###,##0.00");
			mTxtTotalPriceContent.setText("$" + strTotal);
		}
	}

	/**
	 * Fills the header cell field by field, skipping null values, and builds a language-dependent
	 * shipping address.
	 */
	private void initPurchaseRecordInfo()
	{
		final Integer orderNo =  mCurrentOrder.getId();
		if(orderNo != null)
		{
			mPurchaseRecordInfoCell.setOrderNo(orderNo);
		}
		
		
		final Date orderDate =  mCurrentOrder.getCreate_date();
		if(orderDate != null)
		{
			mPurchaseRecordInfoCell.setOrderDate(orderDate);
		}
		
		
		final String orderStatus =  mCurrentOrder.getOrder_status();
		if(orderStatus != null)
		{
			// The raw status from the order is compared against localized resource strings, and
			// each match is replaced by a display label; a status that matches none of the five
			// leaves the cell's status unchanged.
			if(getMainActivity().getString(R.string.order_status_cancel).equals(orderStatus))
			{
				mPurchaseRecordInfoCell.setOrderStatusContent(getMainActivity().getString(R.string.common_cancel));
			}
			else if(getMainActivity().getString(R.string.order_status_paid).equals(orderStatus))
			{
				mPurchaseRecordInfoCell.setOrderStatusContent(getMainActivity().getString(R.string.paid));
			}
			else if(getMainActivity().getString(R.string.order_status_shipped).equals(orderStatus))
			{
				mPurchaseRecordInfoCell.setOrderStatusContent(getMainActivity().getString(R.string.shipped));
			}
			else if(getMainActivity().getString(R.string.order_status_received).equals(orderStatus))
			{
				mPurchaseRecordInfoCell.setOrderStatusContent(getMainActivity().getString(R.string.received));
			}
			else if(getMainActivity().getString(R.string.order_status_payment_failed).equals(orderStatus))
			{
				mPurchaseRecordInfoCell.setOrderStatusContent(getMainActivity().getString(R.string.payment_failed));
			}
		}
		
		final Date dateShipped =  mCurrentOrder.getShip_date();
		if(dateShipped != null)
		{
			mPurchaseRecordInfoCell.setDateShipped(dateShipped);
		}
		
		String strDetailAddress = "";
		final String strCountry = mCurrentOrder.getCountry();
		final String strProvince = mCurrentOrder.getProvince();
		final String strAddress = mCurrentOrder.getAddress();		
		
		// Chinese UIs put the address from largest to smallest unit, and other languages put it
		// from smallest to largest. With country C, province P and address A, the first branch
		// gives "C  P\nA" and the other gives "A,\nP,C"; null parts are simply left out.
		final Constants.Language lan = Constants.Language.CurrentLanguage;
		if (lan == Constants.Language.SimplifiedChinese || lan == Constants.Language.TranditionalChinese)
		{
			if (strCountry != null)
			{
				strDetailAddress += strCountry + "  ";
			}

			if (strProvince != null)
			{
				strDetailAddress += strProvince + "\n";
			}

			if (strAddress != null)
			{
				strDetailAddress += strAddress;
			}
		}
		else
		{
			if (strAddress != null)
			{
				strDetailAddress += strAddress + ",\n";
			}

			if (strProvince != null)
			{
				strDetailAddress += strProvince + ",";
			}
			
			if (strCountry != null)
			{
				strDetailAddress += strCountry;
			}
		}
		// The address is judged only by the street part: if it is null or blank, the cell gets an
		// empty string even when country and province are present.
		if(strAddress == null || strAddress.trim().isEmpty()) // 没有地址时不显示收货地址
		{
			mPurchaseRecordInfoCell.setShippingAddress("");
		}
		else
		{
			mPurchaseRecordInfoCell.setShippingAddress(strDetailAddress);
		}
		
		
		final String billingMethod =  mCurrentOrder.getBilling_method();
		if(billingMethod != null)
		{
			mPurchaseRecordInfoCell.setBillingMethod(billingMethod);
		}
		
		
		// Unlike the fields above, the consignee is set without a null check, so whatever
		// getConsignee returns reaches the cell.
		mPurchaseRecordInfoCell.setAddressee(mCurrentOrder.getConsignee());
		
	}
	
	private void handleSetListenerLogic()
	{

	}
	
}
