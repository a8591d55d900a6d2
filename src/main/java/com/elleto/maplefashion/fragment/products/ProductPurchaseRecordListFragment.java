/*
 * Lists the logged-in user's orders and opens one of them in ProductPurchaseRecordDetailFragment
 * when its row is tapped. onCreateView binds the list, sets the adapter and starts a background
 * fetch. The fetch sends the member's email and session code from the stored user info to
 * APIManager. When the response status is "0", it keeps the returned list in mOrderList and hands
 * the same list to the adapter, so list positions index into mOrderList. onDestroyView cancels
 * both the task and the API request.
 */
package com.elleto.maplefashion.fragment.products;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.ProductPurchaseRecordListAdapter;
import com.elleto.maplefashion.component.MapleProductPurchaseRecordListCell;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.OrderListAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;

import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ProductPurchaseRecordListFragment extends MapleFragment
{
	private static final String TAG = ProductPurchaseRecordListFragment.class.getSimpleName();
	
	private static final String KEY_STORE_PURCHASE_RECORD_LIST_AO_KEY = "KEY_STORE_PURCHASE_RECORD_LIST_AO_KEY";
	
	/**
	 * Replaced only by a successful response with status "0"; the click listener reads it by row
	 * position, relying on it being the same list passed to the adapter.
	 */
	private List<OrderListAO.Order> mOrderList;

    /** Widget */
    private ListView mLVPurchaseRecordList;
    
    private TextView mLVEmptyText;
    
    /** Adapter */
    private ProductPurchaseRecordListAdapter mCLLVPurchaseRecordListAdapter;

    private MapleAsyncTask<Void, Void, OrderListAO> mGetOrderListAsyncTask;
    
    /** 刪除的种类 */
    private static enum DeleteType
    {
        /** 单独删除 */
        Single, /** 多重删除 */
        Multiple, /** 无删除 */
        None;

        /** 当前的删除种类 */
        public static DeleteType currentDeleteType = None;
    }
    
    @Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View contentViews = inflater.inflate(R.layout.page_product_purchase_record_list, container, false);
		handleInitViewsLogic(contentViews);
		handleInitDataLogic();
		handleSetListenerLogic();
		return contentViews;
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		handleReleaseViewsLogic();
	}
	
	private void handleInitViewsLogic(View contentViews)
	{
		mLVPurchaseRecordList = (ListView)contentViews.findViewById(R.id.page_product_purchase_record_list_mLVPurchaseRecordList);
		mLVEmptyText = (TextView)contentViews.findViewById(R.id.page_product_purchase_record_list_mLVEmptyText);
	}
	
	private void handleInitDataLogic()
	{
		mCLLVPurchaseRecordListAdapter = new ProductPurchaseRecordListAdapter(getMainActivity());
		mLVPurchaseRecordList.setAdapter(mCLLVPurchaseRecordListAdapter);
		
		 callGetOrderList();               
	}
	
	private void handleSetListenerLogic()
	{
		mLVPurchaseRecordList.setOnItemClickListener(mPurchaseRecordListItermClickListener);
	}
	
	/**
	 * Cancels the task with interruption and drops the reference, then asks APIManager to cancel
	 * the order-list request, so the pending load is abandoned once the views go away.
	 */
	private void handleReleaseViewsLogic()
	{
		if(mGetOrderListAsyncTask != null)
		{
			mGetOrderListAsyncTask.cancel(true);
			mGetOrderListAsyncTask = null;
		}
		
		APIManager.getInstance().cancelGetOrderList();
	}
	
	private final AdapterView.OnItemClickListener mPurchaseRecordListItermClickListener = new AdapterView.OnItemClickListener() 
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The adapter tracks at most one row showing its delete control. Tapping that same row
            // closes the control instead of opening the order. The view is cast to
            // MapleProductPurchaseRecordListCell because that is the row type this branch expects.
            int showDeletePosition = mCLLVPurchaseRecordListAdapter.getShowDeletePosition();
            if(position == showDeletePosition) // 点击了显示删除的项，则取消删除状态
            {
            	DeleteType.currentDeleteType = DeleteType.None;
                MapleProductPurchaseRecordListCell cr = (MapleProductPurchaseRecordListCell)view;
                cr.hideDelete();
                mCLLVPurchaseRecordListAdapter.resetShowDeletePosition();
            }
            else // 跳到详情页
            {
                // The tapped order is passed whole as a Serializable argument under the key the
                // detail fragment reads in its onCreate.
                OrderListAO.Order currentOrder = mOrderList.get(position);
                if(currentOrder != null)
                {
                	Bundle bundle = new Bundle();
        			bundle.putSerializable("EXTRAS_CURRENT_ORDER_CONTENT", currentOrder);			
        			
        			final MapleFragment supportFragment = new ProductPurchaseRecordDetailFragment();
        			supportFragment.setArguments(bundle);        			
        			getNavigationFragment().push(supportFragment);
                }
            }
        }     
    };
    
    /**
     * Starts one background fetch and keeps the task in mGetOrderListAsyncTask so
     * handleReleaseViewsLogic can cancel it.
     */
    public void callGetOrderList()
	{
		mGetOrderListAsyncTask = new MapleAsyncTask<Void, Void, OrderListAO>(this.getMainActivity(), true, false)
		{
			@Override
			protected OrderListAO doInBackground(Void params) throws CLInvalidNetworkException, CLConnectionException, XmlPullParserException, ApiErrorException
			{
				String mEmail = null;
		    	String mSessionCode = null;
		    	// Email and session code are read through three nested objects; any null level
		    	// leaves both values null.
		    	UserInfoPO userInfoPO = getMainActivity().getUserInfoForLoggedIn();
				if(userInfoPO != null)
				{
					AccountAO accountAO = userInfoPO.getAccount();
					if(accountAO != null)
					{
						AccountAO.Member member = accountAO.getMember();
						
						if(member != null)
						{
							mEmail = member.getEmail();
							mSessionCode = member.getSession_code();
							Log.i(TAG, TAG + "---mEmail---" + mEmail);
						}				
					}
				}
				OrderListAO responseAO = null;
				// A single request is made from start 0 with limit 9999, and no further pages are
				// ever requested.
				int page_start = 0;
				int page_limit = 9999;
				// Without both credentials no request is sent and null is returned, which
				// doOnSuccess treats as "not logged in".
				if(mEmail != null && mSessionCode != null) // 不為空時才執行
				{
					// 帶帳號
					responseAO = APIManager.getInstance().getOrderList(mEmail, mSessionCode, page_start, page_limit);
				}
				
				return responseAO;
			}

			@Override
			protected void doOnSuccess(OrderListAO responseAO)
			{
				// A null response means no logged-in credentials were found. A non-null response
				// with a status other than "0" changes nothing and shows no message.
				if(responseAO != null)
				{
					String status = responseAO.getStatus();
					if("0".equals(status))
					{
						mOrderList = responseAO.getOrderList();
						mCLLVPurchaseRecordListAdapter.setData(mOrderList);
					}
				}
				else
				{
					// 先登录
	       		   	MapleDialogUtil.showCommonSingleAlert(getMainActivity(), getString(R.string.please_login));
				}
				
				// Runs for every outcome: the empty text appears whenever mOrderList is null or
				// empty, including after a failed status or the login prompt.
				if(mOrderList != null && mOrderList.size() > 0)
				{
					mLVEmptyText.setVisibility(View.GONE);
				}
				else
				{
					mLVEmptyText.setVisibility(View.VISIBLE);
				}
			}
		};

		mGetOrderListAsyncTask.execute();
	}
}
