/*
 * Shows one product in detail inside a horizontal pager whose pages are the products listed in
 * mComboProductIdList; each page holds a vertical gallery of images for the chosen color. onCreate
 * takes the product id, its position and the id list from saved state or arguments. onCreateView
 * binds views, reads the login email and session, and starts callGetProductDetails, whose success
 * callback fills the header, arrows, labels, price, related cell, wish icon, purchase panel,
 * images and GA page string in that order. Swipes and arrow taps go back through
 * callGetProductDetails. Related-cell taps push a new instance of this fragment. The purchase
 * panel's callbacks drive wish-list changes, adding to the cart, and sharing to WhatsApp, Weibo or
 * Facebook; Facebook status messages come back through facebookHandler.
 */
package com.elleto.maplefashion.fragment.products;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.gt.facebook.FacebookManager;
import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.gt.cl.util.CLPriceUtil;
import com.elleto.maplefashion.ApiConstants;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.ProductsViewPageAdapter;
import com.elleto.maplefashion.component.MapleIndicator;
import com.elleto.maplefashion.component.MapleOnlineService;
import com.elleto.maplefashion.component.MaplePurchaseOptionCell;
import com.elleto.maplefashion.component.MapleRelatedCell;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.verticalviewpager.VerticalViewPager;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.accounts.LoginFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.CommonAO;
import com.elleto.maplefashion.pojo.ao.ProductDetailAO;
import com.elleto.maplefashion.pojo.ao.UpdateShopCarAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;
import com.elleto.maplefashion.util.MapleUtil;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.gt.AccessTokenKeeper;
import com.sina.weibo.sdk.gt.WeiboShareActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.gt.ga.v2.GAManager;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Pushed on the navigation stack with the EXTRAS_* arguments that onCreate reads.
 * mCurrentProductId and mCurrentProductPosition must keep pointing at the same entry of
 * mComboProductIdList, and every handler that changes one also changes the other.
 */
public class ProductDetailFragment extends MapleFragment {

	
    // ===========================================================
    // Constants
    // ===========================================================

    private static final String TAG = ProductDetailFragment.class.getSimpleName();
    /**
     * Keys that onSaveInstanceState writes and onCreate reads back; only the id, the position and
     * the id list survive recreation, and everything else is fetched again from the server.
     */
    public final static String KEY_STORE_COMBO_PRODUCT_ID_LIST = "KEY_STORE_COMBO_PRODUCT_ID_LIST";
    public final static String KEY_STORE_CURRENT_PRODUCT_ID = "KEY_STORE_CURRENT_PRODUCT_ID";
    public final static String KEY_STORE_CURRENT_PRODUCT_POSITION = "KEY_STORE_CURRENT_PRODUCT_POSITION";
    
    /**
     * Read from AccessTokenKeeper on each Weibo share, and replaced by AuthListener after a fresh
     * authorization.
     */
    private Oauth2AccessToken mAccessToken;
    /**
     * Built on the first Weibo share that finds no valid token, then reused for later
     * authorizations.
     */
    private WeiboAuth mWeiboAuth;

    // ===========================================================
    // Fields
    // ===========================================================

    private ViewPager mVPProductsViewPager;
    /**
     * Bottom option buttons; mClickListener tells them apart by view id, and the selected state
     * marks which panel is showing.
     */
    private ImageView mImgVInfo;
    private ImageView mImgVChart;
    private ImageView mImgVRelated;
    private ImageView mImgVPurchaseOption;
    private ImageView mBtnNextLeft;
    private ImageView mBtnNextRight;
    /**
     * Label icons that initProductLable hides and then shows one by one from the product's flags.
     */
    private ImageView mImgVNew;
    private ImageView mImgVTop;
    private ImageView mImgVSetting;
    /**
     * Dot indicator for the vertical gallery; its count is set from the current color's image list
     * and its index follows vertical swipes.
     */
    private MapleIndicator mIndicator;
    private MaplePurchaseOptionCell mPurchaseOptionCell;
    private MapleRelatedCell mRelatedCell;
    private MapleTextView mTxtPrice;
    private MapleTextView mTxtSpecialOffer;
    /**
     * Replaced on every initProductPhotos call, but its getDatas list is carried over, so the
     * image lists of pages loaded earlier are kept.
     */
    private ProductsViewPageAdapter mProductsViewPageAdapter;
    /**
     * Each task field is replaced on every call and cancelled in handleReleaseViewsLogic when the
     * view goes away.
     */
    private MapleAsyncTask<Void, Void, ProductDetailAO> mGetProductDetailsAsyncTask;
    private MapleAsyncTask<Void, Void, CommonAO> mRegistrationWishListAsyncTask;
    private MapleAsyncTask<Void, Void, CommonAO> mDeleteWishListAsyncTask;
    private MapleAsyncTask<Void, Void, UpdateShopCarAO> mAddShopCarAsyncTask;
    
    /**
     * Product id that was requested; mCurrentProductCode holds the id the server returned and is
     * what the purchase panel gets.
     */
    private int mCurrentProductId;
    private int mCurrentProductCode;
    private int mCurrentProductPosition;
    /**
     * Taken from the server's isWishList and flipped by a successful add or delete; it decides
     * which wish-list API the heart button calls.
     */
    private boolean mCurrentProductIsWish;
    private boolean mIsNewProduct;
    private boolean mIsTopProduct;
    private boolean mIsSeasonsProduct;
    /**
     * Base price, given back to the purchase panel when a size change reports no price.
     */
    private float mCurrentProductPrice;
    private String mCurrentProductName;
    private String mCurrentProductPath;
    /**
     * Holds the same thumbnail URL as mCurrentProductPath; sharing code passes it on.
     */
    private String mCurrentProductPicture;//图片url
    /**
     * Name joined directly to material, so "Dress" and "Silk" give "DressSilk"; shareFaceBook may
     * shorten it in place.
     */
    private String mCurrentProductDescription;//描述
    /**
     * Ordered ids of the products that can be paged; its size is the number of horizontal pages,
     * and positions index into it.
     */
    private List<Integer> mComboProductIdList;
    private List<ProductDetailAO.Product.Color> mCurrentProductColors;
    private List<ProductDetailAO.Product.Combo> mCurrentProductCombolist;
    /**
     * One entry per color, mapping the color to its size list, rebuilt on each
     * initPurchaseOptionCell.
     */
    private Map<ProductDetailAO.Product.Color, List<ProductDetailAO.Product.Color.Size>> mCurrentProductAllSizes;
    private ProductDetailAO.Product mCurrentProductDetail;
    /**
     * Both stay null while logged out; the wish-list, cart and wish-icon code tests both before
     * calling the API.
     */
    private String mEmail = null;
    private String mSessionCode = null;
    /**
     * GA page path built in callGA; until then every GA event uses an empty category.
     */
    String mPageViewStr = null;
    /**
     * Sharing panel, created on the first share tap and reused; its click listener is set again on
     * each tap.
     */
    private MapleOnlineService mMosSharingPanel;
    
    /**
     * Only comes from the arguments, not from saved state; it is passed on to LoginFragment.
     */
    private String mProductDetailFragmentPushKey;
    /**
     * Root view, kept so that facebookHandler can show it and hide the soft keyboard through its
     * window token.
     */
    private View mContentViews;
    /**
     * Created on demand by showWaitDialog and set to null when dismissed or cancelled, so the next
     * show builds a new one.
     */
    private ProgressDialog mDialog;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the values needed to load the same product again are saved; details, prices and
        // images are reloaded on recreation.
        outState.putInt(KEY_STORE_CURRENT_PRODUCT_ID, mCurrentProductId);
        outState.putInt(KEY_STORE_CURRENT_PRODUCT_POSITION, mCurrentProductPosition);
        outState.putSerializable(KEY_STORE_COMBO_PRODUCT_ID_LIST, (Serializable) mComboProductIdList);
        
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	//region 数据处理分支语句块
		if (savedInstanceState != null) { // 如果page页面statu被回收过，则用保存的数据重新恢复page页面需要用到的数据
			// Saved state wins over arguments, so after a swipe the recreated page opens on the
			// product last shown, not on the one first passed in.
			mCurrentProductId = savedInstanceState.getInt(KEY_STORE_CURRENT_PRODUCT_ID);
			mCurrentProductPosition = savedInstanceState.getInt(KEY_STORE_CURRENT_PRODUCT_POSITION);
			mComboProductIdList = (List<Integer>) savedInstanceState.getSerializable(KEY_STORE_COMBO_PRODUCT_ID_LIST);
		}
		else {
			Bundle bundle = getArguments();
			// Uses the same keys that mCurrentProductComboOnClickListener writes; with no
			// arguments the id and the position stay 0.
			if (bundle != null && bundle.size() > 0) {
				mCurrentProductId = bundle.getInt("EXTRAS_CURRENT_PRODUCT_ID");
				mCurrentProductPosition = bundle.getInt("EXTRAS_CURRENT_PRODUCT_POSITION");
				mComboProductIdList = (List<Integer>) bundle.getSerializable("EXTRAS_COMBO_PRODUCT_ID_LIST");
				mProductDetailFragmentPushKey = bundle.getString("EXTRAS_NAVIGATION_PUSH_KEY");
			}
		}
		//endregion
    }
    
    /**
     * Order matters: handleInitDataLogic uses the pager and panels found by handleInitViewsLogic,
     * and listeners are attached only after the first request has been started.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //view
        View contentViews = inflater.inflate(R.layout.page_product_detail, container, false);
        // Kept for facebookHandler, which needs a view to post delayed keyboard hiding and to show
        // again.
        mContentViews = contentViews;

        //initialize all the views
        handleInitViewsLogic(contentViews);
		//initialize all the data
        handleInitDataLogic();
        //set listener to all views
        handleSetListenerLogic();
        
        return contentViews;
    }

    @Override
    public void onResume() {
    	super.onResume();

        // Puts the header title and menu back for this product when the page returns to the front;
        // before the first load finishes, mCurrentProductDetail is null and nothing changes.
        initHeaderDetail();
        
    }

    @Override
    public void onDestroy() {
        // Detaches facebookHandler from the FacebookManager singleton, so no further status
        // messages are sent to this fragment.
        super.onDestroy();

        //releases all data
        handleReleaseDataLogic();
    }
    
    @Override
    public void onDestroyView() {
        // Runs before onDestroy; drops view references and cancels requests that would otherwise
        // update released views.
        super.onDestroyView();

        //releases all the views
        handleReleaseViewsLogic();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * 初始化view
     */
    private void handleInitViewsLogic(View contentViews) {
        mVPProductsViewPager = (ViewPager) contentViews.findViewById(R.id.page_product_detail_mVPProductsViewPager);
        // Pager height is the content height minus the header and bottom-options heights plus 10
        // px, each dimension cut to int; for example, 1700 - 120 - 300 + 10 = 1290.
        int viewPagerHeight = MapleUtil.getAndroidContentHeight(getMainActivity()) - 
        		                                                (int)getResources().getDimension(R.dimen.maple_header_height) - 
        		                                                (int)getResources().getDimension(R.dimen.product_detail_bottom_options_height) + 10; 
        mVPProductsViewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewPagerHeight));
        mImgVNew = (ImageView) contentViews.findViewById(R.id.page_product_detail_mImgVNew);
        mImgVTop = (ImageView) contentViews.findViewById(R.id.page_product_detail_mImgVTop);
        mImgVSetting = (ImageView) contentViews.findViewById(R.id.page_product_detail_mImgVSetting);
        mIndicator = (MapleIndicator) contentViews.findViewById(R.id.page_product_detail_mIndicator);
        mImgVInfo = (ImageView) contentViews.findViewById(R.id.page_product_detail_mLLDetailsOptions_mImgVInfo);
        mImgVChart = (ImageView) contentViews.findViewById(R.id.page_product_detail_mLLDetailsOptions_mImgVChart);
        mImgVRelated = (ImageView) contentViews.findViewById(R.id.page_product_detail_mLLDetailsOptions_mImgVRelated);
        mImgVPurchaseOption = (ImageView) contentViews.findViewById(R.id.page_product_detail_mLLDetailsOptions_mImgVPurchaseOption);
        // The purchase option button starts selected; hiddenOtherOptions and mClickListener move
        // the selection between it and the related button.
        mImgVPurchaseOption.setSelected(true);
        mBtnNextLeft = (ImageView) contentViews.findViewById(R.id.page_product_detail_mBtnNextLeft);
        mBtnNextRight = (ImageView) contentViews.findViewById(R.id.page_product_detail_mBtnNextRight);
        mTxtPrice = (MapleTextView) contentViews.findViewById(R.id.page_product_detail_mTxtPrice);
        mTxtPrice.changeFontStyleForHelveticaNeue(true);
        mTxtSpecialOffer = (MapleTextView) contentViews.findViewById(R.id.page_product_detail_mTxtSpecialOffer);
        mTxtSpecialOffer.changeFontStyleForHelveticaNeue(true);
        mPurchaseOptionCell = (MaplePurchaseOptionCell) contentViews.findViewById(R.id.page_product_detail_mPurchaseOptionCell);
        mRelatedCell = (MapleRelatedCell) contentViews.findViewById(R.id.page_product_detail_mRelatedCell);
    }

    /**
     * 初始化数据
     */
    private void handleInitDataLogic() {
    	
    	// Must run before the detail request, which sends mEmail and mSessionCode with the product
    	// id.
    	getUserEmailAndSessionCode();
    	
    	//设置预见页数
    	mVPProductsViewPager.setOffscreenPageLimit(2);
    	
        // Loads the product at the current position; the pager keeps two pages on each side alive,
        // as set just above.
        handlereloadDataLogic();
    }

    /**
     * set listener to all views
     */
    private void handleSetListenerLogic() {

    	// A swipe starts a new detail request; initProductPhotos detaches this listener while it
    	// rebuilds the adapter and then attaches it again.
    	mVPProductsViewPager.setOnPageChangeListener(mProductsViewPagerOnPageChangeListener);
        
    	// One listener serves all four option buttons and branches on the view id.
    	mImgVInfo.setOnClickListener(mClickListener);
        mImgVChart.setOnClickListener(mClickListener);
        mImgVRelated.setOnClickListener(mClickListener);
        mImgVPurchaseOption.setOnClickListener(mClickListener);
        
        // Both arrows share one listener, which moves the position by one and reloads.
        mBtnNextLeft.setOnClickListener(mChangeProductBtnListener);
        mBtnNextRight.setOnClickListener(mChangeProductBtnListener);
    }

    /**
     * 释放view
     */
    private void handleReleaseViewsLogic() {

    	// Removes pager and panel children and nulls each reference so the destroyed view tree is
    	// not held by the fragment.
    	if (mVPProductsViewPager != null) {
    		mVPProductsViewPager.removeAllViews();
    		mVPProductsViewPager = null;
    	}
    	
    	if (mIndicator != null) {
    		mIndicator.removeAllViews();
    		mIndicator = null;
    	}
    	
    	if (mImgVInfo != null) {
    		mImgVInfo = null;
    	}
    	
    	if (mImgVChart != null) {
    		mImgVChart = null;
    	}
    	
    	if (mImgVRelated != null) {
    		mImgVRelated = null;
    	}
    	
    	if (mImgVPurchaseOption != null) {
    		mImgVPurchaseOption = null;
    	}
    	
    	if (mBtnNextLeft != null) {
    		mBtnNextLeft = null;
    	}
    	
    	if (mBtnNextRight != null) {
    		mBtnNextRight = null;
    	}
    	
    	if (mTxtPrice != null) {
    		mTxtPrice = null;
    	}
    	
    	if (mTxtSpecialOffer != null) {
    		mTxtSpecialOffer = null;
    	}
    	
    	if (mPurchaseOptionCell != null) {
    		mPurchaseOptionCell.removeAllViews();
    		mPurchaseOptionCell = null;
    	}
    	
    	if (mRelatedCell != null) {
    		mRelatedCell.removeAllViews();
    		mRelatedCell = null;
    	}
    	
    	// Cancels and drops each pending task; a new onCreateView starts fresh requests through
    	// handleInitDataLogic.
    	if (mGetProductDetailsAsyncTask != null) {
    		mGetProductDetailsAsyncTask.cancel(true);
    		mGetProductDetailsAsyncTask = null;
    	}
    	
    	if (mRegistrationWishListAsyncTask != null) {
    		mRegistrationWishListAsyncTask.cancel(true);
    		mRegistrationWishListAsyncTask = null;
    	}
    	
    	if (mDeleteWishListAsyncTask != null) {
    		mDeleteWishListAsyncTask.cancel(true);
    		mDeleteWishListAsyncTask = null;
    	}
    	
    	if (mAddShopCarAsyncTask != null) {
    		mAddShopCarAsyncTask.cancel(true);
    		mAddShopCarAsyncTask = null;
    	}
    	
    	// Also asks the APIManager singleton to cancel its own pending requests for detail, wish
    	// list and cart.
    	APIManager.getInstance().cancelGetProductDetail();
    	APIManager.getInstance().cancelRegistrationWishList();
    	APIManager.getInstance().cancelRegistrationWishList();
    	APIManager.getInstance().cancelAddShopCar();
    }
    
    /**
     * 释放data
     */
    private void handleReleaseDataLogic() {
    	
    	// The handler is set by facebookLogin, faceBookLogout and the Facebook share click;
    	// clearing it here ends those callbacks.
    	FacebookManager.getInstance().setHandler(null);
    }
    
    /**
     * 获取Email和SessionCode
     */
    private void getUserEmailAndSessionCode() {
    	
    	// Both fields are set together: a missing user info, account or member sets both to null,
    	// so a non-null pair means a logged-in member.
    	UserInfoPO userInfo = getMainActivity().getUserInfoForLoggedIn();
        if (userInfo != null) {
        	AccountAO accountAO = userInfo.getAccount();
        	if (accountAO != null) {
        		AccountAO.Member member = accountAO.getMember();
	    		if (member != null) {
	    			mEmail = member.getEmail();
	    			mSessionCode = member.getSession_code();
			    	Log.i(TAG, TAG + "---mEmail---" + mEmail);
	    		} else {
	    			mEmail = null;
			    	mSessionCode = null;
	    		}
        	} else {
        		mEmail = null;
		    	mSessionCode = null;
        	}
        } else {
        	mEmail = null;
        	mSessionCode = null;
        }
    }
    
    /**
     * 重新刷新数据
     */
    private void handlereloadDataLogic() {
    	
    	// Reloads whatever product the id and position fields point at now.
    	callGetProductDetails(mCurrentProductId, mCurrentProductPosition);
    }
    
    /**
     * 根据case名称显示相应的网络进度控件，进行网络请求，处理网络请求返回的结果。
     */
    private void callGetProductDetails(final int prodId, final int productIdListPostion) {
    	
    	// Clears both panels before the request, so the previous product's options and related
    	// items are not shown while loading.
    	mPurchaseOptionCell.removeAllData();
    	mRelatedCell.removeAllData();
    	mGetProductDetailsAsyncTask = new MapleAsyncTask<Void, Void, ProductDetailAO>(getMainActivity(), true, false) {

    		//此函数中的业务逻辑函数运行在子线程中，用于网络请求，及处理需要耗时长的业务逻辑
			@Override
			protected ProductDetailAO doInBackground(Void param) throws CLInvalidNetworkException, CLConnectionException, XmlPullParserException, ApiErrorException {
				// Sends the product id along with the login email and session, which are null when
				// logged out.
				ProductDetailAO result = APIManager.getInstance().getProductDetail(prodId, mEmail, mSessionCode);
				Log.i(TAG, TAG + "---ProductDetailAO---" + result.toString());
				Log.i(TAG, TAG + "---mEmail---" + mEmail);
				return result;
			}
			
			//此函数中的业务逻辑函数运行在UI主线程中。
			@Override
			protected void doOnSuccess(ProductDetailAO result) {
				
				// Order matters: initProductDetailData fills the fields that the label, price,
				// purchase and GA steps read; initPurchaseOptionCell returns the default color
				// index used to pick images; and the position used is the one captured when this
				// call began.
				if (result != null) {
					
					//初始化ProductDetailAO对象
					mCurrentProductDetail = result.getProduct();
					//初始化Header数据
					initHeaderDetail();
					//显示隐藏上一页，下一页按钮
					showChangeProductBtn();
					//初始化产品细节数据
					initProductDetailData();
					//初始化产品标签新旧，置顶和季节信息
					initProductLable();
					//初始化原始价格
					initPrice();
					//初始化相关组合
					initRelatedCell();
					//初始化收藏勾
					if (mEmail != null && mSessionCode != null) {
						// The wish icon is set only when logged in; otherwise the button keeps its
						// current background.
						checkWishIcon();
					}
					//初始化选购面板
					int colorPosition = initPurchaseOptionCell();
					//根据颜色位置，设置产品图片
					setProductPhotoByColorPosition(productIdListPostion, colorPosition);
					//调用GA统计
					callGA();
				}
			}
		};
		mGetProductDetailsAsyncTask.execute();
    }
    
    /**
     * 根据case名称显示相应的网络进度控件，进行网络请求，处理网络请求返回的结果。
     */
    private void callDeleteWishList() {
    	
    	// Returns null when either credential is missing, and doOnSuccess then does nothing.
    	mDeleteWishListAsyncTask = new MapleAsyncTask<Void, Void, CommonAO>(getMainActivity(), false, false) {

    		//此函数中的业务逻辑函数运行在子线程中，用于网络请求，及处理需要耗时长的业务逻辑
			@Override
			protected CommonAO doInBackground(Void param) throws CLInvalidNetworkException, CLConnectionException, XmlPullParserException, ApiErrorException {
				CommonAO result = null;
				if (mEmail != null && mSessionCode != null) {
					result = APIManager.getInstance().deleteWishList(mEmail, mSessionCode, mCurrentProductId);
				}
				return result;
			}
			
			//此函数中的业务逻辑函数运行在UI主线程中。
			@Override
			protected void doOnSuccess(CommonAO result) {
				
				// Only status "0" counts as removed; any other status leaves the flag and icon as
				// they were.
				if (result != null && "0".equals(result.getStatus())) {
					
					mCurrentProductIsWish = false;
					Toast.makeText(getMainActivity(), getString(R.string.remove_from_wishlist_success), Toast.LENGTH_SHORT).show();
					checkWishIcon();
				}
			}
		};
		mDeleteWishListAsyncTask.execute();
    }

    /**
     * 根据case名称显示相应的网络进度控件，进行网络请求，处理网络请求返回的结果。
     */
    private void callRegistrationWishList() {
    	
    	// Returns null when either credential is missing; the success callback treats null as a
    	// need to log in.
    	mRegistrationWishListAsyncTask = new MapleAsyncTask<Void, Void, CommonAO>(getMainActivity(), false, false) {

    		//此函数中的业务逻辑函数运行在子线程中，用于网络请求，及处理需要耗时长的业务逻辑
			@Override
			protected CommonAO doInBackground(Void param) throws CLInvalidNetworkException, CLConnectionException, XmlPullParserException, ApiErrorException {
				CommonAO result = null;
				if (mEmail != null && mSessionCode != null) {
					result = APIManager.getInstance().registrationWishList(mEmail, mSessionCode, mCurrentProductId);
				}
				return result;
			}
			
			//此函数中的业务逻辑函数运行在UI主线程中。
			@Override
			protected void doOnSuccess(CommonAO result) {
				
				// A null result opens the login prompt; a non-null result with a status other than
				// "0" is ignored with no message.
				if (result != null) {
					
					if ("0".equals(result.getStatus())) {
						mCurrentProductIsWish = true;
						Toast.makeText(getMainActivity(), getString(R.string.add_to_wishlist_success), Toast.LENGTH_SHORT).show();
						checkWishIcon();
					}
				} else {
					goToLogin();
				}
				
			}
		};
		mRegistrationWishListAsyncTask.execute();
    }

    /**
     * 调用登录对话框
     */
    private void goToLogin() {

    	// Two-button alert; only the right-button callback is given, and it pushes LoginFragment
    	// with this page's push key.
    	MapleDialogUtil.showCommonTwoButtonAlert(getMainActivity(), getString(R.string.please_login), getString(R.string.common_cancel), getString(R.string.common_ok), new MapleDialogUtil.OnMapleRightBtnListener() {

			@Override
			public void clickRightBtn() {
				//进行登录跳转
				Bundle bundle = new Bundle();
				bundle.putString("EXTRAS_PRODUCT_Detail_FRAGMENT_PUSH_KEY", mProductDetailFragmentPushKey);
		        LoginFragment f = new LoginFragment();
		        f.setArguments(bundle);
		        getNavigationFragment().push(f);
			}
    	});
    }

    /**
     * 初始化Header
     */
    private void initHeaderDetail() {

    	// Needs both a loaded product and a parent category id; the parent and catalogue ids are
    	// passed to the activity's header.
    	if (mCurrentProductDetail != null && mCurrentProductDetail.getCatalogue_parentId() != null) {
    		getMainActivity().initHeadBarTitleNMenu(mCurrentProductDetail.getCatalogue_parentId(), mCurrentProductDetail.getCatalogue_id());
    	}
    }
    
    /**
     * 初始化产品图片滑页
     */
    private List<String> initProductPhotos(int productIdListPosition, ProductDetailAO.Product productDetail, int colorPosition) {
    	
    	// Returns the current color's image list, or null when the product or its gallery is
    	// missing; copyUrls is a separate copy, so the adapter's lists never share the server's
    	// list.
    	List<String> currentProductUrls = null;
        List<List<String>> productsUrls = null;
        List<String> tempUrls = null;
        List<String> copyUrls = new ArrayList<String>();
        
        //获取当前颜色代表的产品图片url合集
		if (productDetail != null) {
			// colorPosition indexes getColorList(); it comes from setDefaultSelect or the color
			// change listener.
			ProductDetailAO.Product.Color.GalleryList galleryList = productDetail.getColorList().get(colorPosition).getGalleryList();
			if (galleryList != null) {
				tempUrls = galleryList.getImageList();
				copyUrls = new ArrayList<String>(tempUrls);
			}
		}
		
		//初始化当前页url数据
		if (mProductsViewPageAdapter == null || mProductsViewPageAdapter.getDatas() == null) {
			
			// First build: one list per combo id, filled only for the current id; for example, ids
			// [11,12,13] with current 12 give [[], images, []].
			productsUrls = new ArrayList<List<String>>();
			for (int i = 0; i < mComboProductIdList.size(); i++) {
				
				int currentId = mComboProductIdList.get(i);
				List<String> urls = new ArrayList<String>();
				
				// If an id occurs more than once in the list, every matching page gets the same
				// images.
				if (mCurrentProductId == currentId) {
				
					urls.addAll(copyUrls);
					currentProductUrls = tempUrls;
				}
				
				productsUrls.add(urls);
			}
		} else {
			
			// Later builds reuse the adapter's lists and replace only the entry at
			// productIdListPosition, so images of pages loaded before stay in place.
			productsUrls = mProductsViewPageAdapter.getDatas();
			List<String> urls = productsUrls.get(productIdListPosition);
			urls.clear();
			urls.addAll(copyUrls);
			currentProductUrls = tempUrls;
		}
		
		// Detached first, so setAdapter and setCurrentItem below do not call onPageSelected and
		// start another detail request.
		mVPProductsViewPager.setOnPageChangeListener(null);
		// A new adapter is built each time over the same data, so the pager creates its pages
		// again with the updated lists.
		mProductsViewPageAdapter = new ProductsViewPageAdapter(getMainActivity());
		//重置页数据
		mProductsViewPageAdapter.setDatas(productsUrls);
		mProductsViewPageAdapter.setOnVerticalViewPagerChangeListener(mProductsViewPagerOnVerticalPageChangeListener);
		mVPProductsViewPager.setAdapter(mProductsViewPageAdapter);
		// This is where the pager moves to the requested position, also after arrow taps, which
		// only change the fields.
		mVPProductsViewPager.setCurrentItem(productIdListPosition);
        // Finds the page view whose id equals the current index and shows its first image without
        // animation.
        VerticalViewPager subVVPProductPhotos = (VerticalViewPager) mVPProductsViewPager.findViewById(mVPProductsViewPager.getCurrentItem());
        subVVPProductPhotos.setCurrentItem(0, false);
        // Attached again, so later user swipes load their product.
        mVPProductsViewPager.setOnPageChangeListener(mProductsViewPagerOnPageChangeListener);
        
        return currentProductUrls;
    }
    
    /**
     * 根據當前產品所係嘅位置情況下，從而顯示上一頁和下一頁嘅數據啦！
     */
    private void showChangeProductBtn() {
    	
    	// A single product hides both arrows; otherwise the first position hides left, the last
    	// hides right, and any middle position shows both; for example, size 3 and position 2 show
    	// left only.
    	if (mComboProductIdList.size() == 1) {
    		mBtnNextLeft.setVisibility(View.INVISIBLE);
            mBtnNextRight.setVisibility(View.INVISIBLE);
    	} else if (mCurrentProductPosition == 0){
    		mBtnNextLeft.setVisibility(View.INVISIBLE);
            mBtnNextRight.setVisibility(View.VISIBLE);
    	} else if (mCurrentProductPosition == mComboProductIdList.size() - 1) {
    		mBtnNextLeft.setVisibility(View.VISIBLE);
            mBtnNextRight.setVisibility(View.INVISIBLE);
    	} else {
    		mBtnNextLeft.setVisibility(View.VISIBLE);
            mBtnNextRight.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * 初始化产品细节数据
     */
    private void initProductDetailData() {
    	
    	// With a null product every field keeps the previous product's value.
    	if (mCurrentProductDetail != null) {
    		// The server's id, used as the product code in the purchase panel.
    		mCurrentProductCode = mCurrentProductDetail.getId();
    		mCurrentProductName = mCurrentProductDetail.getName();
    		mCurrentProductPath = mCurrentProductDetail.getThumbnail();
    		mCurrentProductPicture = mCurrentProductDetail.getThumbnail();
    		if(mCurrentProductDetail.getMaterial() != null) {
    			mCurrentProductDescription = mCurrentProductName+mCurrentProductDetail.getMaterial();
    		} else {
    			mCurrentProductDescription = mCurrentProductName;
    		}
    		mCurrentProductPrice = mCurrentProductDetail.getPrice();
    		mCurrentProductColors = mCurrentProductDetail.getColorList();
    		mCurrentProductCombolist = mCurrentProductDetail.getComboList();
    		mCurrentProductIsWish = mCurrentProductDetail.isWishList();
    		
    		mIsNewProduct = mCurrentProductDetail.isCkbNew();
    		mIsTopProduct = mCurrentProductDetail.isCkbTop();
    		mIsSeasonsProduct = mCurrentProductDetail.isCkbSeasons();
    	}
    }
    
    /**
     * 初始化产品标签新旧，置顶和季节信息
     */
    private void initProductLable() {
    	
    	// All three labels are hidden first so labels of the previous product do not remain; each
    	// flag then shows its own label alone.
    	mImgVNew.setVisibility(View.GONE);
		mImgVTop.setVisibility(View.GONE);
		mImgVSetting.setVisibility(View.GONE);
    	if (mIsNewProduct) {
    		mImgVNew.setVisibility(View.VISIBLE);
    	} 
		if (mIsTopProduct) {
			mImgVTop.setVisibility(View.VISIBLE);
		}
		if (mIsSeasonsProduct) {
			mImgVSetting.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * 初始化选购面板
     */
    private int initPurchaseOptionCell() {
    	
    	//initialize the data
		mPurchaseOptionCell.resetNumber(true);
		// Resets the panel for the new product; colors and sizes are removed even when the color
		// list is null, so a product without colors shows none.
		mPurchaseOptionCell.setProductCode(mCurrentProductCode);
		mPurchaseOptionCell.setPrice(mCurrentProductPrice);
		mPurchaseOptionCell.removeColors();
		if (mCurrentProductColors != null) {
			mPurchaseOptionCell.setColors(mCurrentProductColors);
		}
		mPurchaseOptionCell.removeSizes();
		if (mCurrentProductColors != null) {
			// Maps every color to its size list; the same map is kept in mCurrentProductAllSizes
			// and given to the panel.
			Map<ProductDetailAO.Product.Color, List<ProductDetailAO.Product.Color.Size>> allSize = new HashMap<ProductDetailAO.Product.Color, List<ProductDetailAO.Product.Color.Size>>();
	        for (int i = 0; i < mCurrentProductColors.size(); i++) {
	        	ProductDetailAO.Product.Color currentColor = mCurrentProductColors.get(i);
	        	List<ProductDetailAO.Product.Color.Size> currentSizeList = currentColor.getSizeList();
	        	allSize.put(currentColor, currentSizeList);
	        }
	        mCurrentProductAllSizes = allSize;
	        mPurchaseOptionCell.setSizes(allSize);
		}
		//监听颜色选中取值位置，以便制定相应图片合集
		mPurchaseOptionCell.setOnColorChangeListener(new MaplePurchaseOptionCell.ColorOnChangeListener() {
			
			// Uses the position field at the moment of the change, and rebuilds the gallery and
			// indicator for the new color.
			@Override
			public void onColorChange(int colorPosition) {
				//根据颜色位置，设置产品图片
				setProductPhotoByColorPosition(mCurrentProductPosition, colorPosition);
			}
		});
		//监听size选中取值，以便更新价格
		mPurchaseOptionCell.setOnSizeChangeListener(new MaplePurchaseOptionCell.SizeOnChangeListener() {
			
			@Override
			public void onSizeChange(Float price, Float Specialprice) {
				// setFlags replaces every paint flag, so the strike-through drops anti-aliasing
				// until the null branch sets ANTI_ALIAS_FLAG back; a price of 1234.5 is formatted
				// as "HKD 1,234.50" but the special-offer text stays hidden.
				if (price != null) {
					mTxtPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
					String strPrice = CLPriceUtil.priceFormat(price, "###,##0.00");
					strPrice = "HKD " +strPrice;
					mTxtSpecialOffer.setVisibility(View.GONE);
					mTxtSpecialOffer.setText(strPrice);
					mPurchaseOptionCell.setPrice(price);
					//initspecialprice
					mPurchaseOptionCell.setPrice2(price);
					mPurchaseOptionCell.setSpecialOffer(Specialprice);
				}else{
					mTxtPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); 
					mTxtSpecialOffer.setText("");
					mTxtSpecialOffer.setVisibility(View.GONE);
					mPurchaseOptionCell.setPrice(mCurrentProductPrice);
					mPurchaseOptionCell.setSpecialOffer(null);

				}
			}
		});
		
		// Selects the default color and size in the panel and returns the color index that
		// doOnSuccess uses for images.
		int colorPosition = mPurchaseOptionCell.setDefaultSelect();
		//监听需买相关事件，如收藏，分享，包含购买数量和色号
		mPurchaseOptionCell.setBuyBtnOnClickListener(new MaplePurchaseOptionCell.BuyOptionBtnOnClickListener() {
			
			@Override
			public void onClickWishListBtnListener() {
				
				// A product already in the wish list is removed with no GA event; otherwise a
				// "Favourite" event is sent before registering.
				if (mCurrentProductIsWish) {
					callDeleteWishList();
				} else {
					String categoryStr = ""; //GA page
	                if (mPageViewStr != null) {
	                    categoryStr = mPageViewStr;
	                }
	                // Event name is the page path plus a keyword; for example,
	                // "Product/Women/Dress/Silk" gives "Product/Women/Dress/Silk/Favourite", and
	                // an empty path gives "/Favourite".
	                String eventNameStr = "%CatProduct%/%keywords%".replace("%CatProduct%", categoryStr);
	                eventNameStr = eventNameStr.replace("%keywords%", "Favourite");
	                GAManager.getInstance().trackEvent(categoryStr, eventNameStr, null);
	                //call api
					callRegistrationWishList();
				}
			}
			
			@Override
			public void onClickShareBtnListener() {

				//弹出分享选择对话框
				if (mMosSharingPanel == null) {
					mMosSharingPanel = new MapleOnlineService(getMainActivity());
				}
				
				// Rebuilt from the loaded product on each share tap, which undoes any shortening
				// shareFaceBook made to the description earlier.
				mCurrentProductName = mCurrentProductDetail.getName();
	    		mCurrentProductPath = mCurrentProductDetail.getThumbnail();
	    		mCurrentProductPicture = mCurrentProductDetail.getThumbnail();
	    		if(mCurrentProductDetail.getMaterial() != null) {
	    			mCurrentProductDescription = mCurrentProductName+mCurrentProductDetail.getMaterial();
	    		} else {
	    			mCurrentProductDescription = mCurrentProductName;
	    		}
				
				// The listener is set again on every tap, so each callback reads the fields as
				// they are now.
				mMosSharingPanel.setOnMapleOnlineServiceClickListener(new MapleOnlineService.OnMapleOnlineServiceClickListener() {

					@Override
					public void onWPIconClick(MapleOnlineService mos) {
						
						PackageManager pm = getMainActivity().getPackageManager();
						String packageName = "com.whatsapp";
						
						// getLaunchIntentForPackage returns null when WhatsApp is not installed,
						// which selects the download prompt branch.
						Intent intent = pm.getLaunchIntentForPackage(packageName);
						if (intent != null) {
							
							String categoryStr = ""; //GA page
				            if (mPageViewStr != null) {
				                categoryStr = mPageViewStr;
				            }
				            String eventNameStr = "%CatProduct%/%keywords%".replace("%CatProduct%", categoryStr);
				            eventNameStr = eventNameStr.replace("%keywords%", "Share to WhatsApp");
				            GAManager.getInstance().trackEvent(categoryStr, eventNameStr, null);
							
							//if whatsapp is already installed in the system
							Intent waIntent = new Intent(Intent.ACTION_SEND);
				            waIntent.setType("text/plain");
				            String shareContent = getShareWhatsAppContent();
				            // The send intent is limited to the WhatsApp package and carries the
				            // text from getShareWhatsAppContent.
				            waIntent.setPackage(packageName);

				            if (waIntent != null) {
				                waIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
				                getMainActivity().startActivity(Intent.createChooser(waIntent, "Whatsapp"));
				            }
						} else {
							
							//whatsapp is not installed in system, popup dialog 
							MapleDialogUtil.showCommonTwoButtonAlert(getMainActivity(), getString(R.string.noWhatsapp), new MapleDialogUtil.OnMapleRightBtnListener() {
								
								// The right button opens the WhatsApp store listing.
								@Override
								public void clickRightBtn() {
									//如果是点击确定按钮，将直接跳到应用市场下载whatsapp
					   			    Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp&hl=zh_CN"));
				                    getMainActivity().startActivity(googlePlayIntent);
								}
					   		});
						}
						
						// The sharing panel is hidden in both the installed and the missing case.
						getMainActivity().hideTopPanel();
					}
					
					@Override
					public void onWBIconClick(MapleOnlineService mos) {
						
						String categoryStr = ""; //GA page
			            if (mPageViewStr != null) {
			                categoryStr = mPageViewStr;
			            }
			            String eventNameStr = "%CatProduct%/%keywords%".replace("%CatProduct%", categoryStr);
			            eventNameStr = eventNameStr.replace("%keywords%", "Share to Weibo");
			            GAManager.getInstance().trackEvent(categoryStr, eventNameStr, null);
			            
						// Hides the panel before any check, so it closes even when the environment
						// check fails.
						getMainActivity().hideTopPanel();
						// 创建微博分享接口实例
						IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(getMainActivity(), "YOUR_WEIBO_APP_KEY");

				        // With no Weibo app, a listener is registered that shows a toast when the
				        // user cancels the download.
				        if (!weiboShareAPI.isWeiboAppInstalled()) {
				            weiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
				                @Override
				                public void onCancel() {
				                    Toast.makeText(getMainActivity(), R.string.weibosdk_cancel_download, Toast.LENGTH_SHORT).show();
				                }
				            });
				        }
				        // Goes on only when checkEnvironment(true) passes; with no valid stored
				        // token it authorizes through AuthListener, which shares on success, and
				        // with a valid token it shares at once.
				        if (weiboShareAPI.checkEnvironment(true)) {
				        	
					        // 从当前应用唯一标识Token
					        mAccessToken = AccessTokenKeeper.readAccessToken(getMainActivity());
					        if (!mAccessToken.isSessionValid()) {
					        	if (mWeiboAuth == null) {
					        		// Built with the app key, a redirect URL and a comma-separated
					        		// list of scopes.
					        		mWeiboAuth = new WeiboAuth(getMainActivity(), "YOUR_WEIBO_APP_KEY", "http://www.atelier.example/app/", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
					        	}
					        	mWeiboAuth.anthorize(new AuthListener());
					        } else {
					        	shareWeiboLogic();
					        }
				        }
					}
					
					@Override
					public void onFBIconClick(MapleOnlineService mos) {
						
						String categoryStr = ""; //GA page
			            if (mPageViewStr != null) {
			                categoryStr = mPageViewStr;
			            }
			            String eventNameStr = "%CatProduct%/%keywords%".replace("%CatProduct%", categoryStr);
			            eventNameStr = eventNameStr.replace("%keywords%", "Share to Facebook");
			            GAManager.getInstance().trackEvent(categoryStr, eventNameStr, null);
			            
						getMainActivity().hideTopPanel();
						
						// A logged-out user is sent to login, where facebookLogin sets the
						// handler; a logged-in user shares first, and the handler is set after the
						// share starts.
						if (!FacebookManager.getInstance().isLogin()) {
			               	facebookLogin();
			            } else {
			               	shareFaceBook();
			               	FacebookManager.getInstance().setHandler(facebookHandler);
			               }
					}
					
					@Override
					public void onCancelBtnClick(MapleOnlineService mos) {
						getMainActivity().hideTopPanel();
					}
				});
				
				// Shows the panel in the activity's top area; each button callback hides it again.
				getMainActivity().showTopPanel(mMosSharingPanel);
			}
			
			@Override
			public void onClickBuyBtnListener(int amount, String completeCode) {
				
				// Adding to the cart needs both credentials; a logged-out user gets the login
				// prompt and no GA event.
				if (mEmail != null && mSessionCode != null) {
					
					String categoryStr = ""; //GA page
	                if (mPageViewStr != null) {
	                    categoryStr = mPageViewStr;
	                }
	                String eventNameStr = "%CatProduct%/%keywords%".replace("%CatProduct%", categoryStr);
	                eventNameStr = eventNameStr.replace("%keywords%", "Buy");
	                GAManager.getInstance().trackEvent(categoryStr, eventNameStr, null);
	                //call api
					callAddShopCar(mEmail, mSessionCode, completeCode, amount);
				} else {
					goToLogin();
				}
			}
		});
	
		return colorPosition;
    }
    
    /**
     * 設置產品圖片
     * @param productIdListPostion 在combo列表中位置
     * @param colorPosition 顏色位置
     */
    private void setProductPhotoByColorPosition(int productIdListPostion, int colorPosition) {
    	
    	//初始化产品图片滑页
    	List<String> currentProductUrls = initProductPhotos(productIdListPostion, mCurrentProductDetail, colorPosition);
    	//初始化产品图片下标
    	if (currentProductUrls != null && currentProductUrls.size() >= 0) {
			//根据图片url长度，初始化原点指示图
			mIndicator.setupIndicator(currentProductUrls.size(), false);
			//重置当前原点下标值
			mIndicator.setCurrentIndex(0);
    	}
    }
    
    /**
     * 初始化相关联组合
     */
    private void initRelatedCell() {
    	
    	// Cleared on every load; filled, and its click listener set, only when the product has a
    	// combo list.
    	mRelatedCell.removeAllData();
    	if (mCurrentProductCombolist != null) {
    		mRelatedCell.setRelatedProducts(mCurrentProductCombolist);
    		mRelatedCell.setProductOnClickListener(mCurrentProductComboOnClickListener);
    	}
    }
    
    /**
     * 勾收藏选勾
     * 
     */
    private void checkWishIcon() {
    	
    	// A wished product gets the animated drawable; stop before start makes the animation run
    	// again from the first frame, because start does nothing while it is already running.
    	ImageView btnWishList = mPurchaseOptionCell.getBtnWishList();
    	if (mCurrentProductIsWish) {
    		btnWishList.setBackgroundResource(R.drawable.anim_icon_wish);
			AnimationDrawable wishIconAnim = (AnimationDrawable)btnWishList.getBackground();
			if (wishIconAnim != null) {
				wishIconAnim.stop();
				wishIconAnim.start();
			}
    	} else {
    		btnWishList.setBackgroundResource(R.drawable.btn_wish_list_off);
    	}
    }
    
    /**
     * 初始化原始价格
     */
    private void initPrice() {
    	
    	// Resets the strike flag and both texts so no price of the previous product stays; 899 is
    	// shown as "HKD 899.00", and the panel gets it as its second price.
    	mTxtPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); 
		mTxtPrice.setText("");
		mTxtSpecialOffer.setText("");
		mTxtSpecialOffer.setVisibility(View.GONE);
		
    	if (mCurrentProductDetail != null) {
    		
    		float price = mCurrentProductDetail.getPrice();
    		//initspecialprice
    		mPurchaseOptionCell.setPrice2(price);
    		String strPrice = CLPriceUtil.priceFormat(price, "###,##0.00");
    		strPrice = "HKD " + strPrice;
    		mTxtPrice.setText(strPrice);
    	}
    }
    
    /**
     * 调用GA统计
     */
    private void callGA() {
    	
    	//调用GA统计
		// 商品页目标
		//     Product/%Category%/%SubCategory%/%ItemName%
		//
		MapleTextView headerTitle = getMainActivity().getHeader().getHeaderDetailTitle();
		// The header title's tag, when set, is the parent category; otherwise the header text
		// alone is the category.
		String superCategoryStr = null;
		if (headerTitle.getTag() != null) {
			superCategoryStr = (String) headerTitle.getTag();
		}
		String categoryStr = (String) headerTitle.getText();

		if (superCategoryStr == null) {
			// With no tag, the sub-category is empty; for example, title "Dresses" and name "Silk
			// Slip" give "Product/Dresses//Silk Slip", and with tag "Women" it becomes
			// "Product/Women/Dresses/Silk Slip".
			mPageViewStr = "Product/%Category%/%SubCategory%/%ItemName%".replace(
					"%Category%", categoryStr).replace(
					"%SubCategory%", "").replace(
					"%ItemName%", mCurrentProductName);
		} else {
			mPageViewStr = "Product/%Category%/%SubCategory%/%ItemName%".replace(
					"%Category%", superCategoryStr).replace(
					"%SubCategory%", categoryStr).replace(
					"%ItemName%", mCurrentProductName);
		}
		// The panel gets the same page path, and GA records a page view for it.
		mPurchaseOptionCell.setPageViewStr(mPageViewStr);
		GAManager.getInstance().trackView(mPageViewStr);
    }
    
    /**
     * call api to add product to cart
     * @param email
     * @param sessionCode
     * @param completeCode
     * @param amount
     */
    private void callAddShopCar(final String email, final String sessionCode, final String completeCode, final int amount) {
    	    	
    	// Does no login check itself; onClickBuyBtnListener calls it only with both credentials
    	// set.
    	mAddShopCarAsyncTask = new MapleAsyncTask<Void, Void, UpdateShopCarAO>(getMainActivity(), true, false) {

    		//此函数中的业务逻辑函数运行在子线程中，用于网络请求，及处理需要耗时长的业务逻辑
			@Override
			protected UpdateShopCarAO doInBackground(Void param) throws CLInvalidNetworkException, CLConnectionException, XmlPullParserException, ApiErrorException {
				UpdateShopCarAO result = APIManager.getInstance().addShopCar(email, sessionCode, completeCode, amount);
				return result;
			}
			
			//此函数中的业务逻辑函数运行在UI主线程中。
			@Override
			protected void doOnSuccess(UpdateShopCarAO result) {
				
				if (result != null) {
					
					// The confirmation joins the success text, added amount, product name, cart
					// text, cart total and currency text with spaces.
					String strResult = getString(R.string.successfully_adding) + " " + result.getAmount() + " " + 
								       " " + mCurrentProductName + " " + getString(R.string.into_the_shoping_cart_total_of) + 
								       " " + result.getTotal() + " " + getString(R.string.hkd);
					MapleDialogUtil.showCommonSingleAlert(getMainActivity(), strResult, new MapleDialogUtil.OnMapleSingleBtnListener() {

						@Override
						public void clickSingleBtn() {
							// The header's cart count is refreshed only when the alert button is
							// tapped.
							getMainActivity().getHeader().refreshShopCarProductCount();
						}
					});
					
				}
			}
		};
		mAddShopCarAsyncTask.execute();
    }
	
	/**
	 * @return 要分享到WhatsApp的内容
	 */
	public String getShareWhatsAppContent() {
		
		MapleTextView headerTitle = getMainActivity().getHeader().getHeaderDetailTitle();
		String categoryStr = (String) headerTitle.getText();

		// Product name, header category and shop-now text, with the web page link added straight
		// after, without a space.
		String content = mCurrentProductName + " " + categoryStr + " " + getString(R.string.shop_now) + ApiConstants.API_MAPLE_WEB_PAGE_HYPERLINK;

		return content;
	}
    
	/**
	 * @return 要分享到微博的圖片
	 */
	public String getWeiBoPictureUri() {

		String path = null;
		// For a non-blank URL the path is the local image cache folder plus the MD5 of the URL's
		// bytes; null or blank gives null.
		if (mCurrentProductPicture != null && !mCurrentProductPicture.trim().isEmpty()) {
			path = Constants.PATH_LOCAL_IMAGE_CACHE + MapleUtil.toMd5(mCurrentProductPicture.getBytes());
		}

		return path;
	}
	
    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================
	
	/**
     * changeProduct 按钮切换事件
     * 
     */
    private final View.OnClickListener mChangeProductBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Only moves the fields and reloads; the pager itself moves when initProductPhotos
			// calls setCurrentItem after the data arrives.
			switch(v.getId()) {
			
				case R.id.page_product_detail_mBtnNextLeft: {
					
					// Already at the first product: no change and no request.
					if (mCurrentProductPosition < 1) {
						return;
					}
					mCurrentProductPosition--;
					mCurrentProductId = mComboProductIdList.get(mCurrentProductPosition);
				} break;

				case R.id.page_product_detail_mBtnNextRight: {
					
					// Already at the last product: no change and no request; for example, ids
					// [11,12,13] at position 1 go to position 2 and load 13.
					if (mCurrentProductPosition >= mComboProductIdList.size() - 1) {
						return;
					}
					mCurrentProductPosition++;
					mCurrentProductId = mComboProductIdList.get(mCurrentProductPosition);
				} break;
			}
			
			//调用API
			callGetProductDetails(mCurrentProductId, mCurrentProductPosition);
		}
	};
	
	/**
     * page选中事件
     * 
     */
    private final ViewPager.OnPageChangeListener mProductsViewPagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int currentIndex) {
			
			//pager change action
			mCurrentProductId = mComboProductIdList.get(currentIndex);
			// The swiped index becomes the position and picks the id from the list; only user
			// swipes get here, because initProductPhotos detaches this listener during its own
			// moves.
			mCurrentProductPosition = currentIndex; 
			callGetProductDetails(mCurrentProductId, mCurrentProductPosition);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	/**
     * verticalpage選中事件
     * 
     */
    private final ProductsViewPageAdapter.OnVerticalViewPagerChangeListener mProductsViewPagerOnVerticalPageChangeListener = new ProductsViewPageAdapter.OnVerticalViewPagerChangeListener() {

		@Override
		public void onPageSelected(int position) {
			
			// Moves the dot indicator to the image now shown in the vertical gallery.
			mIndicator.setCurrentIndex(position);
		}
	};
	
    /**
     * 底部选项按钮点击事件
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // 产品数据未加载前不处理点击
            if (mCurrentProductDetail != null) {

	        	// Sends a "Product info" event and pushes AboutProductFragment with the current
	        	// product id.
	        	if (v.getId() == R.id.page_product_detail_mLLDetailsOptions_mImgVInfo) {
	        		
	                String categoryStr = ""; //GA page
	                if (mPageViewStr != null) {
	                    categoryStr = mPageViewStr;
	                }
	                String eventNameStr = "%CatProduct%/%keywords%".replace("%CatProduct%", categoryStr);
	                eventNameStr = eventNameStr.replace("%keywords%", "Product info");
	                GAManager.getInstance().trackEvent(categoryStr, eventNameStr, null);
	
	                // 进入產品信息详情
	                MapleFragment f = new AboutProductFragment();
	                Bundle bundle = new Bundle();
	                bundle.putInt("EXTRAS_CURRENT_PRODUCT_ID", mCurrentProductId);
	                f.setArguments(bundle);
	                getNavigationFragment().push(f);
	                
	        	} else if (v.getId() == R.id.page_product_detail_mLLDetailsOptions_mImgVChart) {
	        		
	        		// Sends a "Size Chart" event and pushes ProductSizeChartFragment with the
	        		// current product id.
	        		String categoryStr = ""; //GA page
	                if (mPageViewStr != null) {
	                    categoryStr = mPageViewStr;
	                }
	                String eventNameStr = "%CatProduct%/%keywords%".replace("%CatProduct%", categoryStr);
	                eventNameStr = eventNameStr.replace("%keywords%", "Size Chart");
	                GAManager.getInstance().trackEvent(categoryStr, eventNameStr, null);
	
	                // 进入尺码详情
	                MapleFragment f = new ProductSizeChartFragment();
	                Bundle bundle = new Bundle();
	                bundle.putInt("EXTRAS_CURRENT_PRODUCT_ID", mCurrentProductId);
	                f.setArguments(bundle);
	                getNavigationFragment().push(f);
	                
	        	} else if (v.getId() == R.id.page_product_detail_mLLDetailsOptions_mImgVRelated) {
	        		
	        		// Acts only while the related cell is not visible: hides the purchase panel,
	        		// selects this button and slides the related cell up.
	        		if (mRelatedCell.getVisibility() != View.VISIBLE) {
	        			
	        			String categoryStr = ""; //GA page
	                    if (mPageViewStr != null) {
	                        categoryStr = mPageViewStr;
	                    }
	                    String eventNameStr = "%CatProduct%/%keywords%".replace("%CatProduct%", categoryStr);
	                    eventNameStr = eventNameStr.replace("%keywords%", "More");
	                    GAManager.getInstance().trackEvent(categoryStr, eventNameStr, null);
	                    
	    	            hiddenOtherOptions(v.getId());
	    				mImgVRelated.setSelected(true);
	    				MapleUtil.moveViewBottom2Top(mRelatedCell, null);
	        		}
	        	} else if (v.getId() == R.id.page_product_detail_mLLDetailsOptions_mImgVPurchaseOption) {
	        		
	        		// Same switch towards the purchase panel, with no GA event.
	        		if (mPurchaseOptionCell.getVisibility() != View.VISIBLE) {
	    	            hiddenOtherOptions(v.getId());
	    				mImgVPurchaseOption.setSelected(true);
	    				MapleUtil.moveViewBottom2Top(mPurchaseOptionCell, null);
	        		}
	        	}
            }
        }

		// Hides only the other panel, and only when isShown reports it visible on screen, with its
		// button unselected.
		private void hiddenOtherOptions(int viewId) {
			
			if (viewId == R.id.page_product_detail_mLLDetailsOptions_mImgVRelated) {
				
				if (mPurchaseOptionCell.isShown()) {
					mImgVPurchaseOption.setSelected(false);
					MapleUtil.moveViewTop2Bottom(mPurchaseOptionCell, null, false);
				}
			} else if (viewId == R.id.page_product_detail_mLLDetailsOptions_mImgVPurchaseOption) {
				
				if (mRelatedCell.isShown()) {
					mImgVRelated.setSelected(false);
					MapleUtil.moveViewTop2Bottom(mRelatedCell, null, false);
				}
			}
		}
    };
    
    /**
     * 監聽相關組合事件，如點擊欲查看相應組合內相應商品對象用法
     * 
     */
    final MapleRelatedCell.ProductOnClickListener mCurrentProductComboOnClickListener = new MapleRelatedCell.ProductOnClickListener() {

		// Builds the new id list from the combo products in order and pushes a new detail page;
		// onCreate there uses position as an index into that list, so it must be the clicked
		// entry's index.
		@Override
		public void onClickListener(int productId, int position) {
			
			List<Integer> comboIdlist = new ArrayList<Integer>();
			ProductDetailAO.Product.Combo currentCombo;
			Integer comboProductId = -1;
			for (int i = 0; i < mCurrentProductCombolist.size(); i++) {
				
				currentCombo = mCurrentProductCombolist.get(i);
				comboProductId = currentCombo.getProductId();
				comboIdlist.add(comboProductId);
			}
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("EXTRAS_COMBO_PRODUCT_ID_LIST", (Serializable)comboIdlist);
			bundle.putInt("EXTRAS_CURRENT_PRODUCT_ID", productId);
			bundle.putInt("EXTRAS_CURRENT_PRODUCT_POSITION", position);
			
			ProductDetailFragment f = new ProductDetailFragment();
			f.setArguments(bundle);
			getNavigationFragment().push(f);
		}
	};

    /**
     * Weibo authorization callback used when no stored token is valid.
     */
    private class AuthListener implements WeiboAuthListener {
    	@Override
    	public void onComplete(Bundle values) {
    		// 从 Bundle 中解析 Token
    		mAccessToken = Oauth2AccessToken.parseAccessToken(values);
    		// A valid token is saved, confirmed with a toast and used to share at once; an invalid
    		// one shows the failure text, with any returned code added on a new line.
    		if (mAccessToken.isSessionValid()) {
    			// 保存 Token 到 SharedPreferences
    			AccessTokenKeeper.writeAccessToken(getMainActivity(), mAccessToken);
    			Toast.makeText(getMainActivity(), R.string.weibosdk_auth_success, Toast.LENGTH_SHORT).show();

    			shareWeiboLogic();
    		} else {
    			// 以下是调试信息代码，用于在授权失败时调试，用户不需要关心这段代码
    			// 调试信息
    			// 当您注册的应用程序签名不正确时，就会收到Code
    			// 请确保签名正确
    			String code = values.getString("code");
    			String message = getString(R.string.weibosdk_auth_failed);
    			if (code != null && !code.isEmpty()) {
    				message = message + "\nObtained the code: " + code;
    			}
    			Toast.makeText(getMainActivity(), message, Toast.LENGTH_LONG).show();
    		}
    	}

    	@Override
    	public void onCancel() {
    		// Cancelling authorization only shows a toast; no share happens.
    		Toast.makeText(getMainActivity(), R.string.weibosdk_auth_canceled, Toast.LENGTH_LONG).show();
    	}

    	@Override
    	public void onWeiboException(WeiboException e) {
    		// The exception message is shown in a long toast.
    		Toast.makeText(getMainActivity(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
    	}

    }
    
    private void shareWeiboLogic() {

    	// Starts the share activity with the download link, name plus category plus shop-now text,
    	// an empty description, the thumbnail URL and the app key.
    	Intent intent = new Intent(getMainActivity(), WeiboShareActivity.class);
    	intent.putExtra("EXTRAS_WEIBO_TEXT_APP_DOWNLOAD_URL", ApiConstants.API_MAPLE_WEB_PAGE_HYPERLINK);
		MapleTextView headerTitle = getMainActivity().getHeader().getHeaderDetailTitle();
		String categoryStr = (String) headerTitle.getText();
		intent.putExtra("EXTRAS_WEIBO_TEXT_PROD_NAME", mCurrentProductName + "  " + categoryStr + " " + getString(R.string.shop_now));
    	intent.putExtra("EXTRAS_WEIBO_TEXT_PROD_DESCRIPTION", "");
    	intent.putExtra("EXTRAS_WEIBO_PIC_PATH", mCurrentProductPicture);
    	intent.putExtra("EXTRAS_WEIBO_APP_KEY", "YOUR_WEIBO_APP_KEY");
        getMainActivity().startActivity(intent);
    }
    
    public void facebookLogin() {
       	// Sets the handler before login so that login status messages reach facebookHandler; the
       	// loading text is set on the class, not the instance.
       	if (!FacebookManager.getInstance().isLogin()) {
       		FacebookManager.getInstance().setHandler(facebookHandler);
       		FacebookManager.setResIdTextLoading(R.string.common_loading);
       		FacebookManager.getInstance().login(getMainActivity());// login facebook
       	}
    }
    
    public void faceBookLogout() {
    	// Shows the wait dialog, which stays until facebookHandler calls hideWaitDialog or the
    	// user cancels it.
    	if (FacebookManager.getInstance().isLogin()) {
    		showWaitDialog(R.string.common_loading);
    		FacebookManager.getInstance().setHandler(facebookHandler);
    		FacebookManager.getInstance().logout();    			
    	}
    }
    
    /**
     * 分享到facebook
     */
    private void shareFaceBook() {
    	
    	// Descriptions of 120 characters or more are cut to 120 and get "...", so a 150-character
    	// one becomes 123 characters, stored back in the field.
    	if (mCurrentProductDescription != null && mCurrentProductDescription.length() >= 120) {
    		mCurrentProductDescription = mCurrentProductDescription.substring(0, 120)+"...";
    	}
		MapleTextView headerTitle = getMainActivity().getHeader().getHeaderDetailTitle();
		String categoryStr = (String) headerTitle.getText();
    	// Shares the web page link and the thumbnail, with the product name and header category in
    	// the last text argument.
    	FacebookManager.getInstance().shareActionWithDialog(getMainActivity(), ApiConstants.API_MAPLE_WEB_PAGE_HYPERLINK, mCurrentProductPicture, "Atelier", "",
    	mCurrentProductName + " " + categoryStr + " " + "@Atelier");
    }
    
    public void showWaitDialog(int message) {
    	// The message is set only when the dialog is created, so a later call with another message
    	// reuses the first text.
    	if (mDialog == null) {
    		mDialog = new ProgressDialog(getMainActivity());
    		mDialog.setMessage(getString(message));
    		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    			@Override
    			public void onCancel(DialogInterface dialog) {
    				// Cancelling stops Facebook callbacks and drops the dialog, so the next show
    				// builds a new one.
    				FacebookManager.getInstance().setHandler(null);
    				mDialog = null;
    			}
    		});
    	}
    	mDialog.show();
    }
    
    public void hideWaitDialog() {
    	// Dismisses and drops the dialog; with none showing it does nothing.
    	if (mDialog != null) {
    		mDialog.dismiss();
    		mDialog = null;
    	}
    }
    
    /**
     * 处理FacebookManager回调的状态消息
     */
    private Handler facebookHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Branches on the status code that FacebookManager sends; codes not listed are
			// ignored.
			switch (msg.what) {
				case 204:
					Toast.makeText(getMainActivity(),getString(R.string.common_loading),Toast.LENGTH_SHORT).show();
					// Shows the loading text and starts a share with the current product fields.
					shareFaceBook();
					break;
				case 404:
					hideWaitDialog();
					break;
				case 203:
				case 205:
				case 407:
					
					// Shows the root view again and hides the soft keyboard after 200 ms, then
					// shows the network failure alert and closes the wait dialog.
					if(mContentViews != null){
						mContentViews.setVisibility(View.VISIBLE);
						mContentViews.postDelayed(new Runnable() {
						@Override
							public void run() {
							
								InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(mContentViews.getWindowToken(), 0);
							}
						},200);			
					}
					showConnectNetWorkExceptionDialog(getMainActivity().getMainLooper(),getMainActivity(), null);
					hideWaitDialog();
					break;
				case 101:
				case 704:
					// Hides the soft keyboard after 200 ms through the root view's window token.
					mContentViews.postDelayed(new Runnable() {
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(mContentViews.getWindowToken(), 0);
						}
					},200);
					break;
				case 906:
					Toast.makeText(getMainActivity(),getString(R.string.facebook_share_success),Toast.LENGTH_SHORT).show();
					break;
				case 909:
					Toast.makeText(getMainActivity(),getString(R.string.facebook_share_fail_Please_try_again_later),Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
			
			super.handleMessage(msg);
		}
	};
    
    /**
     * 显示网络异常提示对话框
     */
    public void showConnectNetWorkExceptionDialog(Looper loop, final Context context, DialogInterface.OnClickListener onOkClick) { 
    	
    	// Posts to a Handler on the given looper, so the alert is shown on that looper's thread
    	// with the network failure text.
    	new Handler(loop).post(new Runnable() {
					@Override
					public void run() {
						MapleDialogUtil.showCommonSingleAlert(context, context.getString(R.string.common_network_failure));
					}
				});
    }
}
