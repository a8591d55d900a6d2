/*
 * Builds and drives the app's side navigation menu. The menu has a search box, a user header with
 * a login or logout button, and stacked list sections for user pages, the product catalogue tree,
 * special items, support pages and languages. onCreateView binds the views, fills the fixed
 * sections, starts the catalogue fetch and attaches listeners; onResume then rebuilds the
 * login-dependent parts from the user the main activity holds. Most taps replace the activity's
 * navigation root fragment. The catalogue is loaded once on a background task and grouped into
 * parents and children. Logout marks the stored user as logged out and refreshes the menu before
 * it sends the server request.
 */
package com.elleto.maplefashion.fragment.menus;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.MainMenuListViewAdapter;
import com.elleto.maplefashion.adatper.MapleExpandableListItemAdapter;
import com.elleto.maplefashion.component.MapleCircularImageView;
import com.elleto.maplefashion.component.fonts.MapleEditText;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.listviewanimations.itemmanipulation.ExpandableListItemAdapter;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.accounts.LoginFragment;
import com.elleto.maplefashion.fragment.accounts.UserProfileFragment;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;
import com.elleto.maplefashion.fragment.products.ProductGridFragment;
import com.elleto.maplefashion.fragment.products.ProductPurchaseRecordListFragment;
import com.elleto.maplefashion.fragment.products.ProductStoreLocatorFragment;
import com.elleto.maplefashion.fragment.products.ProductWishListFragment;
import com.elleto.maplefashion.fragment.support.ContentInfoFragment;
import com.elleto.maplefashion.manager.SettingsManager;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.CatalogueListAO;
import com.elleto.maplefashion.pojo.ao.CommonAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;
import com.elleto.maplefashion.util.MapleUtil;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class MenuMainFragment extends MapleFragment {
    private final static String TAG = MenuMainFragment.class.getSimpleName();

    private ScrollView mScrollView;
    private MapleEditText mETxtSearch;
    private ImageView mBtnSearch;

    private RelativeLayout mRlUserInfo;
    private MapleCircularImageView mImgVUserPhoto;
    private MapleTextView mTxtUserName;
    private MapleTextView mBtnUserLogin;

    private ListView mLVUserInfo;
    private MainMenuListViewAdapter mLVUserInfoAdapter;

    private MapleTextView mTxtProductTip;
    private ListView mLVProduct;
    private MapleExpandableListItemAdapter mProductExpandableListItemAdapter;

    private MapleTextView mTxtSpecialItemTip;
    private ListView mLVSpecialItem;
    private MainMenuListViewAdapter mLVSpecialItemAdapter;

    private MapleTextView mTxtSupportTip;
    private ListView mLVSupport;
    private MainMenuListViewAdapter mLVSupportAdapter;

    private MapleTextView mTxtLanguageTip;
    private ListView mLVLanguage;
    private MainMenuListViewAdapter mLVLanguageAdapter;

    /**
     * Set only by handleReloadDataLogic, and true only when the activity's user, its account and
     * its member are all non-null. It decides whether the user section shows 1 or 3 rows, what the
     * login button says, and whether a tap on it opens the logout dialog or the login page.
     */
    private boolean mCurrentIsLoggedIn;

    /**
     * Each icon list and its name list are parallel: index i of the icons goes with index i of the
     * names, and both are handed together to the section's adapter, so they must always be the
     * same length and order.
     */
    private List<Integer> mUserInfoIconResIds;
    private List<String> mUserInfoItemNames;

    private List<Integer> mSpecialItemIconResIds;
    private List<String> mSpecialItemNames;

    private List<Integer> mSupportIconResIds;
    private List<String> mSupportItemNames;

    private List<Integer> mLanguageIconResIds;
    private List<String> mLanguageItemNames;

    /**
     * Both task references are kept so that handleReleaseViewsLogic can cancel them. The catalogue
     * task's doOnSuccess also compares itself with this field, so that results from a task that
     * has since been replaced or cleared are dropped.
     */
    private MapleAsyncTask<Void, Void, CatalogueListAO> mGetCatalogueAsyncTask;
    private MapleAsyncTask<Void, Void, CommonAO> mLogoutAsyncTask;

    /**
     * Holds the top-level catalogues (parentId == -1) in server order. It stays null until the
     * first successful fetch, and once it is non-empty callGetCatalogue does not fetch again.
     */
    private List<CatalogueListAO.Catalogue> mParentCatalogues;
    /**
     * Parallel to mParentCatalogues: entry i is the list of direct children of parent i, possibly
     * empty.
     */
    private List<java.util.List<CatalogueListAO.Catalogue>> mSubCatalogues;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View contentViews = inflater.inflate(R.layout.page_menu_main, container, false);

        // The order matters: the data and listener steps use the views and adapters assigned here,
        // so calling them first would hit null fields. The user section is not filled here because
        // it depends on the login state, which handleReloadDataLogic reads in onResume.
        handleInitViewsLogic(contentViews);
        handleInitDataLogic();
        handleSetListenerLogic();

        return contentViews;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after the first onCreateView, so callGetCatalogue is reached
        // twice on first show. If the first request has not finished, mParentCatalogues is still
        // null, a second task is started and replaces mGetCatalogueAsyncTask. The first task's
        // result then fails the identity check in doOnSuccess.
        handleReloadDataLogic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        handleReleaseViewsLogic();
    }

    // ========== initialize ==========
    private void handleInitViewsLogic(View contentViews) {
        mScrollView = (ScrollView) contentViews.findViewById(R.id.page_menu_main_mScrollView);

        mETxtSearch = (MapleEditText) contentViews.findViewById(R.id.page_menu_main_mETxtSearch);
        mBtnSearch = (ImageView) contentViews.findViewById(R.id.page_menu_main_mBtnSearch);

        mRlUserInfo = (RelativeLayout) contentViews.findViewById(R.id.page_menu_main_mRlUserInfo);

        mImgVUserPhoto = (MapleCircularImageView) contentViews.findViewById(R.id.page_menu_main_mImgVUserPhoto);
        mTxtUserName = (MapleTextView) contentViews.findViewById(R.id.page_menu_main_mTxtUserName);
        mBtnUserLogin = (MapleTextView) contentViews.findViewById(R.id.page_menu_main_mBtnUserLogin);
        mBtnUserLogin.changeFontStyleForHelveticaNeue(true);

        mLVUserInfo = (ListView) contentViews.findViewById(R.id.page_menu_main_mLVUserInfo);
        mLVUserInfoAdapter = new MainMenuListViewAdapter(getMainActivity());
        mLVUserInfo.setAdapter(mLVUserInfoAdapter);

        mTxtProductTip = (MapleTextView) contentViews.findViewById(R.id.page_menu_main_mTxtProductTip);
        mLVProduct = (ListView) contentViews.findViewById(R.id.page_menu_main_mLVProduct);
        // The adapter is created here with no data. It is attached to mLVProduct in
        // initProductSectionData, and it receives its parents and children from the catalogue
        // task's doOnSuccess.
        mProductExpandableListItemAdapter = new MapleExpandableListItemAdapter(getMainActivity(), null);

        mTxtSpecialItemTip = (MapleTextView) contentViews.findViewById(R.id.page_menu_main_mTxtSpecialItemTip);
        mLVSpecialItem = (ListView) contentViews.findViewById(R.id.page_menu_main_mLVSpecialItem);
        mLVSpecialItemAdapter = new MainMenuListViewAdapter(getMainActivity());
        mLVSpecialItem.setAdapter(mLVSpecialItemAdapter);

        mTxtSupportTip = (MapleTextView) contentViews.findViewById(R.id.page_menu_main_mTxtSupportTip);
        mLVSupport = (ListView) contentViews.findViewById(R.id.page_menu_main_mLVSupport);
        mLVSupportAdapter = new MainMenuListViewAdapter(getMainActivity());
        mLVSupport.setAdapter(mLVSupportAdapter);

        mTxtLanguageTip = (MapleTextView) contentViews.findViewById(R.id.page_menu_main_mTxtLanguageTip);
        mLVLanguage = (ListView) contentViews.findViewById(R.id.page_menu_main_mLVLanguage);
        mLVLanguageAdapter = new MainMenuListViewAdapter(getMainActivity());
        mLVLanguage.setAdapter(mLVLanguageAdapter);
    }


    /**
     * init data
     */
    private void handleInitDataLogic() {
        // Each init method fills one section from string and drawable resources. The product
        // section also starts the network fetch, so its list stays empty until that returns.
        initUserLoginSectionData();
        initProductSectionData();
        initSpecialSectionData();
        initSupportSectionData();
        initLanguageSectionData();
    }

    /**
     * user section init
     */
    private void initUserLoginSectionData() {
        mTxtUserName.changeFontStyleForHelveticaNeue(true);
        mBtnUserLogin.changeFontStyleForHelveticaNeue(true);
    }

    /**
     * product section init
     */
    private void initProductSectionData() {
        mTxtProductTip.changeFontStyleForHelveticaNeue(true);
        mLVProduct.setAdapter(mProductExpandableListItemAdapter);
        mLVProduct.setDividerHeight(0);

        // Starts the first catalogue request as soon as the view is built. Later calls from
        // handleReloadDataLogic skip the request once parents are stored.
        callGetCatalogue();
    }

    /**
     * user info section init
     */
    private void initUserInfoSectionData() {
        // Home is always row 0. The wish list (row 1) and purchase record (row 2) are added only
        // when logged in, so the list has 1 or 3 rows. These positions are what
        // mUserInfoItemClickListener switches on.
        mUserInfoIconResIds = new ArrayList<>();
        mUserInfoIconResIds.add(R.drawable.icon_home);
        if (mCurrentIsLoggedIn) {
            mUserInfoIconResIds.add(R.drawable.icon_wish);
            mUserInfoIconResIds.add(R.drawable.icon_purchase);
        }

        mUserInfoItemNames = getUserInfoItemStrs();
        mLVUserInfoAdapter.setData(mUserInfoIconResIds, mUserInfoItemNames);
        mLVUserInfo.setDividerHeight(0);
        // Called after setData, so the height is worked out for the rows just set; this list sits
        // inside mScrollView with the other sections.
        MapleUtil.setListViewHeightBasedOnChildren(mLVUserInfo);
    }

    /**
     * Mirrors the icon list in initUserInfoSectionData, with the same order and the same login
     * condition. It reads the strings through getString each time, so handleUpdateLanguage can
     * call it again to get names in the newly chosen language.
     */
    private List<String> getUserInfoItemStrs() {
        List<String> UserInfoNames = new ArrayList<>();
        UserInfoNames.add(getString(R.string.home));
        if (mCurrentIsLoggedIn) {
            UserInfoNames.add(getString(R.string.wish_list));
            UserInfoNames.add(getString(R.string.purchase_record));
        }
        return UserInfoNames;
    }

    /**
     * special section init
     */
    private void initSpecialSectionData() {
        mTxtSpecialItemTip.changeFontStyleForHelveticaNeue(true);
        mSpecialItemIconResIds = new ArrayList<>();
        // Two rows. Position 0 (top sale) and position 1 (items for the four seasons) map in
        // mSpecialItemClickListener to ProdType CKBTOP and CKBSEASONS.
        mSpecialItemIconResIds.add(R.drawable.icon_sale);
        mSpecialItemIconResIds.add(R.drawable.icon_items);

        mSpecialItemNames = getSpecialItemStrs();
        mLVSpecialItemAdapter.setData(mSpecialItemIconResIds, mSpecialItemNames);
        mLVSpecialItem.setDividerHeight(0);
        MapleUtil.setListViewHeightBasedOnChildren(mLVSpecialItem);
    }

    private List<String> getSpecialItemStrs() {
        List<String> specilItemNames = new ArrayList<>();
        specilItemNames.add(getString(R.string.top_sale));
        specilItemNames.add(getString(R.string.items_for_4_season));
        return specilItemNames;
    }

    /**
     * support section init
     */
    private void initSupportSectionData() {
        mTxtSupportTip.changeFontStyleForHelveticaNeue(true);
        mSupportIconResIds = new ArrayList<>();
        // Seven icons, whose order must match the seven names from getSupportItemStrs and cases 0
        // to 6 of mSupportItemClickListener. Position 1, the store locator, is the only one that
        // does not open a content page.
        mSupportIconResIds.add(R.drawable.icon_about);
        mSupportIconResIds.add(R.drawable.icon_locator);
        mSupportIconResIds.add(R.drawable.icon_faqs);
        mSupportIconResIds.add(R.drawable.icon_t_and_c);
        mSupportIconResIds.add(R.drawable.icon_shipping);
        mSupportIconResIds.add(R.drawable.icon_r_and_e);
        mSupportIconResIds.add(R.drawable.icon_contact);

        mSupportItemNames = getSupportItemStrs();
        mLVSupportAdapter.setData(mSupportIconResIds, mSupportItemNames);
        mLVSupport.setDividerHeight(0);
        MapleUtil.setListViewHeightBasedOnChildren(mLVSupport);
    }

    /**
     * Returns the seven support names in the same order as the icons, read from the current
     * resources; handleUpdateLanguage reuses it after a language switch.
     */
    private List<String> getSupportItemStrs() {
        List<String> supportItemIconResIds = new ArrayList<>();
        List<String> supportItmeNames = new ArrayList<>();

        supportItmeNames.add(getString(R.string.about_us));
        supportItmeNames.add(getString(R.string.store_locator));
        supportItmeNames.add(getString(R.string.faqs));
        supportItmeNames.add(getString(R.string.terms_and_conditions));
        supportItmeNames.add(getString(R.string.shipping_info));
        supportItmeNames.add(getString(R.string.returns_and_exchanges));
        supportItmeNames.add(getString(R.string.contact_us));
        return supportItmeNames;
    }

    /**
     * language section init
     */
    private void initLanguageSectionData() {
        mTxtLanguageTip.changeFontStyleForHelveticaNeue(true);
        mLanguageIconResIds = new ArrayList<>();
        // Three rows in the order traditional Chinese, simplified Chinese, English, which
        // mClickLanguageItemListener maps to positions 0, 1 and 2.
        mLanguageIconResIds.add(R.drawable.icon_en);
        mLanguageIconResIds.add(R.drawable.icon_en);
        mLanguageIconResIds.add(R.drawable.icon_en);

        mLanguageItemNames = new ArrayList<>();
        mLanguageItemNames.add(getString(R.string.tranditional_chinese));
        mLanguageItemNames.add(getString(R.string.simplified_chinese));
        mLanguageItemNames.add(getString(R.string.english));

        mLVLanguageAdapter.setData(mLanguageIconResIds, mLanguageItemNames);
        mLVLanguage.setDividerHeight(0);
        MapleUtil.setListViewHeightBasedOnChildren(mLVLanguage);
    }

    // ========== set listener ==========
    private void handleSetListenerLogic() {
        // Runs after the data init, so each adapter and view referenced here already exists.
        mBtnSearch.setOnClickListener(mSearchBtnOnClickListener);
        mLVUserInfo.setOnItemClickListener(mUserInfoItemClickListener);
        // Product taps go through the adapter's title callback rather than a ListView item
        // listener, because the adapter itself expands and collapses the child list under each
        // title.
        mProductExpandableListItemAdapter.setmOnTittleItemOnClickListener(mProductTittleItemOnClickListener);
        mLVSpecialItem.setOnItemClickListener(mSpecialItemClickListener);
        mLVSupport.setOnItemClickListener(mSupportItemClickListener);
        mLVLanguage.setOnItemClickListener(mClickLanguageItemListener);
        // The login button toggles on mCurrentIsLoggedIn, as it was last set by
        // handleReloadDataLogic.
        mBtnUserLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginBtnClickLogic();
            }
        });
    }

    /**
     * login按钮onclick事件
     */
    public void loginBtnClickLogic(){
        // login或者logout
        if(mCurrentIsLoggedIn){
            // 弹出提示窗
            MapleDialogUtil
                    .showCommonTwoButtonAlert(getMainActivity(),
                            getString(R.string.common_logout_app),
                            getString(R.string.common_cancel), getString(R.string.common_confirm),
                            new MapleDialogUtil.OnMapleRightBtnListener() {
                                @Override
                                public void clickRightBtn() {
                                    // Only the right-button (confirm) callback is supplied, so
                                    // logout happens only through that button. callLogout updates
                                    // the stored user and this menu before the landing page
                                    // becomes the new root.
                                    callLogout();
                                    MapleFragment rootFragment = new LandingPageFragment();
                                    getMainActivity().setNavigationRootFragment(rootFragment);
                                }
                            });
        }else{
            // When logged out, the button opens the login page as the new navigation root,
            // replacing the current stack's root.
            MapleFragment rootFragment = new LoginFragment();
            getMainActivity().setNavigationRootFragment(rootFragment);
        }
    }

    /**
     * search 按钮onclick事件
     */
    private final View.OnClickListener mSearchBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The text is trimmed first, so input made only of spaces counts as empty and shows
            // the alert instead of searching.
            String strSearchContent = mETxtSearch.getText().toString().trim();
            if("".equals(strSearchContent)){
                MapleDialogUtil.showCommonSingleAlert(getMainActivity(), getString(R.string.please_enter_the_content));
            }else{
                Bundle bundle = new Bundle();
                // The second entry holds the name of the key that carries the payload. The
                // special-item listener uses the same pattern with EXTRAS_NEW_PRODUCT_INFO, so
                // both searches and product types open the same grid fragment.
                bundle.putString("EXTRAS_SEARCH_CONTENT", strSearchContent);
                bundle.putString("EXTRAS_BUNDLE_CONTENT_EXTRAS", "EXTRAS_SEARCH_CONTENT");
                MapleFragment rootFragment = new ProductGridFragment();
                rootFragment.setArguments(bundle);
                getMainActivity().setNavigationRootFragment(rootFragment);
            }
        }
    };

    /**
     * 用户信息条目onclick事件
     */
    private final AdapterView.OnItemClickListener mUserInfoItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
            // Positions 0 to 2 follow the rows built in initUserInfoSectionData. When logged out
            // only row 0 (home) exists, so cases 1 and 2 can be reached only when logged in.
            MapleFragment rootFragment = null;
            switch (postion) {
                case 0:
                    rootFragment = new LandingPageFragment();
                    break;
                case 1:
                    rootFragment = new ProductWishListFragment();
                    break;
                case 2:
                    rootFragment = new ProductPurchaseRecordListFragment();
                    break;
            }
            getMainActivity().setNavigationRootFragment(rootFragment);
        }
    };

    /**
     * special 条目onclick事件
     */
    private final AdapterView.OnItemClickListener mSpecialItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
            // Only the product-type value differs between the two rows. For example, position 1
            // stores CKBSEASONS.toString() under EXTRAS_NEW_PRODUCT_INFO before the grid fragment
            // is built.
            Bundle bundle = new Bundle();
            switch (postion) {
                case 0:
                    bundle.putString("EXTRAS_NEW_PRODUCT_INFO",
                            Constants.ProdType.CKBTOP.toString());
                    break;
                case 1:
                    bundle.putString("EXTRAS_NEW_PRODUCT_INFO",
                            Constants.ProdType.CKBSEASONS.toString());
                    break;
            }

            bundle.putString("EXTRAS_BUNDLE_CONTENT_EXTRAS", "EXTRAS_NEW_PRODUCT_INFO");
            MapleFragment rootFragment = new ProductGridFragment();
            rootFragment.setArguments(bundle);
            getMainActivity().setNavigationRootFragment(rootFragment);
        }
    };

    /**
     * support 条目onclick事件
     */
    private final AdapterView.OnItemClickListener mSupportItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
            MapleFragment rootFragment = null;
            // isContentInfo starts as true and only the store locator case clears it. Every other
            // position builds a ContentInfoFragment from typeIndex.
            boolean isContentInfo = true;
            // The page type is passed as an enum ordinal. Position 2, for example, sends
            // FAQS.ordinal(), so reordering the ContentInfoType constants changes the integer that
            // is sent.
            int typeIndex = -1;
            switch (postion) {
                case 0:
                    typeIndex = Constants.ContentInfoType.INTRODUCTION.ordinal();
                    break;
                case 1:
                    rootFragment = new ProductStoreLocatorFragment();
                    isContentInfo = false;
                    break;
                case 2:
                    typeIndex = Constants.ContentInfoType.FAQS.ordinal();
                    break;
                case 3:
                    typeIndex = Constants.ContentInfoType.TERMS_CONDITIONS.ordinal();
                    break;
                case 4:
                    typeIndex = Constants.ContentInfoType.SHIPPING_INFO.ordinal();
                    break;
                case 5:
                    typeIndex = Constants.ContentInfoType.RETURNSEX_CHANGES.ordinal();
                    break;
                case 6:
                    typeIndex = Constants.ContentInfoType.CONTACT_US.ordinal();
                    break;
            }
            // Shared by cases 0 and 2 to 6. For the store locator, rootFragment was already set in
            // the switch and no bundle is made.
            if (isContentInfo) {
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRAS_CONTENT_INFO_TYPE_INDEX", typeIndex);
                rootFragment = new ContentInfoFragment();
                rootFragment.setArguments(bundle);
            }
            getMainActivity().setNavigationRootFragment(rootFragment);
        }
    };

    /**
     * 产品条目onclick事件
     */
    private final ExpandableListItemAdapter.OnTittleItemOnClickListener mProductTittleItemOnClickListener = new ExpandableListItemAdapter.OnTittleItemOnClickListener() {
        @Override
        public void onClick(int position, View currentView, boolean isVisibleSub) {
            // Fetches the content view for the tapped title from the adapter, with no view to
            // recycle, and casts it to ListView. Only that view's height is used, to add it to or
            // remove it from the outer list's height.
            ListView subListView = (ListView) mProductExpandableListItemAdapter.getContentView(
                    position,
                    null,
                    mLVProduct);

            // reset the container height
            MapleUtil.setListViewHeightAddSubList(mLVProduct, subListView,
                    !isVisibleSub);

            // Redraws the rows after the container height changes, so that the title and its
            // children lay out at the new size.
            mProductExpandableListItemAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 语言条目onclick事件
     */
    private final AdapterView.OnItemClickListener mClickLanguageItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
            // Positions match the row order from initLanguageSectionData. The menu is not
            // refreshed here; that is left to the application's updateLanguage and to
            // handleUpdateLanguage.
            switch (postion) {
                case 0:
                    changeLanguage(Constants.Language.TranditionalChinese);
                    break;
                case 1:
                    changeLanguage(Constants.Language.SimplifiedChinese);
                    break;
                case 2:
                    changeLanguage(Constants.Language.English);
                    break;
            }

        }

        // Three steps in order: set the static CurrentLanguage, persist it through
        // SettingsManager, then have the application apply it.
        private void changeLanguage(Constants.Language lan) {
            // 保存语言设置
            Constants.Language.CurrentLanguage = lan;
            SettingsManager.getInstance().setSettingsForLanguage(lan);

            // 更新与语言相关的UI
            getMainActivity().getMapleApplication().updateLanguage(getMapleApplication());
        }
    };

    // ========== logic ==========

    /**
     * reload data
     */
    public void handleReloadDataLogic() {
        // The flag is reset first, so any missing link in the user, account, member chain leaves
        // the menu logged out. For example, a user whose account is null gives the Login label,
        // the User name and the default icon.
        mCurrentIsLoggedIn = false;
        String name = null;
        String imageLink = null;
        UserInfoPO userInfoForLoggedIn = getMainActivity().getUserInfoForLoggedIn();
        if(userInfoForLoggedIn!=null){
            AccountAO account = userInfoForLoggedIn.getAccount();
            if(account!=null){
                AccountAO.Member member = account.getMember();
                if(member!=null){
                    name = member.getUsername();
                    imageLink = member.getPhoto();
                    mCurrentIsLoggedIn = true;
                }
            }
        }

        if (mCurrentIsLoggedIn) {
            mBtnUserLogin.setText(getString(R.string.common_logout));
            mTxtUserName.setText(name);
            // The photo is loaded only when the link is non-blank. A logged-in member with a blank
            // photo leaves whatever image the view already shows.
            if (imageLink != null && !imageLink.trim().isEmpty()) {
                mImgVUserPhoto.setImageUrl(imageLink);
            }
            // The header opens the profile only when logged in. The else branch removes the
            // listener, so a tap while logged out does nothing.
            mRlUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapleFragment rootFragment = new UserProfileFragment();
                    getMainActivity().setNavigationRootFragment(rootFragment);
                }
            });
        } else {
            mBtnUserLogin.setText(getString(R.string.common_login));
            mTxtUserName.setText(getString(R.string.user));
            mImgVUserPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_user));
            mRlUserInfo.setOnClickListener(null);
        }

        // Runs after mCurrentIsLoggedIn is settled, because the row count and names depend on it.
        initUserInfoSectionData();

        // Re-requests the catalogue only if no parents are stored yet, for example when an earlier
        // request failed or was cancelled.
        callGetCatalogue();
    }

    private void handleReleaseViewsLogic() {
        // The catalogue and logout tasks are cancelled when the view goes away, and the fields are
        // cleared so they are not cancelled twice.
        if (mGetCatalogueAsyncTask != null) {
            mGetCatalogueAsyncTask.cancel(true);
            mGetCatalogueAsyncTask = null;
        }
        if (mLogoutAsyncTask != null) {
            mLogoutAsyncTask.cancel(true);
            mLogoutAsyncTask = null;
        }
    }

    /**
     * update ui when language changed
     */
    public void handleUpdateLanguage() {
        // Only text is refreshed: setItemName replaces names and leaves the icons as they are. A
        // logged-in user's name is kept as it is, and the product rows are just redrawn, since
        // their labels come from the server catalogue rather than string resources.
        mETxtSearch.setHint(getString(R.string.common_search));

        if (mCurrentIsLoggedIn) {
            mBtnUserLogin.setText(getString(R.string.common_logout));
        } else {
            mBtnUserLogin.setText(getString(R.string.common_login));
            mTxtUserName.setText(getString(R.string.user));
        }
        mUserInfoItemNames = getUserInfoItemStrs();
        mLVUserInfoAdapter.setItemName(mUserInfoItemNames);

        mTxtProductTip.setText(getString(R.string.product));

        mProductExpandableListItemAdapter.notifyDataSetChanged();

        mTxtSpecialItemTip.setText(getString(R.string.special_item));
        mSpecialItemNames = getSpecialItemStrs();
        mLVSpecialItemAdapter.setItemName(mSpecialItemNames);

        mTxtSupportTip.setText(getString(R.string.support));
        mSupportItemNames = getSupportItemStrs();
        mLVSupportAdapter.setItemName(mSupportItemNames);

        mTxtLanguageTip.setText(getString(R.string.language));
    }

    private void callGetCatalogue() {
        // 已有数据时不再请求
        if (mParentCatalogues == null || mParentCatalogues.size() <= 0) {
            mGetCatalogueAsyncTask = new MapleAsyncTask<Void, Void, CatalogueListAO>(
                    getMainActivity(), true, false) {
                // Built entirely in doInBackground and only assigned to the fields in doOnSuccess,
                // so the fields change on one thread only and are never half-filled.
                private List<CatalogueListAO.Catalogue> parents;
                private List<List<CatalogueListAO.Catalogue>> subs;

                @Override
                protected CatalogueListAO doInBackground(Void params)
                        throws CLInvalidNetworkException,
                        CLConnectionException,
                        XmlPullParserException,
                        ApiErrorException {
                    CatalogueListAO result = APIManager.getInstance().getCatalogue();
                    List<CatalogueListAO.Catalogue> catalogueList = result.getCatalogueList();
                    // Both lists are rebuilt from scratch in the background and stored in the
                    // fields in doOnSuccess. Index i of mSubCatalogues holds the children of
                    // mParentCatalogues[i].
                    parents = new ArrayList<>();
                    subs = new ArrayList<>();
                    // For each parent, the whole list is scanned again for items whose parentId
                    // equals its id. Example: A(id 1, parent -1), B(id 2, parent 1), C(id 3,
                    // parent -1), D(id 4, parent 3) gives parents [A, C] and subs [[B], [D]].
                    // Items whose parent is itself a child appear in neither list.
                    for (int i = 0; i < catalogueList.size(); i++) {
                        CatalogueListAO.Catalogue catalogue = catalogueList.get(i);
                        if (catalogue.getParentId() == -1) {
                            parents.add(catalogue);
                            int currentId = catalogue.getId();

                            List<CatalogueListAO.Catalogue> subProduct = new ArrayList<>();
                            for (int j = 0; j < catalogueList.size(); j++) {
                                CatalogueListAO.Catalogue subCatalogue = catalogueList.get(j);
                                if (subCatalogue.getParentId() == currentId) {
                                    subProduct.add(subCatalogue);
                                }
                            }
                            subs.add(subProduct);
                        }
                    }
                    return result;
                }

                @Override
                protected void doOnSuccess(CatalogueListAO result) {
                    // A null result, or a task that is no longer the current one (replaced by a
                    // later call, or cleared in handleReleaseViewsLogic), changes nothing.
                    if (result != null && mGetCatalogueAsyncTask == this) {
                        mParentCatalogues = parents;
                        mSubCatalogues = subs;
                        mTxtProductTip.setVisibility(View.VISIBLE);
                        // The main activity gets the raw list along with both grouped lists, so it
                        // holds the same catalogue data as this menu.
                        getMainActivity().setAllCatalogues(result.getCatalogueList());
                        getMainActivity().setParentCatalogues(mParentCatalogues);
                        getMainActivity().setSubCatalogues(mSubCatalogues);

                        // The adapter receives position indexes as its items, for example [0, 1]
                        // for two parents, and setData supplies the catalogues those indexes refer
                        // to.
                        mProductExpandableListItemAdapter.addAll(getItems(mParentCatalogues));
                        mProductExpandableListItemAdapter.setData(mParentCatalogues,
                                mSubCatalogues);

                        // The height is recomputed from the section titles only, since the
                        // children start hidden until a title is tapped.
                        MapleUtil.setListViewHeightBasedOnSectionTitle(mLVProduct);
                    }
                }
            };

            mGetCatalogueAsyncTask.execute();
        }

    }

    /**
     * Returns 0 to size-1 in order; an empty parent list gives an empty item list.
     */
    private List<Integer> getItems(List<CatalogueListAO.Catalogue> parentCatalogues) {
        List<Integer> items = new ArrayList<Integer>();
        for (int i = 0; i < parentCatalogues.size(); i++) {
            items.add(i);
        }
        return items;
    }

    // ========== api call ==========

    /**
     * call api -> logout
     */
    private void callLogout() {
        // mark the stored user as logged out
        final UserInfoPO userInfoForLoggedIn = getMainActivity().getUserInfoForLoggedIn();
        // The user object is captured before it is marked logged out, so the background request
        // can still read its email and session code.
        if(userInfoForLoggedIn!=null){
            userInfoForLoggedIn.setUserLogouted(true);
            getMainActivity().setUserInfoForLoggedIn(userInfoForLoggedIn);

            // 更新头部header的购物车数量
            getMainActivity().getHeader().refreshShopCarProductCount();
        }

        // Runs after the stored user has been updated, so the menu redraws from whatever the
        // activity now reports, before the server request has even started.
        handleReloadDataLogic();

        // The local logout has already happened when this task runs. doOnSuccess only logs, so a
        // failed or null server result does not restore the logged-in state.
        mLogoutAsyncTask = new MapleAsyncTask<Void, Void, CommonAO>(
                getMainActivity(),
                true, true) {

            @Override
            protected CommonAO doInBackground(Void params) throws
                    CLInvalidNetworkException,
                    CLConnectionException,
                    XmlPullParserException,
                    ApiErrorException {
                String username;
                String sessionCode;
                CommonAO result = null;
                // The user read before it was marked logged out. The request is sent only if the
                // user, account and member can be reached; otherwise the result stays null.
                if (userInfoForLoggedIn != null) {
                    AccountAO account = userInfoForLoggedIn.getAccount();
                    if(account!=null){
                        AccountAO.Member member = account.getMember();
                        if(member!=null){
                            // The member's email is what is passed as the username argument to the
                            // logout call.
                            username = member.getEmail();
                            sessionCode = member.getSession_code();
                            result = APIManager.getInstance().logout(username, sessionCode);
                        }
                    }
                }
                return result;
            }

            @Override
            protected void doOnSuccess(CommonAO result) {
                // The result is only logged under TAG; it does not change any UI or state.
                Log.i(TAG, "doOnSuccess result-:" + result);
            }
        };

        mLogoutAsyncTask.execute();
    }

    // ========== utils ==========

    /**
     * 物理返回按键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so this fragment reports no key event as handled.
        return false;
    }
}
