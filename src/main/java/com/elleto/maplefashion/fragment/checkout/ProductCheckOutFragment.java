/*
 * Runs the checkout screen: it shows the computed order totals, collects card or browser-payment
 * details and submits the payment. Recipient and shipping data arrive as fragment arguments in
 * onCreate. onCreateView binds the views, loads the payment-method spinner, then shows a cached
 * order or computes one through the API. Confirming either pushes a browser-payment fragment or
 * validates the card form and runs the payment task; on success that task replaces the navigation
 * root with a success fragment. Card number, expiry indices and the computed order live in fields,
 * so they outlast a rebuilt view.
 */
package com.elleto.maplefashion.fragment.checkout;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.gt.cl.util.CLPriceUtil;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.CurrencyAdapter;
import com.elleto.maplefashion.component.fonts.MapleButton;
import com.elleto.maplefashion.component.fonts.MapleEditText;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.wheel.OnWheelChangedListener;
import com.elleto.maplefashion.component.wheel.WheelView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.CommonAO;
import com.elleto.maplefashion.pojo.ao.ComputingOrderAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;
import com.elleto.maplefashion.util.MapleUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/***
 * 产品收银台
 * */
public class ProductCheckOutFragment extends MapleFragment {
	private final static String TAG = ProductCheckOutFragment.class.getSimpleName();
	/**滚动布局*/
	private ScrollView mScroVContentLayout;
	/**内容布局*/
	private RelativeLayout mRlContentLayout;
	/**小计*/
	private MapleTextView mTxtSubTotal;
	/**运费*/
	private MapleTextView mTxtShipping;
	/**税*/
	private MapleTextView mTxtTax;
	/**折扣*/
	private MapleTextView mTxtDiscount;
	/**总数*/
	private MapleTextView mTxtTotal;
	/**付款信息*/
	private MapleTextView mTxtPaymentITip;
	/**支付方式提示*/
	private MapleTextView mTxtCreditCardTypeTip;
	/**授权姓名*/
	private MapleTextView mEdTxtAuthorisedNameTip;
	/**授权姓名输入框*/
	private MapleEditText mEdTxtAuthorisedName;
	/**信息卡类型--本地*/
	private Spinner mSpinnerCreditCardType;
	/**信息卡编号*/
	private MapleTextView mEdTxtCreditCardNoTip;
	/**信息卡编号输入框*/
	private MapleEditText mEdTxtCreditCardNo;
	/**信息卡过期日期*/
	private MapleTextView mTxtCreditCardDateTip;
	/**信息卡过期--月*/
	private MapleTextView mEdTxtCreditCardDateM;
	/**信息卡过期--年*/
	private MapleTextView mEdTxtCreditCardDateY;
	/**信息卡过期日期布局*/
	private LinearLayout mLlCreditCardDateLayout;
	/**CCV提示*/
	private MapleTextView mTxtCCVTip;
	/**CCV输入框*/
	private MapleEditText mEdTxtCCV;
	/**CCV按钮*/
	private ImageView mImgVCCI;
	/**CCV布局*/
	private LinearLayout mLlCCVLayout;
	/**接受用户使用条款*/
	private MapleTextView mTxtTNUTip;
	/**使用条款*/
	private MapleTextView mTxtTNU;
	/**确认按钮*/
	private MapleButton mBtnConfirm;
	
	/**
	 * Recipient and region values copied from the arguments in onCreate; computingOrder only
	 * forwards them to the API. If there are no arguments they keep their defaults (null or 0).
	 */
	private String mRecipientName;
	private String mRecipientTel;
	private String mRecipientDetailAddress;
	private int mCountryId;
	private int mProvinceId;
	private float mShippingPrice;
	
	/**计算订单*/
	private MapleAsyncTask<Void, Void, ComputingOrderAO> mComputingOrderAsyncTask;
	
	//计算订单需要的成员变量
	private boolean mCurrentIsLoggedIn;
	/**
	 * Set by getOrderForPaymentAndShow from the logged-in member; both must be non-null before the
	 * order is computed or payment is attempted.
	 */
	private String mEmail;
	private String mSessionCode;
	
	private String mSubTotal;
	private String mShipping;
	private String mTax;
	private String mDiscount;
	private String mTotal;
	
	/**待支付订单*/
	private ComputingOrderAO.Order mOrderForPayment;
	/**订单支付*/
	private MapleAsyncTask<Void, Void, CommonAO> mOrderPaymentAsyncTask;
	
	//订单支付需要的变量
	private String mAuthorisedName;
	/**
	 * Snapshot of the form taken by directPayment and read by the background payment task, so they
	 * must be set before callOrderPayment runs.
	 */
	private String mCreditCardTypeStr;
	private Constants.CardType mCurrentCardType;
	/**
	 * Holds the raw card number while the text field shows asterisks; the number field's focus
	 * listener writes it and the spinner's browser-payment branch clears it.
	 */
	private String mCreditCardNo;
	private String mCreditCardDateM;
	private String mCreditCardDateY;
	private String mCVV;
	/**月*/
	private List<String> mMonthStrList;
	/**年*/
	private List<String> mYearStrList;
	/**
	 * Built lazily the first time the month or year popup opens and then reused, so the wheel's
	 * tick state persists between openings.
	 */
	private CurrencyAdapter mMonthAdapter;
	private CurrencyAdapter mYearAdapter;
	/**月*/
	private Integer mCurrentMonthIndex = -1;
	/**
	 * Null until the matching popup first writes a value, so the first dismissal always updates
	 * the text; the current index of -1 means nothing has been picked yet.
	 */
	private Integer mLastMonthIndex = null;
	/**年*/
	private Integer mCurrentYearIndex = -1;
	private Integer mLastYearIndex = null;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Reads the shipping arguments only when the bundle is non-empty, then builds the static
	 * option lists; onCreateView depends on cardType being ready by then.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null && bundle.size() > 0) {
			mRecipientName = bundle.getString("EXTRAS_RECIPIENT_NAME");
			mRecipientTel = bundle.getString("EXTRAS_RECIPIENT_TEL");
			mRecipientDetailAddress = bundle.getString("EXTRAS_RECIPIENT_DETAIL_ADDRESS");
			mCountryId = bundle.getInt("EXTRAS_COUNTRY_ID");
			mProvinceId = bundle.getInt("EXTRAS_DISTRICT_ID");
			mShippingPrice = bundle.getFloat("EXTRAS_SHIPPING_PRICE");
		}
		
		initData();
	}
	
	/**
	 * Spinner labels in a fixed order; directPayment maps positions 0, 1 and 2 to VISA, MASTER and
	 * AMEX, and the confirm handler indexes this array by the spinner position.
	 */
	private String[] cardType;
	
	/**
	 * Fills the payment labels on every call but builds the month and year lists only once, since
	 * they are kept across view rebuilds.
	 */
	private void initData() {
		cardType = new String[4];
		cardType[0] = getString(R.string.visa);
		cardType[1] = getString(R.string.master);
		cardType[2] = getString(R.string.amex);
		cardType[3] = getString(R.string.alipay);
		
		if (mMonthStrList == null) {
			mMonthStrList = new ArrayList<String>();
			mMonthStrList.add("01");
	    	mMonthStrList.add("02");
	    	mMonthStrList.add("03");
	    	mMonthStrList.add("04");
	    	mMonthStrList.add("05");
	    	mMonthStrList.add("06");
	    	mMonthStrList.add("07");
	    	mMonthStrList.add("08");
	    	mMonthStrList.add("09");
	    	mMonthStrList.add("10");
	    	mMonthStrList.add("11");
	    	mMonthStrList.add("12");
		}
		
		if (mYearStrList == null) {
			mYearStrList = new ArrayList<String>();
			Calendar cal = Calendar.getInstance();
	        // Keeps the year modulo 1000 and lists 30 consecutive values from it, so a value of 25
	        // yields the strings "25" through "54".
	        int year = cal.get(Calendar.YEAR) % 1000;
	        int maxYear = year + 30;
			for (int i = year; i < maxYear; i++) {
	            mYearStrList.add(i + "");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order below matters: views must be bound before the spinner adapter is set, and
		// listeners are attached after the order request starts; restoreData then rewrites the
		// chosen expiry month and year into the new views.
		View contentViews = inflater.inflate(R.layout.page_product_check_out, container, false);
		
		handleInitViewsLogic(contentViews);
		
		initPaymentMethod();
		getOrderForPaymentAndShow();
		
		handleSetListenerLogic();
		
		restoreData();
		
		return contentViews;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		handleReleaseDataLogic();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		handleReleaseViewsLogic();
	}
	
	/**
	 * Looks up every view from the inflated layout and applies the HTML-formatted labels; the CVV
	 * field starts limited to 3 characters until the spinner selects a card type.
	 */
	private void handleInitViewsLogic(View contentViews) {
		mScroVContentLayout = (ScrollView) contentViews.findViewById(R.id.page_product_check_out_mScroVContentLayout);
		mRlContentLayout = (RelativeLayout) contentViews.findViewById(R.id.page_product_check_out_mRlContentLayout);
		mTxtSubTotal = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mTxtSubTotal);
		mTxtShipping = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mTxtShipping);
		mTxtTax = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mTxtTax);
		mTxtDiscount = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mTxtDiscount);
		mTxtTotal = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mTxtTotal);
		mTxtPaymentITip = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mTxtPaymentITip);
		mTxtPaymentITip.changeFontStyleForHelveticaNeue(true);
		mTxtCreditCardTypeTip = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mTxtCreditCardTypeTip);
		mTxtCreditCardTypeTip.setText(Html.fromHtml(getString(R.string.payment_method)));
		mSpinnerCreditCardType = (Spinner) contentViews.findViewById(R.id.page_product_check_out_mTxtCreditCardType);
		
		mEdTxtAuthorisedNameTip = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mEdTxtAuthorisedNameTip);
		mEdTxtAuthorisedNameTip.setText(Html.fromHtml(getString(R.string.authorised_name)));
		mEdTxtAuthorisedName = (MapleEditText) contentViews.findViewById(R.id.page_product_check_out_mEdTxtAuthorisedName);
		mEdTxtCreditCardNoTip = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mEdTxtCreditCardNoTip);
		mEdTxtCreditCardNoTip.setText(Html.fromHtml(getString(R.string.credit_card_no)));
		mEdTxtCreditCardNo = (MapleEditText) contentViews.findViewById(R.id.page_product_check_out_mEdTxtCreditCardNo);
		mTxtCreditCardDateTip = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mTxtCreditCardDateTip);
		mTxtCreditCardDateTip.setText(Html.fromHtml(getString(R.string.credit_card_date_tip)));
		mLlCreditCardDateLayout = (LinearLayout) contentViews.findViewById(R.id.page_product_check_out_mLlCreditCardDateLayout);
		mEdTxtCreditCardDateM = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mEdTxtCreditCardDateM);
		mEdTxtCreditCardDateM.setHintTextColor(getResources().getColor(R.color.maple_gray_white));
		mEdTxtCreditCardDateY = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mEdTxtCreditCardDateY);
		mEdTxtCreditCardDateY.setHintTextColor(getResources().getColor(R.color.maple_gray_white));
		mTxtCCVTip = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mTxtCCVTip);
		mTxtCCVTip.setText(Html.fromHtml(getString(R.string.cvv)));
		mLlCCVLayout = (LinearLayout) contentViews.findViewById(R.id.page_product_check_out_mLlCCVLayout);
		mEdTxtCCV = (MapleEditText) contentViews.findViewById(R.id.page_product_check_out_mEdTxtCCV);
		mEdTxtCCV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
		mImgVCCI = (ImageView) contentViews.findViewById(R.id.page_product_check_out_mImgVCCI);
		
		mTxtTNUTip = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mTxtTNUTip);
		mTxtTNUTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTxtTNU = (MapleTextView) contentViews.findViewById(R.id.page_product_check_out_mTxtTNU);
		mBtnConfirm = (MapleButton) contentViews.findViewById(R.id.page_product_check_out_mBtnConfirm);
	}
	
	
	/**
	 * Walks user info, account and member; if any link is null the screen counts as logged out and
	 * only a login alert is shown.
	 */
	public void getOrderForPaymentAndShow() {
		mCurrentIsLoggedIn = false;
		UserInfoPO userInfoPO = getMainActivity().getUserInfoForLoggedIn();
		if (userInfoPO != null) {
			AccountAO accountAO = userInfoPO.getAccount();
			if (accountAO != null) {
				AccountAO.Member member = accountAO.getMember();
				if (member != null) {
					mCurrentIsLoggedIn = true;
					mEmail = member.getEmail();
					mSessionCode = member.getSession_code();
				} else {
					mCurrentIsLoggedIn = false;
					mEmail = null;
					mSessionCode = null;
				}
			} else {
				mCurrentIsLoggedIn = false;
				mEmail = null;
				mSessionCode = null;
			}
		} else {
			mCurrentIsLoggedIn = false;
			mEmail = null;
			mSessionCode = null;
		}
		
		if (mEmail == null || mSessionCode == null) {
			//提示登录
			MapleDialogUtil.showCommonSingleAlert(getMainActivity(), getString(R.string.please_login));
		} else {
			// Reuses an already computed order when the view is rebuilt, so the API is called only
			// when no order exists yet.
			if (mOrderForPayment != null) {
				setupOrderData(mOrderForPayment);
			} else {
				computingOrder();
			}
		}
	}
	
	/**
	 * Backs the spinner with the cardType labels, so a spinner position is also an index into
	 * cardType.
	 */
	private void initPaymentMethod() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getMainActivity(),
				android.R.layout.simple_spinner_item,
				cardType);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerCreditCardType.setAdapter(adapter);
	}
	
	/***
	 * 处理设置监听逻辑
	 * */
	private void handleSetListenerLogic() {
		// Called on view creation and again after a failed payment, because directPayment removes
		// the focus listeners before submitting.
		mEdTxtAuthorisedName.setOnFocusChangeListener(mFocusChangeListener);
		mEdTxtCreditCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Regaining focus puts the stored raw number back so it can be edited; losing
				// focus captures the typed text and shows it masked.
				if (hasFocus) {
					if (mCreditCardNo != null) {
						mEdTxtCreditCardNo.setText(mCreditCardNo);
					}
				} else {
					String str = "";
					
					mCreditCardNo = mEdTxtCreditCardNo.getText().toString();
					
					// Replaces every non-whitespace character with an asterisk, so "4111 1111" is
					// shown as "**** ****" while mCreditCardNo keeps the digits.
					str = mCreditCardNo.replaceAll("\\S", "*");
					mEdTxtCreditCardNo.setText(str);
				}
			}
		});
		mEdTxtCreditCardDateM.setOnClickListener(mTxtMonthContentOnClickListener);
		mEdTxtCreditCardDateY.setOnClickListener(mTxtYearContentOnClickListener);
		mEdTxtCCV.setOnFocusChangeListener(mFocusChangeListener);
		mImgVCCI.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moving focus away first makes the number field mask itself and save its raw
				// value before the dialog opens.
				setEdTxtCreditCardNoUnFocus();
				String currentCreditCardType = mSpinnerCreditCardType.getSelectedItem().toString();
				int cardId;
				// Picks the card image by the selected label: the amex label gets one image and
				// every other type gets the second.
				if (currentCreditCardType.equals(getString(R.string.amex))) {
					cardId = R.drawable.card_image_01;
				} else {
					cardId = R.drawable.card_image_02;
				}
				MapleDialogUtil.showCVVDialog(getMainActivity(), cardId);
			}
		});
		
		mTxtTNUTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEdTxtCreditCardNoUnFocus();
				getNavigationFragment().push(new TermsOfUseFragment());
			}
		});
		
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEdTxtCreditCardNoUnFocus();
				// Moves focus first so mCreditCardNo holds the current number; the alipay and
				// tenpay labels go to the browser flow, everything else to the card form.
				int itemPosition = mSpinnerCreditCardType.getSelectedItemPosition();
				String currentCardType = cardType[itemPosition];
				if (currentCardType.equals(getString(R.string.alipay)) || currentCardType.equals(getString(R.string.tenpay))) {
					paymentByBrowser(currentCardType);
				} else {
					directPayment();    //直接支付
				}
			}
		});
		
		mSpinnerCreditCardType.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if (event.getAction() == MotionEvent.ACTION_DOWN) {
					 // Touches within 500 ms of the previous one are ignored for hiding the
					 // keyboard and unfocusing the number field.
					 if (!MapleUtil.isFastDoubleClick(500)) {
						getMainActivity().hideSoftInputFromWindow();
						setEdTxtCreditCardNoUnFocus();
					 }
				 }
				// Returning false lets the spinner handle the touch itself and open its dropdown.
				return false;
			}
		});
		mSpinnerCreditCardType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override //支付方式
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The CVV length follows the card type: 4 characters for the amex label and 3 for
				// the others.
				if (cardType[position].equals(getString(R.string.amex))) {
					mEdTxtCCV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
				} else {
					mEdTxtCCV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
				}
				
				// Switching to a browser payment wipes every card field and resets both expiry
				// indices to their unset state, then hides the card section; other choices only
				// show it again.
				if (cardType[position].equals(getString(R.string.alipay)) || cardType[position].equals(getString(R.string.tenpay))) {  //支付宝或财付通
					mEdTxtAuthorisedName.setText("");
					mCreditCardNo = null;
					mEdTxtCreditCardNo.setText("");
					mCurrentMonthIndex = -1;
					mLastMonthIndex = null;
					mCurrentYearIndex = -1;
					mLastYearIndex = null;
					mEdTxtCreditCardDateM.setText("");
					mEdTxtCreditCardDateY.setText("");
					mEdTxtCCV.setText("");
					hideViewByPaymentMethod();
				} else {
					showViewByPaymentMethod();  
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	
	/**
	 * 还原数据
	 */
	private void restoreData() {
		// An index above -1 means a month or year was picked before the view was rebuilt, so its
		// text is written back into the fresh view.
		if (mMonthStrList != null && mCurrentMonthIndex > -1) {
			mEdTxtCreditCardDateM.setText(mMonthStrList.get(mCurrentMonthIndex));
		}
		
		if (mYearStrList != null && mCurrentYearIndex > -1) {
			mEdTxtCreditCardDateY.setText(mYearStrList.get(mCurrentYearIndex));
		}
	}
	
	private void setEdTxtCreditCardNoUnFocus(){
		// Requests focus on the CVV field, which takes focus from the card number field and so
		// triggers its masking listener.
		mEdTxtCCV.requestFocus();  //获取焦点
	}
	private void showViewByPaymentMethod() {
		mEdTxtAuthorisedNameTip.setVisibility(View.VISIBLE);
		mEdTxtAuthorisedName.setVisibility(View.VISIBLE);
    	mEdTxtCreditCardNoTip.setVisibility(View.VISIBLE);
    	mEdTxtCreditCardNo.setVisibility(View.VISIBLE);
    	mTxtCreditCardDateTip.setVisibility(View.VISIBLE);
    	mLlCreditCardDateLayout.setVisibility(View.VISIBLE);
    	mTxtCCVTip.setVisibility(View.VISIBLE);
    	mLlCCVLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideViewByPaymentMethod() {
		mEdTxtAuthorisedNameTip.setVisibility(View.GONE);
		mEdTxtAuthorisedName.setVisibility(View.GONE);
    	mEdTxtCreditCardNoTip.setVisibility(View.GONE);
    	mEdTxtCreditCardNo.setVisibility(View.GONE);
    	mTxtCreditCardDateTip.setVisibility(View.GONE);
    	mLlCreditCardDateLayout.setVisibility(View.GONE);
    	mTxtCCVTip.setVisibility(View.GONE);
    	mLlCCVLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 支付-- 直接支付
	 * */
	private void directPayment() {
		// Snapshots the form into fields, maps the selected label to a card type, validates and
		// then submits.
		mAuthorisedName = mEdTxtAuthorisedName.getText().toString();
		
		
		mCreditCardTypeStr = mSpinnerCreditCardType.getSelectedItem().toString();
		
		// Only the first three labels map to a card type; any other label leaves it null, which
		// callOrderPayment sends as a null type string.
		if (mCreditCardTypeStr.equals(cardType[0])) {
			mCurrentCardType = Constants.CardType.VISA;
		}else if(mCreditCardTypeStr.equals(cardType[1])){
			mCurrentCardType = Constants.CardType.MASTER;
		}else if(mCreditCardTypeStr.equals(cardType[2])){
			mCurrentCardType = Constants.CardType.AMEX;
		}else {
			mCurrentCardType = null;
		}
		
		// When the number field has already been masked, mCreditCardNo holds the real digits and
		// the visible asterisks must not be read; the text is read only when no raw number was
		// stored.
		if (mCreditCardNo == null) {
			mCreditCardNo = mEdTxtCreditCardNo.getText().toString();
		} 
		
		mCreditCardDateY = mEdTxtCreditCardDateY.getText().toString();
		mCreditCardDateM = mEdTxtCreditCardDateM.getText().toString();
		mCVV = mEdTxtCCV.getText().toString();
		
		boolean isHasNull = false;
		String tip = null;
		
		// Checks run in a fixed order (name, number, year, month, CVV) and stop at the first blank
		// or whitespace-only value, marking that field selected and choosing its message.
		if (mAuthorisedName == null || mAuthorisedName.trim().isEmpty()) {
			mEdTxtAuthorisedName.setSelected(true);
			tip = getString(R.string.please_enter_the_authorised_name);
			isHasNull = true;
		} else if (mCreditCardNo == null || mCreditCardNo.trim().isEmpty()) {
			mEdTxtCreditCardNo.setSelected(true);
			tip = getString(R.string.please_enter_the_credit_card_no);
			isHasNull = true;
		} else if (mCreditCardDateY == null || mCreditCardDateY.trim().isEmpty()) {
			mEdTxtCreditCardDateY.setSelected(true);
			tip = getString(R.string.please_enter_the_credit_card_expiry_date);
			isHasNull = true;
		} else if (mCreditCardDateM == null || mCreditCardDateM.trim().isEmpty()) {
			mEdTxtCreditCardDateM.setSelected(true);
			tip = getString(R.string.please_enter_the_credit_card_expiry_date);
			isHasNull = true;
		} else if (mCVV == null || mCVV.trim().isEmpty()) {
			mEdTxtCCV.setSelected(true);
			tip = getString(R.string.please_enter_the_cvv);
			isHasNull = true;
		}
		
		if (isHasNull) {
			MapleDialogUtil.showCommonSingleAlert(getMainActivity(), tip);
			// After the alert, focus moves to the content layout and the scroll view returns to
			// the top.
			mRlContentLayout.requestFocus();
			mScroVContentLayout.scrollTo(0, 0);
		} else {
			// Once the form is complete, the focus listeners are dropped, so the number field
			// stops masking and restoring and mCreditCardNo keeps its value. They are only
			// attached again by handleSetListenerLogic, so they stay off until the view is rebuilt
			// or the payment fails.
			mEdTxtAuthorisedName.setOnFocusChangeListener(null);
			mEdTxtCreditCardNo.setOnFocusChangeListener(null);
			mEdTxtCreditCardDateM.setOnFocusChangeListener(null);
			mEdTxtCreditCardDateY.setOnFocusChangeListener(null);
			mEdTxtCCV.setOnFocusChangeListener(null);
			// Login is checked again here because the order screen can remain open after the login
			// alert.
			if (mEmail != null && mSessionCode != null) {
				callOrderPayment();
			} else {
				//提示登录
				MapleDialogUtil.showCommonSingleAlert(getMainActivity(), getString(R.string.please_login));
			}
		}
	}
	
	
	/**
	 *支付宝担保交易 or 腾讯担保交易
	 * */
	private void paymentByBrowser(String payType) {
		Log.i(TAG, TAG + "--->>>paymentByBrowser()--->>>打开浏览器付款");
    	// Does nothing until an order with an id has been computed; otherwise it hands the payment
    	// type and the whole order to the browser-payment fragment.
    	if (mOrderForPayment != null && mOrderForPayment.getId() != null) {
    		MapleFragment fragment = new PaymentByBrowserFragment();
    		Bundle bundle = new Bundle();
    		bundle.putString("EXTRAS_CARD_TYPE", payType); 
    		bundle.putSerializable("EXTRAS_CURRENT_ORDER_CONTENT", mOrderForPayment);
    		fragment.setArguments(bundle);
    		getNavigationFragment().push(fragment);
    	}
    }
	
	/**
	 * 计算订单
	 * */
	private void computingOrder() {
		// Runs the order computation in the background with the login, region, shipping and
		// recipient values; the result is kept so later view rebuilds can reuse it.
		mComputingOrderAsyncTask = new MapleAsyncTask<Void, Void, ComputingOrderAO>(getMainActivity(), true, false) {
			@Override
			protected ComputingOrderAO doInBackground(Void params)
					throws CLInvalidNetworkException, CLConnectionException,
					XmlPullParserException, ApiErrorException {
				ComputingOrderAO result = APIManager.getInstance().ComputingOrder(
						mEmail, 
						mSessionCode,
						mCountryId,
						mProvinceId,
						mShippingPrice, 
						
						mRecipientName, 
						mRecipientTel, 
						mRecipientDetailAddress
						);
				return result;
			}
			@Override
			protected void doOnSuccess(ComputingOrderAO result) {
				// A null result leaves the previous order and the displayed totals as they were.
				if (result != null) {
					//获取计算的订单
					ComputingOrderAO.Order order = result.getOrder();
					mOrderForPayment = order;
					setupOrderData(mOrderForPayment);
				}
			}
		};
		mComputingOrderAsyncTask.execute();
	}
	
	/**
	 * 设置订单数据
	 * */
	private void setupOrderData(ComputingOrderAO.Order order) {
		// Each amount is formatted with the pattern ###,##0.00 and prefixed with "$"; an amount
		// that is null leaves its text view unchanged.
		if (order != null) {
			Log.i(TAG, TAG + "--->>>mOrderForPayment--->>>" + mOrderForPayment);
			
			//小计
			Float proSubtoatl = order.getProd_subtotal();
			if (proSubtoatl != null) {
				String strProSubtoatl = CLPriceUtil.priceFormat(proSubtoatl, "###,##0.00");
				strProSubtoatl = "$" + strProSubtoatl;
				mTxtSubTotal.setText(strProSubtoatl);
			}
			
			//运费
			Float shipping = order.getShipping();
			if (shipping != null) {
				String strShipping = CLPriceUtil.priceFormat(shipping, "###,##0.00");
				strShipping = "$" + strShipping;
				mTxtShipping.setText(strShipping);
			}
			
			//税收
			Float tax = order.getTax();
			if (tax != null) {
				String strTax = CLPriceUtil.priceFormat(tax, "###,##0.00");
				strTax = "$" + strTax;
				mTxtTax.setText(strTax);
			}
			
			//折扣
			Float discount = order.getDiscount();
			if (discount != null) {
				String strNegative = "";
				// A positive discount is shown as a deduction, so 12.5 is displayed with a leading
				// "-" as "-$" followed by the formatted 12.50.
				if (discount > 0f) {
					strNegative = "-";
				}
				String fmtDiscount = CLPriceUtil.priceFormat(discount, "###,##0.00");
				String strDiscount = strNegative + "$" + fmtDiscount;
				mTxtDiscount.setText(strDiscount);
			}
			
			//总数
			Float totle = order.getTotal();
			if (totle != null) {
				String strTotle = CLPriceUtil.priceFormat(totle, "###,##0.00");
				strTotle = "$" + strTotle;
				mTxtTotal.setText(strTotle);
			}
		}
	}

	/**
	 * 处理重载载数据逻辑
	 * */
	private void handleReloadDataLogic() {
		
	}
	
	
	/**
	 * 处理释放数据逻辑
	 * */
	private void handleReleaseDataLogic() {
		
	}
	
	/**
	 * 处理释放视图逻辑
	 * */
	private void handleReleaseViewsLogic() {
		// Drops every view reference; the spinner also loses its adapter and listeners, the expiry
		// and CVV layouts are emptied, and a running payment task is cancelled.
		if (mScroVContentLayout != null) {
			mScroVContentLayout = null;
		}
		
		if (mRlContentLayout != null) {
			mRlContentLayout = null;
		}
		
		if (mTxtSubTotal != null) {
			mTxtSubTotal = null;
		}
		
		if (mTxtShipping != null) {
			mTxtShipping = null;
		}
		
		if (mTxtTax != null) {
			mTxtTax = null;
		}
		
		if (mTxtDiscount != null) {
			mTxtDiscount = null;
		}
		
		if (mTxtTotal != null) {
			mTxtTotal = null;
		}
		
		if (mTxtPaymentITip != null) {
			mTxtPaymentITip = null;
		}
		
		if (mEdTxtAuthorisedNameTip != null) {
			mEdTxtAuthorisedNameTip = null;
		}
		
		if (mEdTxtAuthorisedName != null) {
			mEdTxtAuthorisedName = null;
		}
		
		if (mSpinnerCreditCardType != null) {
			mSpinnerCreditCardType.setAdapter(null);
			mSpinnerCreditCardType.setOnTouchListener(null);
			mSpinnerCreditCardType.setOnItemSelectedListener(null);
			mSpinnerCreditCardType = null;
		}
		
		if (mEdTxtCreditCardNoTip != null) {
			mEdTxtCreditCardNoTip = null;
		}
		if (mEdTxtCreditCardNo != null) {
			mEdTxtCreditCardNo = null;
		}
		if (mTxtCreditCardDateTip != null) {
			mTxtCreditCardDateTip = null;
		}
		if (mEdTxtCreditCardDateM != null) {
			mEdTxtCreditCardDateM.setOnClickListener(null);
			mEdTxtCreditCardDateM = null;
		}
		if (mEdTxtCreditCardDateY != null) {
			mEdTxtCreditCardDateY.setOnClickListener(null);
			mEdTxtCreditCardDateY = null;
		}
		if (mLlCreditCardDateLayout != null) {
			mLlCreditCardDateLayout.removeAllViews();
			mLlCreditCardDateLayout = null;
		}
		if (mTxtCCVTip != null) {
			mTxtCCVTip = null;
		}
		if (mEdTxtCCV != null) {
			mEdTxtCCV = null;
		}
		if (mImgVCCI != null) {
			mImgVCCI = null;
		}
		if (mLlCCVLayout != null) {
			mLlCCVLayout.removeAllViews();
			mLlCCVLayout = null;
		}
		if (mTxtTNUTip != null) {
			mTxtTNUTip = null;
		}
		if (mTxtTNU != null) {
			mTxtTNU = null;
		}
		if (mBtnConfirm != null) {
			mBtnConfirm = null;
		}
		
		if (mOrderPaymentAsyncTask != null) {
			mOrderPaymentAsyncTask.cancel(true);
			mOrderPaymentAsyncTask = null;
		}
	}
	
	/**
	 * 订单支付
	 * */
	private void callOrderPayment() {
		// Submits the form snapshot through the API in the background and handles the reply on
		// success or failure.
		mOrderPaymentAsyncTask = new MapleAsyncTask<Void, Void, CommonAO>(getMainActivity(), true, false) {
			@Override
			protected CommonAO doInBackground(Void params)
					throws CLInvalidNetworkException, CLConnectionException,
					XmlPullParserException, ApiErrorException {
				CommonAO result = null;
				String email = null;
				String sessionCode = null;
				// Login details are read again at run time; if the user is no longer logged in,
				// any link is null or there is no order, no request is made and null is returned.
				if (mCurrentIsLoggedIn) {
					UserInfoPO userInfoPO = getMainActivity().getUserInfoForLoggedIn();
					if (userInfoPO != null) {
						AccountAO accountAO = userInfoPO.getAccount();
						if (accountAO != null) {
							AccountAO.Member member = accountAO.getMember();
							if (member != null && mOrderForPayment != null) {
								email = member.getEmail();
								sessionCode = member.getSession_code();
								
								Log.i(TAG, TAG + "---email---" + email + 
										   "---mOrderNo---" + mOrderForPayment.getId() + 
										   "---mAuthorisedName---" + mAuthorisedName +
										   "---mCreditCardType---" + mCreditCardTypeStr +
										   "---mCreditCardDateM---" + mCreditCardDateM +
										   "---mCreditCardDateY---" + mCreditCardDateY
										   );
								// The card type is sent as the enum's string form, or as null for
								// labels outside the three card types.
								String cardTypeStr = null;
								if (mCurrentCardType != null) {
									cardTypeStr = mCurrentCardType.toString();
								}
								result = APIManager.getInstance().orderPayment(
										email, 
										sessionCode, 
										mOrderForPayment.getId(), 
										mAuthorisedName, 
										cardTypeStr, 
										mCreditCardNo, 
										mCreditCardDateM, 
										mCreditCardDateY, 
										mCVV
										);
							}
						}
					}
				}
				return result;
			}
			@Override
			protected boolean handleException(Exception e) {
				// A declined card arrives here as an ApiErrorException.
				handleSetListenerLogic();
				return super.handleException(e);
			}
			@Override
			protected void doOnSuccess(CommonAO result) {
				Log.i(TAG, "doOnSuccess result-:" + result);
				String errorMes = getString(R.string.form_failure_tip);
				if (result != null) {
					
					// A status of "0" counts as success; any other status shows the server message
					// instead.
					if (result.getStatus().equals("0")) {
						Toast.makeText(getMainActivity(), getString(R.string.pay_order_success_tip), 0).show();
						
						if (mOrderForPayment != null) {
							
							Bundle bundle = new Bundle();
							bundle.putSerializable("EXTRAS_CURRENT_ORDER_CONTENT", mOrderForPayment);
							bundle.putString("EXTRAS_CARD_TYPE", mCreditCardTypeStr);
							bundle.putString("EXTRAS_CARD_NO", mCreditCardNo);
							bundle.putString("EXTRAS_AUTHORISED_NAME", mAuthorisedName);
							
							MapleFragment rootFragment = new TransactionSuccessFragment();
							rootFragment.setArguments(bundle);
							// Success replaces the navigation root with the success screen and
							// returns early, so the focus listeners are not attached again.
							getMainActivity().setNavigationRootFragment(rootFragment);
						}
						return;
					}
					
					// Reached for a non-zero status; a null result instead keeps the generic
					// failure text.
					errorMes = result.getMsg();
				}
				// Any failure reaches here, so the focus listeners removed by directPayment are
				// restored before the alert.
				handleSetListenerLogic();
				MapleDialogUtil.showCommonSingleAlert(getMainActivity(), errorMes);
			}
		};
		mOrderPaymentAsyncTask.execute();
	}
	
	
	
	/**
	 * 月弹出框
	 */
	private final View.OnClickListener mTxtMonthContentOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setEdTxtCreditCardNoUnFocus(); //信息卡编号失去焦点
			
			if (mMonthStrList != null){
				// Starting at index 0 when nothing is chosen makes the wheel open on the first
				// month.
				if (mCurrentMonthIndex == -1) {
					mCurrentMonthIndex = 0;
				}
				if (mMonthAdapter == null) {
					mMonthAdapter = new CurrencyAdapter(getMainActivity(), mMonthStrList);
				}
				createWhellViewByAdapter(mMonthAdapter, mCurrentMonthIndex);
				// The wheel layout is shared by the month and year popups, so each popup adds its
				// own change listener on open and removes it on dismiss to avoid stacking
				// listeners.
				mWheelViewLayout.getWheelView().addChangingListener(mMonthWheelChangedListener);
				
				PopupWindow popupWindow = getMainActivity().showPopupWindow(mWheelViewLayout);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						if (mCurrentMonthIndex == -1) {
							mCurrentMonthIndex = 0;
						}
						
						mWheelViewLayout.getWheelView().removeChangingListener(mMonthWheelChangedListener);
						getMainActivity().removePopupWindow();
						// The text is written only when the index differs from the last written
						// one, or on the first dismissal while the last index is still null.
						if (mLastMonthIndex != mCurrentMonthIndex) {
							Log.i(TAG, "mCurrentCountryIndex-:" + String.valueOf(mCurrentMonthIndex));
							mLastMonthIndex = mCurrentMonthIndex;
							mEdTxtCreditCardDateM.setText(mMonthStrList.get(mCurrentMonthIndex));
						}
					}
				});
			}
		}
	};
	
	private final OnWheelChangedListener mMonthWheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        	// Tracks the scrolled position as the chosen month and moves the adapter's tick to it;
        	// the adapter exists because the click handler creates it before attaching this
        	// listener.
        	mCurrentMonthIndex = newValue;
        	mMonthAdapter.setTickSelectedIndex(newValue);
			mMonthAdapter.notifyDataChangedEvent();
        }
    };

	/**
	 * 年弹出框
	 */
	private final View.OnClickListener mTxtYearContentOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setEdTxtCreditCardNoUnFocus(); //信息卡编号失去焦点
			
			if (mYearStrList != null){
				// Same flow as the month popup: start at index 0, reuse the adapter, attach the
				// listener while shown and write the text on dismissal if the choice changed.
				if (mCurrentYearIndex == -1) {
					mCurrentYearIndex = 0;
				}
				if (mYearAdapter == null) {
					mYearAdapter = new CurrencyAdapter(getMainActivity(), mYearStrList);
				}
				createWhellViewByAdapter(mYearAdapter, mCurrentYearIndex);
				mWheelViewLayout.getWheelView().addChangingListener(mYearWheelChangedListener);
				
				PopupWindow popupWindow = getMainActivity().showPopupWindow(mWheelViewLayout);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						if (mCurrentYearIndex == -1) {
							mCurrentYearIndex = 0;
						}
						
						mWheelViewLayout.getWheelView().removeChangingListener(mYearWheelChangedListener);
						getMainActivity().removePopupWindow();
						if (mLastYearIndex != mCurrentYearIndex) {
							Log.i(TAG, "mCurrentYearIndex-:" + String.valueOf(mCurrentYearIndex));
							mLastYearIndex = mCurrentYearIndex;
							mEdTxtCreditCardDateY.setText(mYearStrList.get(mCurrentYearIndex));
						}
					}
				});
			}
		}
	};
	
	private final OnWheelChangedListener mYearWheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        	// Tracks the scrolled position as the chosen year and refreshes the adapter's tick so
        	// the highlighted row follows the wheel.
        	mCurrentYearIndex = newValue;
        	mYearAdapter.setTickSelectedIndex(newValue);
			mYearAdapter.notifyDataChangedEvent();
        }
    };
}
