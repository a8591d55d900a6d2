/*
 * Shows a list of banners fetched from the API. When a banner is tapped, the navigation root is
 * replaced with a product grid, a promotion page or a video list, depending on the banner's type.
 * onCreateView binds the list view, attaches the adapter and starts the banner fetch, then
 * installs the click listener. The adapter's data is the shared state: the fetch fills it on
 * success, and the click handler reads it back by row position. A separate helper reads a
 * notification code type from the arguments and pushes a promotion or video page for it.
 */
package com.elleto.maplefashion.fragment.landingpages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gt.cl.component.listview.CLImageListView;
import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.MapleOptionsListAdapter;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.products.ProductGridFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.BannerListAO;
import com.elleto.maplefashion.util.MapleAsyncTask;

import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class LandingPageFragment extends MapleFragment {

	private static final String TAG = LandingPageFragment.class.getSimpleName();
	
    private CLImageListView mCLImgLVOptions;					// 选项列表
    
    //data
    private MapleOptionsListAdapter mOptionsAdapter;			// 选项列表适配器

    //sub thread
	private MapleAsyncTask<Void, Void, BannerListAO> mGetBannerListAsyncTask;		//选项列表获取
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentViews = inflater.inflate(R.layout.page_landing_page, container, false);						// 找到本页内容
        // This must run first, because the data and listener steps both use the list view it
        // assigns, and reordering them would throw a NullPointerException.
        handleInitViewsLogic(contentViews); 		// 动态添加布局
        handleInitDataLogic();      				// 对UI赋值
        handleSetListenerLogic();   				// 监听器
        return contentViews;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
    private void handleInitViewsLogic(View contentViews) {
    	mCLImgLVOptions = (CLImageListView) contentViews.findViewById(R.id.page_landing_page_mCLImgLVOptions);
	}
    
    private void handleInitDataLogic() {
    	
    	mCLImgLVOptions.setIsAutoLoadImage(true);
    	
    	// landing options
    	mOptionsAdapter = new MapleOptionsListAdapter(getMainActivity());
    	mCLImgLVOptions.setAdapter(mOptionsAdapter);
    	// The fetch is asynchronous, so the adapter has no banners from the API until doOnSuccess
    	// hands them over.
    	callGetBanner();
    }
    
    private void handleSetListenerLogic() {
    	
    	// landing options
    	mCLImgLVOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header view, so the row position indexes the adapter's banner
                // list directly: position 2 is banners.get(2).
                List<BannerListAO.Banner> banners = mOptionsAdapter.getmData();
                BannerListAO.Banner currentBanner = banners.get(position);
                String type = currentBanner.getType();
                MapleFragment rootFragment = null;
                Bundle bundle = new Bundle();
                
            	// The banner type is compared case-insensitively with string resources. A type
            	// that matches none of them leaves rootFragment null, so the tap does nothing.
            	if (getString(R.string.new_product_type).equalsIgnoreCase(type)) {
            		// The product grid gets the product type under one key, and
            		// EXTRAS_BUNDLE_CONTENT_EXTRAS names that key so the grid knows where to look.
            		bundle.putString("EXTRAS_NEW_PRODUCT_INFO", Constants.ProdType.CKBNEW.toString());
            		bundle.putString("EXTRAS_BUNDLE_CONTENT_EXTRAS", "EXTRAS_NEW_PRODUCT_INFO");
            		rootFragment = new ProductGridFragment();
            	} else if (getString(R.string.promotion_type).equalsIgnoreCase(type)) {
            		rootFragment = new PromotionFragment();
            	} else if (getString(R.string.video_type).equalsIgnoreCase(type)) {
            		rootFragment = new VideoListFragment();
            	} 
            	
            	if (rootFragment != null) {
            		// The promotion and video pages receive the empty bundle, and the new fragment
            		// replaces the navigation root instead of being pushed.
            		rootFragment.setArguments(bundle);
            		getMainActivity().setNavigationRootFragment(rootFragment);
            	}
			}
		});
    }
    
    // sub-thread
    public void callGetBanner() {
    	// doInBackground performs the API call and its result is passed to doOnSuccess. The two
    	// constructor flags are passed through unchanged.
    	mGetBannerListAsyncTask = new MapleAsyncTask<Void, Void, BannerListAO>(getMainActivity(), true, false) {
			@Override
			protected BannerListAO doInBackground(Void params) throws CLInvalidNetworkException, CLConnectionException, XmlPullParserException, ApiErrorException {
				BannerListAO result = APIManager.getInstance().getBanner();

				return result;
			}
			@Override
			protected void doOnSuccess(BannerListAO result) {
				// A null result leaves the adapter's current data as it was, and no empty-state
				// tip is shown here.
				if (result != null) {
					mOptionsAdapter.setmData(result.getBannerList());
				}
			}
		};
		mGetBannerListAsyncTask.execute();
    }
    
    /**
     * Acts on a notification code type at most once: the key is overwritten with null, so a later
     * call reads null and skips. Unlike a banner tap, this pushes the page onto the navigation
     * stack rather than replacing the root.
     */
    private void checkGCMCodeType() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			String codeType = bundle.getString("NOTIFICATION_CODE_TYPE");
			if (codeType != null) {
				bundle.putString("NOTIFICATION_CODE_TYPE", null);
				MapleFragment rootFragment = null;

				if (Constants.GCMCodeType.PROMOTION.toString().equals(codeType)) {
					rootFragment = new PromotionFragment();
				} else if (Constants.GCMCodeType.VIDEO.toString().equals(codeType)) {
					rootFragment = new VideoListFragment();
				}

				if (rootFragment != null) {
					getNavigationFragment().push(rootFragment);
				}
			}
		}
	}
    
}
