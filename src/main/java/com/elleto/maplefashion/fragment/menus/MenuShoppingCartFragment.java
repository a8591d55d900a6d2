/*
 * Runs the shopping cart screen, showing one of four states: an offline notice, a login prompt, an
 * empty-cart panel, or the cart list with its quantity and price totals. Each resume calls
 * handleInitDataLogic, which reads the email and session code of the logged-in user, picks the
 * panel to show and, when the user is online and logged in, builds a fresh adapter and starts
 * callGetShopCar in the background. The task's success callback fills the adapter and the totals,
 * or falls back to the empty panel. Edits and removals reported by the adapter's cell listener
 * update the totals or rerun the whole load, and they also ask a checkout fragment at the
 * navigation root to refetch its order. The pay button checks each row's stock status before it
 * pushes the address step.
 */
package com.elleto.maplefashion.fragment.menus;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gt.cl.component.listview.CLImageListView;
import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.gt.cl.util.CLDeviceUtil;
import com.gt.cl.util.CLPriceUtil;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.ShoppingCartListAdapter;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.NavigationFragment;
import com.elleto.maplefashion.fragment.accounts.LoginFragment;
import com.elleto.maplefashion.fragment.checkout.CheckAddressFragment;
import com.elleto.maplefashion.fragment.checkout.ProductCheckOutFragment;
import com.elleto.maplefashion.fragment.products.ProductGridFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.ShopCarListAO;
import com.elleto.maplefashion.pojo.ao.UpdateShopCarAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;

import java.util.List;

import lib.gt.ga.v2.GAManager;

import org.xmlpull.v1.XmlPullParserException;

public class MenuShoppingCartFragment extends MapleFragment {
	private static final String TAG = MenuShoppingCartFragment.class.getSimpleName();

	/**
	 * Totals bar views, shown only when the fetched cart has at least one item.
	 */
	private MapleTextView mTxtAllQuantity;
	private LinearLayout mLLTotalPriceAndBuy;
	private MapleTextView mTxtTotalPrice;
	private MapleTextView mbtnPay;
	
	/**
	 * One panel serves two cases: the tip text changes between the network-failure and
	 * please-login messages, and the login button is hidden for the offline case.
	 */
	private RelativeLayout mRLPleaseLogin;
	private MapleTextView mTxtPleaseLoginTip;
	private MapleTextView mBtnLogin;
	
	private RelativeLayout mRLNoItems;
	private MapleTextView mRLNoItemsTip;
	private ImageView mRLNoItemsPhoto;
	private MapleTextView mBtnBuyNow;
	
	private MapleTextView mTxtTitle;
	/**
	 * Credentials are re-read on every handleInitDataLogic call, and both must be non-null before
	 * a fetch starts. The background task reads these fields when it runs, not when it is created.
	 */
	private String mEmail = null;
	private String mSessionCode = null;
	private CLImageListView mLLShoppingCartList;
	private ShoppingCartListAdapter mShoppingCartListAdapter;
	/**
	 * A quantity edit brings back the server's new amount and total, which are shown as in
	 * doOnSuccess. For example, amount 3 and total 1234.5 give the quantity label followed by 3,
	 * and the price label followed by $1,234.50. A removal reruns the whole load instead, which
	 * also replaces the adapter.
	 */
	private final ShoppingCartListAdapter.CellContentChangeListener mCellContentChangeListener = new ShoppingCartListAdapter.CellContentChangeListener() {
		@Override
		public void onContentChangListener(UpdateShopCarAO updataShopCarAo) {
			final int amount = updataShopCarAo.getAmount();
			String strAmount = getString(R.string.all_quantity) + "  " + amount + "";
			Log.i("", "mCellContentChangeListener  >>>  strAmount  >>>  " + strAmount);
			mTxtAllQuantity.setText(strAmount);
			
			String strTotlaPrice =  CLPriceUtil.priceFormat(updataShopCarAo.getTotal().floatValue(), "###,##0.00");
			strTotlaPrice = getString(R.string.total_price) + "  $" + strTotlaPrice;
			mTxtTotalPrice.setText(strTotlaPrice);
			
			reloadCheckOut();
		}
		
		@Override
		public void onCellRemoveListener(
				UpdateShopCarAO updataShopCarAo) {
			handleInitDataLogic();
			Log.i(TAG, "onCellRemoveListener  >>>   handleInitDataLogic  ");
			getMainActivity().getHeader().refreshShopCarProductCount();
			Log.i(TAG, "onCellRemoveListener  >>>   refreshShopCarProductCount  ");
			reloadCheckOut();
			Log.i(TAG, "onCellRemoveListener  >>>   reloadCheckOut  ");
		}
	};
	/**
	 * Replaced by each callGetShopCar call.
	 */
	private MapleAsyncTask<Void, Void, ShopCarListAO> mGetShopCarAsyncTask;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Only binds views and listeners here; data loading is left to onResume so it also runs on
	 * each return to this screen.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentViews = inflater.inflate(R.layout.page_menu_shopping_cart, container, false);
		handleInitViewsLogic(contentViews);
		handleSetListenerLogic();
		return contentViews;
	}

	/**
	 * Reloading on every resume picks up login changes or cart edits made on other screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		handleReloadDataLogic();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handleReleaseViewsLogic();
	}

	/**
	 * Returning false leaves every key event to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	private void handleInitViewsLogic(final View contentViews) {
		mTxtTitle =(MapleTextView)contentViews.findViewById(R.id.page_menu_shopping_cart_mTxtTitle);
		mTxtTitle.changeFontStyleForHelveticaNeue(true);
		mLLShoppingCartList = (CLImageListView) contentViews.findViewById(R.id.page_menu_shopping_cart_mLLShoppingCartList);
		mTxtAllQuantity = (MapleTextView) contentViews.findViewById(R.id.page_menu_shopping_cart_mTxtAllQuantity);mTxtAllQuantity.changeFontStyleForHelveticaNeue(true);
		mLLTotalPriceAndBuy = (LinearLayout) contentViews.findViewById(R.id.page_menu_shopping_cart_mLLTotalPriceAndBuy);
		mTxtTotalPrice = (MapleTextView) contentViews.findViewById(R.id.page_menu_shopping_cart_mTxtTotalPrice);mTxtTotalPrice.changeFontStyleForHelveticaNeue(true);
		mbtnPay = (MapleTextView) contentViews.findViewById(R.id.page_menu_shopping_cart_mbtnPay);mbtnPay.changeFontStyleForHelveticaNeue(true);
		mRLPleaseLogin = (RelativeLayout) contentViews.findViewById(R.id.page_menu_shopping_cart_mRLPleaseLogin);
		mTxtPleaseLoginTip = (MapleTextView) contentViews.findViewById(R.id.page_menu_shopping_cart_mTxtPleaseLoginTip);mTxtPleaseLoginTip.changeFontStyleForHelveticaNeue(true);
		mBtnLogin = (MapleTextView) contentViews.findViewById(R.id.page_menu_shopping_cart_mBtnLogin);mBtnLogin.changeFontStyleForHelveticaNeue(true);
		mRLNoItems = (RelativeLayout) contentViews.findViewById(R.id.page_menu_shopping_cart_mRLNoItems);
		mRLNoItemsTip = (MapleTextView) contentViews.findViewById(R.id.page_menu_shopping_cart_mRLNoItemsTip);
		mRLNoItemsPhoto = (ImageView) contentViews.findViewById(R.id.page_menu_shopping_cart_mRLNoItemsPhoto);
		mBtnBuyNow = (MapleTextView) contentViews.findViewById(R.id.page_menu_shopping_cart_mRLNoItems_mBtnBuyNow);
		
	}

	/**
	 * Any null along the user, account and member chain clears both credentials, which routes the
	 * screen to the login prompt.
	 */
	private void handleInitDataLogic() {
		mTxtTitle.changeFontStyleForHelveticaNeue(true);
		final UserInfoPO userInfoForLoggedIn = getMainActivity().getUserInfoForLoggedIn();
		if(userInfoForLoggedIn != null) {
			final AccountAO userInfo = userInfoForLoggedIn.getAccount();
			if(userInfo != null) {
				final AccountAO.Member member = userInfo.getMember();
				if(member != null) {
					mEmail = member.getEmail();
					mSessionCode = member.getSession_code();
				}else {
					mEmail = null;
					mSessionCode = null;
				}
			}else {
				mEmail = null;
				mSessionCode = null;
			}
		}else {
			mEmail = null;
			mSessionCode = null;
		}
		// Hidden up front so an empty panel from a previous load does not linger; only doOnSuccess
		// shows it again.
		mRLNoItems.setVisibility(View.GONE);
		// The network check comes before the login check, so an offline user who is logged in
		// still sees the network-failure message, with no login button.
		if(!CLDeviceUtil.isConnectNetWork(getMainActivity())) {
			mLLShoppingCartList.setVisibility(View.GONE);
			mTxtAllQuantity.setVisibility(View.GONE);
			mLLTotalPriceAndBuy.setVisibility(View.GONE);
			mRLPleaseLogin.setVisibility(View.VISIBLE);
			mTxtPleaseLoginTip.setText(getString(R.string.common_network_failure));
			mBtnLogin.setVisibility(View.GONE);
			return;
		}
		if(null == mEmail || null == mSessionCode) {//没登录
			mLLShoppingCartList.setVisibility(View.GONE);
			mTxtAllQuantity.setVisibility(View.GONE);
			mLLTotalPriceAndBuy.setVisibility(View.GONE);
			mRLPleaseLogin.setVisibility(View.VISIBLE);
			mTxtPleaseLoginTip.setText(getString(R.string.please_login));
			mBtnLogin.setVisibility(View.VISIBLE);
			return;
		}
		
		// A new adapter is made on each logged-in load. The pay handler reads whichever adapter
		// was set most recently.
		mRLPleaseLogin.setVisibility(View.GONE);
		mLLShoppingCartList.setDivider(null);
		mShoppingCartListAdapter = new ShoppingCartListAdapter(getMainActivity());
		mShoppingCartListAdapter.setCellContentChangeListener(mCellContentChangeListener);
		mLLShoppingCartList.setAdapter(mShoppingCartListAdapter);
		mLLShoppingCartList.setIsAutoLoadImage(true);
		callGetShopCar();
	}
	
	/**
	 * The exact class is compared, so a subclass of the checkout fragment at the root would not be
	 * refreshed. When the checkout fragment is the root, its order is refetched so it matches the
	 * changed cart.
	 */
	private void reloadCheckOut() {
		final NavigationFragment navigationFragmet = getMainActivity().getMainNavigationFragment();
		if( navigationFragmet.getRootFragment().getClass() == ProductCheckOutFragment.class) {
			((ProductCheckOutFragment)navigationFragmet.getRootFragment()).getOrderForPaymentAndShow();
		}
	}

	private void handleSetListenerLogic() {
		mbtnPay.setOnClickListener(mBtnOnClickListener);
		mBtnLogin.setOnClickListener(mBtnOnClickListener);
		mBtnBuyNow.setOnClickListener(mBtnOnClickListener);
	}
	
	/**
	 * Buy Now and Login replace the navigation root and pass the bundle. Pay pushes onto the
	 * current stack instead and returns early, so the bundle is not used on that path.
	 */
	View.OnClickListener mBtnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MapleFragment rootFragment = null;
			final Bundle bundle = new Bundle();
			if(v.getId() == R.id.page_menu_shopping_cart_mRLNoItems_mBtnBuyNow) {//StartShopping
				bundle.putString("EXTRAS_NEW_PRODUCT_INFO", Constants.ProdType.CKBNEW.toString());
				bundle.putString("EXTRAS_BUNDLE_CONTENT_EXTRAS", "EXTRAS_NEW_PRODUCT_INFO");
				rootFragment = new ProductGridFragment();
			}else if(v.getId() == R.id.page_menu_shopping_cart_mbtnPay) {
				// Every row of the cart is checked: a row on screen by its view, a row scrolled out
				// of view by the view the adapter makes for it. Each row's tag holds its stock
				// status text, and checkout is blocked while any of them reads out of stock, sold
				// out, or more than the inventory.
				final int firstPosition = mLLShoppingCartList.getFirstVisiblePosition();
				final int rowCount = mShoppingCartListAdapter.getCount();
				for(int i = 0; i < rowCount; i ++) {
					// For example, with first visible position 5 and 4 child views, row 7 maps to
					// child 2. Row 2 is off screen, so the adapter builds a view for it with no
					// recycled view.
					final View row = i >= firstPosition && i - firstPosition < mLLShoppingCartList.getChildCount()
							? mLLShoppingCartList.getChildAt(i - firstPosition) : mShoppingCartListAdapter.getView(i, null, mLLShoppingCartList);
					final String tempStr = (String) row.getTag();
					if(getString(R.string.out_of_Stock).equals(tempStr) || getString(R.string.sold_out).equals(tempStr) ||
							getString(R.string.more_than_the_inventory).equals(tempStr)) {
						MapleDialogUtil.showCommonSingleAlert(getMainActivity(), getString(R.string.please_amend_the_shopping_cart));
						return;
					}
				}
				// The tracking event is sent only after every row passes the stock check.
				GAManager.getInstance().trackEvent("Shopping Cart", "Shopping Cart/check out", null);
				rootFragment = new CheckAddressFragment();
				getNavigationFragment().push(rootFragment);
				getMainActivity().showAboveContent();
				return;
			}else if(v.getId() == R.id.page_menu_shopping_cart_mBtnLogin) {
				rootFragment = new LoginFragment();
			}
			// Stays null for any other view id, in which case nothing happens.
			if(rootFragment != null) {
				rootFragment.setArguments(bundle);
				getMainActivity().setNavigationRootFragment(rootFragment);
			}
		}
	};
	
	/**
	 * Public entry point that reruns the full init path, including the visibility choice and a new
	 * fetch.
	 */
	public void handleReloadDataLogic() {
		handleInitDataLogic();
	}

	/**
	 * 释放所有控件
	 */
	private void handleReleaseViewsLogic() {
	}
	
	/**
	 * Fetches the cart list on a background thread using the credentials captured in
	 * handleInitDataLogic. The success callback then switches the visible panels on the UI side.
	 */
	private void callGetShopCar() {
		mGetShopCarAsyncTask = new MapleAsyncTask<Void, Void, ShopCarListAO>(getMainActivity(), true, false) {

			@Override
			protected ShopCarListAO doInBackground(Void parameter)
					throws CLInvalidNetworkException, CLConnectionException,
					XmlPullParserException, ApiErrorException {
				Log.i(TAG, TAG+"---mEmail---"+mEmail);
				final ShopCarListAO result = APIManager.getInstance().getShopCarList(mEmail, mSessionCode);
				return result;
			}
			
			@Override
			protected void doOnSuccess(ShopCarListAO result) {
				GAManager.getInstance().trackView("Shopping Cart");
				Log.i("", "mGetShopCarAsyncTask  >>>>>    result >>>   " + result);
				// A null result, a null list and an empty list all fall through to the empty-cart
				// panel below.
				if(result != null) {
					final List<ShopCarListAO.ShopCar> shopCarList = result.getShopCarList();
					if(shopCarList != null && shopCarList.size() > 0) {
						mRLNoItems.setVisibility(View.GONE);
						mLLShoppingCartList.setVisibility(View.VISIBLE);
						mTxtAllQuantity.setVisibility(View.VISIBLE);
						mLLTotalPriceAndBuy.setVisibility(View.VISIBLE);
						mShoppingCartListAdapter.setData(shopCarList);
						// After the data is swapped in, the list's current first visible position
						// and child count are passed back to the list itself.
						mLLShoppingCartList.sendScrollStatusMsg(mLLShoppingCartList.getFirstVisiblePosition(), mLLShoppingCartList.getChildCount());
						
						final int amount = result.getAmount();
						String strAmount = getString(R.string.all_quantity) + "  " + amount + "";
						mTxtAllQuantity.setText(strAmount);
						
						// The pattern groups thousands and keeps two decimals, so a total of
						// 1234.5 becomes 1,234.50 before the label and dollar sign are added.
						String strTotlaPrice =  CLPriceUtil.priceFormat(result.getTotal().floatValue(), "###,##0.00");
						strTotlaPrice = getString(R.string.total_price) + "  $" + strTotlaPrice;
						mTxtTotalPrice.setText(strTotlaPrice);
						return;
					}
				}
				// Reached only when there is nothing to list: the list and totals are hidden and
				// the empty panel with its Buy Now button is shown.
				mLLShoppingCartList.setVisibility(View.GONE);
				mTxtAllQuantity.setVisibility(View.GONE);
				mLLTotalPriceAndBuy.setVisibility(View.GONE);
				mRLNoItems.setVisibility(View.VISIBLE);
				
			}
		};
		mGetShopCarAsyncTask.execute();
	}
}
