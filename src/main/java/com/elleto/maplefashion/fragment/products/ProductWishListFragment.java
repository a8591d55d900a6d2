/*
 * Shows the logged-in user's wish list. onCreateView attaches an adapter and requests the list
 * from APIManager using the member's email and session code. A successful result is cached in
 * mWishListAO, re-shown by onResume, and saved with the instance state so a recreated fragment
 * starts from it. Tapping a row opens ProductDetailFragment with every product id and the tapped
 * position. A long press toggles a single delete icon, whose row the adapter tracks as its
 * show-delete position. The adapter's data-change callback shows or hides the empty text.
 */
package com.elleto.maplefashion.fragment.products;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gt.cl.component.listview.CLImageListView;
import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.ProductWishListAdapter;
import com.elleto.maplefashion.component.MapleWishListCell;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.WishListAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;
import com.elleto.maplefashion.util.MapleAsyncTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.gt.ga.v2.GAManager;

import org.xmlpull.v1.XmlPullParserException;

public class ProductWishListFragment extends MapleFragment
{
	private static final String TAG = ProductWishListFragment.class.getSimpleName();

	/**
	 * Bundle key under which the cached WishListAO is saved and restored.
	 */
	private static final String KEY_STORE_WISH_LIST_AO_KEY = "KEY_STORE_WISH_LIST_AO_KEY";

	// wish list AO
	private WishListAO mWishListAO;

	// AsyncTask
	private MapleAsyncTask<Void, Void, WishListAO> mGetWishListAsyncTask;

	// Views
	private CLImageListView mCLLVProductWishList;
	private TextView mEmptyText;

	// 許願清單 - 移除商品的刪除狀態
	private enum DeleteType
	{
		Single, Multiple, None;

		/**
		 * Static, so one value is shared by every instance of this fragment for the life of the
		 * process.
		 */
		public static DeleteType currentDeleteType = DeleteType.None;
	}

	// Items
	private ProductWishListAdapter mCLLVProductWishListAdapter;

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Saves the last successful result, which is null if no request has succeeded yet.
		outState.putSerializable(KEY_STORE_WISH_LIST_AO_KEY, mWishListAO);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// restore Saved Instance Data
		if (savedInstanceState != null)
		{
			// A restored list makes callGetWishList pass false as its isShowLoading flag, and it
			// lets onResume show the list before the new request returns.
			mWishListAO = (WishListAO) savedInstanceState.getSerializable(KEY_STORE_WISH_LIST_AO_KEY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// GA
		GAManager.getInstance().trackView("Wish List");

		// Handle Views
		View contentViews = inflater.inflate(R.layout.page_product_wish_list, container, false);
		handleInitViewsLogic(contentViews);

		// Handle Data
		handleInitDataLogic();
		// reload data in onResume()

		// Handle Listener
		handleSetListenerLogic();

		// return
		return contentViews;
	}

	@Override
	public void onResume()
	{
		// onResume always follows onCreateView, so the adapter exists here. The cached list is
		// shown while the request started in onCreateView is still running.
		super.onResume();
		// reload data in onResume()
		handleReloadDataLogic();
	}

	@Override
	public void onDestroy()
	{
		// onSaveInstanceState runs before onDestroy, so dropping the cache here does not affect
		// the saved copy.
		super.onDestroy();
		// release data in onDestroy()
		handleReleaseDataLogic();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// release views in onDestroyView()
		handleReleaseViewsLogic();
	}

	// ================
	// Private Methods
	// ================

	// ----------------
	// Handle Views
	// ----------------
	private void handleInitViewsLogic(View contentViews)
	{
		mCLLVProductWishList = (CLImageListView) contentViews.findViewById(R.id.page_product_wish_list_mCLLVProductWishList);
		mEmptyText = (TextView) contentViews.findViewById(R.id.page_product_wish_list_mEmptyText);
	}

	// ----------------
	// Handle Data
	// ----------------
	private void handleInitDataLogic()
	{
		// Adapter
		mCLLVProductWishListAdapter = new ProductWishListAdapter(getMainActivity());

		// The listener is attached before any setData call, so the first data load already updates
		// the empty text.
		mCLLVProductWishListAdapter.setOnDateChangeListener(onDateChangeListener);

		mCLLVProductWishList.setAdapter(mCLLVProductWishListAdapter);

		// callAPItoGetListData
		callGetWishList();
	}

	// ----------------
	// Set Listener
	// ----------------
	private void handleSetListenerLogic()
	{
		mCLLVProductWishList.setIsAutoLoadImage(true);
		mCLLVProductWishList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// A tap on the row that shows the delete icon only hides that icon; it does not
				// open the product.
				if (position != mCLLVProductWishListAdapter.getShowDeletePosition())
				{

					List<WishListAO.Wish> wishList = mCLLVProductWishListAdapter.getData();
					WishListAO.Wish currentProductWish = wishList.get(position);
					Log.i(TAG, "currentProductWish->" + currentProductWish);

					// =====================================
					// collect the product ids of the list
					// =============================================
					List<Integer> productIdList = new ArrayList<Integer>();
					// The ids are collected in list order, so one position indexes both lists. For
					// example, ids 10, 25 and 7 with a tap at position 1 pass id 25 and position
					// 1.
					for (int i = 0; i < wishList.size(); i++)
					{
						WishListAO.Wish wish = wishList.get(i);
						productIdList.add(wish.getProduct_id());
					}
					
					// Get Current Product Id
					int currentProductId = productIdList.get(position);

					// =============
					// prepare data
					// =============
					Bundle bundle = new Bundle();
					// The list is an ArrayList, which is Serializable, so the cast succeeds.
					bundle.putSerializable("EXTRAS_COMBO_PRODUCT_ID_LIST", (Serializable) productIdList);
					bundle.putInt("EXTRAS_CURRENT_PRODUCT_ID", currentProductId);
					bundle.putInt("EXTRAS_CURRENT_PRODUCT_POSITION", position);

					// =============
					// create
					// =============
					ProductDetailFragment fragment = new ProductDetailFragment();
					fragment.setArguments(bundle);

					// =============
					// push
					// =============
					getNavigationFragment().push(fragment);

				} else
				{// -> judge current SingleDeleteType

					DeleteType.currentDeleteType = DeleteType.None;

					((MapleWishListCell) view).hideDelete();
					mCLLVProductWishListAdapter.resetShowDeletePosition();
				}
			}
		});

		mCLLVProductWishList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{

				// check is showDelete item
				int showPosition = mCLLVProductWishListAdapter.getShowDeletePosition();

				// ===========
				// check in current display list
				// ===========
				int listFirstPosition = mCLLVProductWishList.getFirstVisiblePosition();

				// A long press on the row that already shows the icon hides it again, which
				// toggles the icon.
				if (position == showPosition)
				{
					DeleteType.currentDeleteType = DeleteType.None;

					// -> hide delete icon
					((MapleWishListCell) view).hideDelete();

					// -> reset show delete position
					mCLLVProductWishListAdapter.resetShowDeletePosition();

				} else
				{// -> judge current SingleDeleteType

					// getChildAt indexes only the visible children, so the adapter position is
					// shifted by the first visible position. For example, showPosition 12 with
					// first visible 10 gives child 2. If that index is out of range,
					// ViewGroup.getChildAt returns null, and the old icon is left as it is.
					MapleWishListCell showCell = (MapleWishListCell) mCLLVProductWishList.getChildAt((showPosition - listFirstPosition));
					if (showCell != null)
					{
						// -> hide old delete icon (in the old position)
						((MapleWishListCell) mCLLVProductWishList.getChildAt((showPosition - listFirstPosition))).hideDelete();
					}

					DeleteType.currentDeleteType = DeleteType.Single;

					// -> show delete icon
					((MapleWishListCell) view).showDelete();

					// -> set current show delete position
					mCLLVProductWishListAdapter.setShowDeletePosition(position);
				}

				// consume event
				return true;
			}

		});

	}

	// ----------------------
	// Reload Data Logic
	// ----------------------
	private void handleReloadDataLogic()
	{
		// ======================
		// display cached data
		// ======================
		if (mWishListAO != null)
		{
			List<WishListAO.Wish> wishList = mWishListAO.getWishList();
			mCLLVProductWishListAdapter.setData(wishList);
		}

	}

	// ----------------
	// Release Data
	// ----------------
	private void handleReleaseDataLogic()
	{
		if (mWishListAO != null)
		{
			mWishListAO = null;
		}

	}

	// ----------------
	// Release Views
	// ----------------
	private void handleReleaseViewsLogic()
	{
		// release ImageListView
		if (mCLLVProductWishList != null)
		{
			// The list and adapter references are dropped with the view hierarchy, and the cached
			// mWishListAO stays until onDestroy.
			mCLLVProductWishList = null;
		}

		if (mCLLVProductWishListAdapter != null)
		{
			mCLLVProductWishListAdapter = null;
		}

		// cancel AsyncTask
		if (mGetWishListAsyncTask != null)
		{
			mGetWishListAsyncTask.cancel(true);
			mGetWishListAsyncTask = null;
		}

		// cancel network connection
		APIManager.getInstance().cancelGetWishList();

	}

	// ==========
	// Call API
	// ==========

	// 取得許願清單資訊
	private void callGetWishList()
	{
		// isShowLoading is true only when no list is cached, for example on the first open or
		// after onDestroy cleared the cache.
		boolean isShowLoading = false;
		if (mWishListAO == null)
		{
			isShowLoading = true;
		}
		mGetWishListAsyncTask = new MapleAsyncTask<Void, Void, WishListAO>(getMainActivity(), isShowLoading)
		{

			@Override
			protected WishListAO doInBackground(Void params) throws CLInvalidNetworkException, CLConnectionException,
					XmlPullParserException, ApiErrorException
			{
				WishListAO result = null;

				// API after login -> get UserInfoPO
				UserInfoPO userInfo = getMainActivity().getUserInfoForLoggedIn();
				// With no logged-in user, no request is made and null is returned; doOnSuccess
				// then changes nothing.
				if (userInfo != null)
				{
					// =============
					// get userInfo to update Data
					// =============
					String email = null, sessionCode = null;
					AccountAO accountAO = userInfo.getAccount();
					if (accountAO != null)
					{
						AccountAO.Member member = accountAO.getMember();
						if (member != null)
						{
							email = member.getEmail();
							// If the account or member is missing, email and sessionCode stay null
							// and are still passed to getWishList.
							sessionCode = member.getSession_code();
						}
					}

					// =============
					// callAPI
					// =============
					// callAPI for GetWishList
					result = APIManager.getInstance().getWishList(email, sessionCode);
				}

				return result;
			}

			@Override
			protected void doOnSuccess(WishListAO result)
			{
				Log.i(TAG, "doOnSuccess result-:" + result);

				// Only a result with status "0" replaces the cache and the adapter data. Any other
				// status leaves the list already shown.
				if (result != null && result.getStatus().equals("0"))
				{

					// callback data
					mWishListAO = result;

					// update ListViewData
					if (mWishListAO != null)
					{
						List<WishListAO.Wish> wishList = mWishListAO.getWishList();
						mCLLVProductWishListAdapter.setData(wishList);
					}
				}

			}

		};
		mGetWishListAsyncTask.execute();

	}

	// --------------
	// OnDateChangeListener
	// --------------
	private final ProductWishListAdapter.OnDateChangeListener onDateChangeListener = new ProductWishListAdapter.OnDateChangeListener()
	{

		@Override
		public void onDataChange(boolean isListEmpty)
		{
			// The adapter reports whether its list is empty after a data change, and the empty
			// text is shown only in that case.
			if (isListEmpty == false)
			{
				mEmptyText.setVisibility(View.GONE);
			} else
			{
				mEmptyText.setVisibility(View.VISIBLE);
			}

		}
	};
}
