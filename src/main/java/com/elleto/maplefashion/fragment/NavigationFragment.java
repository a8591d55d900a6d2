/*
 * Keeps a back stack of child fragments inside one content container, with each child's tag
 * recorded in mHistoryList (index 0 is the root, the last entry is the one shown). push detaches
 * the shown child and puts the new one in under the next key. pop, popToRootFragment and
 * popToFragmentByKey remove every child above a target key and reattach the target. The key list
 * and the nav key are saved with the instance state and read back in onCreateView, where the child
 * manager's restored fragments are found again by tag. setRootFragment must run before a fresh
 * onCreateView, and the header and side-menu state is refreshed after each stack change.
 */
package com.elleto.maplefashion.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.fragment.accounts.AccountSettingFragment;
import com.elleto.maplefashion.fragment.accounts.ChangePasswordFragment;
import com.elleto.maplefashion.fragment.accounts.ForgetPasswordFragment;
import com.elleto.maplefashion.fragment.accounts.LoginFragment;
import com.elleto.maplefashion.fragment.accounts.UserProfileFragment;
import com.elleto.maplefashion.fragment.checkout.CheckAddressFragment;
import com.elleto.maplefashion.fragment.checkout.PaymentByBrowserFragment;
import com.elleto.maplefashion.fragment.checkout.ProductCheckOutFragment;
import com.elleto.maplefashion.fragment.checkout.TermsOfUseFragment;
import com.elleto.maplefashion.fragment.checkout.TransactionSuccessFragment;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;
import com.elleto.maplefashion.fragment.landingpages.PromotionDetailFragment;
import com.elleto.maplefashion.fragment.landingpages.PromotionFragment;
import com.elleto.maplefashion.fragment.landingpages.VideoListFragment;
import com.elleto.maplefashion.fragment.menus.MenuMainFragment;
import com.elleto.maplefashion.fragment.menus.MenuShoppingCartFragment;
import com.elleto.maplefashion.fragment.products.AboutProductFragment;
import com.elleto.maplefashion.fragment.products.ProductDetailFragment;
import com.elleto.maplefashion.fragment.products.ProductPurchaseRecordDetailFragment;
import com.elleto.maplefashion.fragment.products.ProductPurchaseRecordListFragment;
import com.elleto.maplefashion.fragment.products.ProductSizeChartFragment;
import com.elleto.maplefashion.fragment.products.ProductStoreLocatorFragment;
import com.elleto.maplefashion.fragment.products.ProductWishListFragment;
import com.elleto.maplefashion.fragment.test.TestMarcoFragment;

import java.util.ArrayList;
import java.util.List;

public class NavigationFragment extends MapleFragment {
    public static final String TAG = NavigationFragment.class.getSimpleName();

    /**
     * 用来保存NavigationFragment的来源请求
     */
    public static final String TAG_MAIN_NAV = "TAG_MAIN_NAV" + NavigationFragment.TAG;

    /**
     * 用来保存NavigationFragment显示的历史信息
     */
    private static final String KEY_STORE_HISTORY_LIST = "STORE_KEY_HISTORY_LIST";

    /**
     * 用来保存NavigationFragment显示的当前NAV key信息
     */
    private static final String KEY_STORE_CURRENT_NAV_KEY = "KEY_STORE_CURRENT_NAV_KEY";


    /**
     * Prefix of every child tag; a child's tag is this prefix, "_" and its stack position, so the
     * root is always prefix + "_0".
     */
    private static final String KEY_PREFIX = TAG + "KEY_PREFIX";

    /**
     * 当前显示历史栈的集合
     */
    private ArrayList<String> mHistoryList = new ArrayList<String>();

    /**
     * 容器View(每个Fragment显示的地方)
     */
    private LinearLayout mLlContentLayout;
    /**
     * Container id passed to every add and replace; it is set in onCreateView, so stack operations
     * need the view to have been created first.
     */
    private int mContentLayoutId;

    /**
     * 此NavigationFragment中的RootFragment
     */
    private MapleFragment mRootFragment;

    /**
     * 此NavigationFragment的来源
     */
    private String currentNavKey;

    /**
     * Only the tag list and nav key are stored here; the child FragmentManager restores the
     * fragments themselves under the same tags, which is what lets onCreateView look them up
     * again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList(KEY_STORE_HISTORY_LIST, mHistoryList);
        outState.putString(KEY_STORE_CURRENT_NAV_KEY, currentNavKey);
        super.onSaveInstanceState(outState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "Navigation fragment onCreateView-:"
                + this.getTag() + " ; container-:" + container
                + " ; savedInstanceState-:" + savedInstanceState);
        mContentLayoutId = R.id.page_global_navigation_content;
        View contentViews = inflater.inflate(R.layout.page_navigation, container, false);
        mLlContentLayout = (LinearLayout) contentViews.findViewById(mContentLayoutId);
        // On restore the root is not added again; the restored children already exist, and
        // mRootFragment is fetched back by the tag at index 0.
        if (savedInstanceState != null) {
            mHistoryList = savedInstanceState.getStringArrayList(KEY_STORE_HISTORY_LIST);
            this.currentNavKey = savedInstanceState.getString(KEY_STORE_CURRENT_NAV_KEY);
            if (mHistoryList.size() > 0) {
                //Key的位置为0的用来管理RootFragment
                String key = mHistoryList.get(0);
                this.mRootFragment = (MapleFragment) getChildFragmentManager()
                        .findFragmentByTag(key);
            }
        } else {
            // Fresh start: make sure a list exists before initNavigationFragmentForLayout appends
            // the root key.
            if (mHistoryList == null) {
                mHistoryList = new ArrayList<String>();
            }
            initNavigationFragmentForLayout();
        }

        return contentViews;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 获取当前导航的历史栈以便处理退出
     */
    public ArrayList<String> getHistory() {
        // Returns the live list, not a copy, so changes made by a caller alter this stack
        // directly.
        return mHistoryList;
    }

    /**
     * 重新加载当前的Fragment
     */
    public String reloadCurrentFragment() {
        // Returns the top key, or null when the stack is empty.
        Log.i(TAG, "Navigation fragment reloadCurrentFragment>>");
        String currentKey = null;
        if (mHistoryList != null && mHistoryList.size() > 0) {
            currentKey = mHistoryList.get(mHistoryList.size() - 1);
            FragmentManager fm = this.getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            MapleFragment currentFragment = getCurrentFragment();
            // The store locator page is refreshed through refreshData with no transaction, so no
            // commit happens on this path.
            if (currentFragment != null && currentFragment instanceof ProductStoreLocatorFragment) {
                ProductStoreLocatorFragment storeLocatorFragment = (ProductStoreLocatorFragment) currentFragment;
                storeLocatorFragment.refreshData();
            } else {
                // Other pages are detached and reattached in one transaction, which rebuilds their
                // view; AccountSettingFragment is skipped, leaving an empty transaction to commit.
                if (currentFragment != null && !(currentFragment instanceof AccountSettingFragment)) {
                    ft.detach(currentFragment);
                    ft.attach(currentFragment);
                }

                ft.commitAllowingStateLoss();
            }


        }
        return currentKey;
    }

    /**
     * 根据导航的Push请求进行处理
     */
    public String push(MapleFragment fragment) {
        Log.i(TAG, "Navigation fragment push-:" + fragment);

        // The key is the position the fragment will take: with only the root (size 1) the new key
        // is prefix + "_1".
        String key = KEY_PREFIX + "_" + mHistoryList.size();
        Bundle bundle = fragment.getArguments();
        // Only fragments that already have an arguments Bundle receive their push key under
        // "EXTRAS_NAVIGATION_PUSH_KEY"; a fragment without arguments gets none.
        if (bundle != null) {
            bundle.putString("EXTRAS_NAVIGATION_PUSH_KEY", key);
        }

        FragmentManager fm = this.getChildFragmentManager();

        // Runs earlier commits now so getCurrentFragment can find the fragment under the top tag
        // before it is detached.
        fm.executePendingTransactions();
        FragmentTransaction ft = fm.beginTransaction();
        MapleFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            // The covered page gets GLOBAL, the new page PUSH, and pages shown or removed by a pop
            // get POP.
            currentFragment.setAnimationAction(ANIMATION_ACTION_GLOBAL);
            // Detaching keeps the covered fragment registered under its tag, so popToFragmentByKey
            // can find and reattach it later.
            ft.detach(currentFragment);
        }

        fragment.setAnimationAction(ANIMATION_ACTION_PUSH);
        ft.replace(mContentLayoutId, fragment, key);

        // Allows the push even after the state has been saved, at the cost that such a transaction
        // may not survive a restore.
        ft.commitAllowingStateLoss();
        /** 加入历史 **/
        mHistoryList.add(key);
        // The key is appended first, so the size check inside sees the new depth; after a push the
        // size is above 1 and the root header branch is skipped.
        initRootFragmentHeaderBarStatus();
        return key;
    }

    /**
     * 根据导航的Pop请求进行处理
     */
    public void pop() {
        // Needs at least the root plus one page; the target is the second-to-last key, so [_0, _1,
        // _2] pops to _1 and removes _2.
        if (mHistoryList.size() > 1) {
            String key = mHistoryList.get(mHistoryList.size() - 2);
            popToFragmentByKey(key);
        }
    }

    /**
     * 关闭该Navigation fragment 所有子Fragment
     */
    public void popToRootFragment() {
        // Pops back to index 0; nothing happens when the root is already shown, because
        // popToFragmentByKey ignores the top key.
        if (mHistoryList.size() > 0) {
            String key = mHistoryList.get(0);
            popToFragmentByKey(key);
        }
    }

    /**
     * 关闭该Navigation 直到key为index的fragment显示为止
     */
    public void popToFragmentByKey(String key) {
        // An unknown key yields -1 and the method does nothing.
        int keyIndex = mHistoryList.indexOf(key);
        //有其他Fragment在当前Fragment之上才进行pop操作
        if (keyIndex >= 0 && keyIndex != mHistoryList.size() - 1) {
            //用于删除的key集合
            List<String> removeKeyList = new ArrayList<String>();
            FragmentManager fm = this.getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Removes every child above the target in one transaction: target _0 in [_0, _1, _2]
            // removes _1 and _2.
            for (int i = keyIndex + 1; i < mHistoryList.size(); i++) {
                String tag = mHistoryList.get(i);
                removeKeyList.add(tag);
                Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
                if (fragment instanceof MapleFragment) {
                    MapleFragment ffFragment = (MapleFragment) fragment;
                    ffFragment
                            .setAnimationAction(ANIMATION_ACTION_POP);
                }
                ft.remove(fragment);
            }
            // Tags are unique by the positional naming, so this drops exactly the collected tail.
            mHistoryList.removeAll(removeKeyList);

            // The target was detached when something was pushed over it, so attaching it brings
            // its view back with the pop animation.
            MapleFragment fragment = (MapleFragment) getChildFragmentManager().findFragmentByTag(key);
            fragment.setAnimationAction(ANIMATION_ACTION_POP);
            ft.attach(fragment);

            ft.commitAllowingStateLoss();
            // When the pop lands on the root (size 1), the root header and menu state are
            // restored.
            initRootFragmentHeaderBarStatus();
        }
    }

    /**
     * 获取当前的Fragment
     *
     * @return MapleFragment
     */
    public MapleFragment getCurrentFragment() {
        // Null when the stack is empty or no fragment is registered yet under the top tag.
        MapleFragment fragment = null;
        if (mHistoryList.size() > 0) {
            String currentKey = mHistoryList.get(mHistoryList.size() - 1);
            fragment = (MapleFragment) getChildFragmentManager().findFragmentByTag(currentKey);
        }
        return fragment;
    }

    /**
     * 设置RootFragment 以及NavigationFragment的来源
     */
    public void setRootFragment(String NavKey, MapleFragment rootFragment) {
        // Must be called before a fresh onCreateView, since that path adds mRootFragment only when
        // it is set.
        this.currentNavKey = NavKey;
        mRootFragment = rootFragment;
    }

    /**
     * 获取NavigateFragment的RootFragment
     *
     * @return MapleFragment(RootFragment)
     */
    public MapleFragment getRootFragment() {
        return mRootFragment;
    }


    /**
     * 初始化此Navigation的内容
     */
    public void initNavigationFragmentForLayout() {
        // Without a root fragment nothing is added and the history stays as it was.
        if (mRootFragment != null) {
            // Removes any existing children and empties the history first, so the root becomes
            // entry 0 with tag prefix + "_0".
            clearChildFragmentForNavigationFragment();

            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();

            transaction.add(mContentLayoutId, mRootFragment, KEY_PREFIX + "_0");
            transaction.commitAllowingStateLoss();
            mHistoryList.add(KEY_PREFIX + "_0");
            initRootFragmentHeaderBarStatus();

        }
    }


    /**
     * 清除Navigation控制的所有ChildFragment
     */
    private void clearChildFragmentForNavigationFragment() {

        // While the activity is finishing, nothing is removed and the history is kept.
        if (this.getMainActivity().isFinishing()) {
            return;
        }

        FragmentManager fm = this.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        for (int i = 0; i < mHistoryList.size(); i++) {
            String currentKey = mHistoryList.get(i);
            MapleFragment removeFragment = (MapleFragment) this.getChildFragmentManager().findFragmentByTag(currentKey);
            ft.remove(removeFragment);
        }

        /** 清空历史并提交移除Fragment **/
        mHistoryList.clear();
        ft.commitAllowingStateLoss();

    }

    /**
     * 初始化主Header的标题
     */
    public void initNavHeaderTitle(MapleFragment currentFragment) {
        // -1 means no override title is given.
        initNavHeaderTitle(currentFragment, -1);
    }

    /**
     * 初始化主Header的标题(用来设置特殊的状态)
     */
    public void initNavHeaderTitle(MapleFragment currentFragment, int hardHeaderTitleResId) {
        // app_name is the fallback when currentFragment is null, or when no type below matches and
        // no override is given.
        int titleResId = R.string.app_name;

        if (currentFragment != null) {
            // Menu fragments and nested navigation fragments leave the header title unchanged.
            if (currentFragment instanceof MenuMainFragment
                    || currentFragment instanceof MenuShoppingCartFragment
                    || currentFragment instanceof NavigationFragment) {
                return;
            } else if (currentFragment instanceof RootFragment) {
                titleResId = R.string.root_title;
            } else if (currentFragment instanceof PromotionFragment
                    || currentFragment instanceof PromotionDetailFragment) {
                titleResId = R.string.promotion;
            } else if (currentFragment instanceof VideoListFragment) {
                titleResId = R.string.video;
            } else if (currentFragment instanceof ProductWishListFragment) {
                titleResId = R.string.wish_list;
            } else if (currentFragment instanceof LoginFragment) {
                titleResId = R.string.common_login;
            } else if (currentFragment instanceof ForgetPasswordFragment) {
                titleResId = R.string.forgotten_details;
            } else if (currentFragment instanceof ProductStoreLocatorFragment) {
                titleResId = R.string.store_locator;
            } else if (currentFragment instanceof ProductStoreLocatorFragment) {
                titleResId = R.string.store_locator;
            } else if (currentFragment instanceof ProductPurchaseRecordListFragment) {
                titleResId = R.string.purchase_record;
            } else if (currentFragment instanceof ProductPurchaseRecordDetailFragment) {
                titleResId = R.string.purchase_record;
            } else if (currentFragment instanceof ProductCheckOutFragment) {
                titleResId = R.string.check_out;
            } else if (currentFragment instanceof PaymentByBrowserFragment) {
                titleResId = R.string.check_out;
            } else if (currentFragment instanceof UserProfileFragment) {
                titleResId = R.string.user_profile;
            } else if (currentFragment instanceof ProductSizeChartFragment) {
                titleResId = R.string.size_chart;
            } else if (currentFragment instanceof AboutProductFragment) {
                titleResId = R.string.about_product;
            } else if (currentFragment instanceof CheckAddressFragment) {
                titleResId = R.string.check_out;
            } else if (currentFragment instanceof ChangePasswordFragment) {
                titleResId = R.string.change_password;
            } else if (currentFragment instanceof TransactionSuccessFragment) {
                titleResId = R.string.check_out;
            } else if (currentFragment instanceof TermsOfUseFragment) {
                titleResId = R.string.terms_of_use;
            } else if (hardHeaderTitleResId != -1) {

                titleResId = hardHeaderTitleResId;
            }
        }
        this.getMainHeader().setHeaderTitleResId(titleResId);
    }

    /**
     * 动态根据Fragment的类型初始化对应的Header组建信息
     */
    public void initSubFragmentHeaderBarStatus(MapleFragment currentFragment) {
        // Menu fragments are ignored, and nothing changes unless a page sits above the root.
        if (currentFragment != null) {
            if (currentFragment instanceof MenuMainFragment
                    || currentFragment instanceof MenuShoppingCartFragment) {
                return;
            }
            if (mHistoryList.size() > 1) {

                // Default state for a pushed page: back button only, no landing logo, side-menu
                // touch points reset to 0 and side-menu touch turned off.
                this.getMainHeader().hideHeaderButtonForAll();
                this.getMainHeader().showHeaderButtonForBack();
                this.getMainHeader().hideHeadLogoViewForLandingPage();
                this.getMainActivity().setLeftMenuYTouchPoit(0);
                this.getMainActivity().setRightMenuYTouchPoit(0);
                this.getMainActivity().setLeftMenuTouchStatus(false);
                this.getMainActivity().setRightMenuTouchStatus(false);

                // TestMarcoFragment swaps the back button for the root button and turns side-menu
                // touch back on.
                if (currentFragment instanceof TestMarcoFragment) {
                    this.getMainHeader().hideHeaderButtonForBack();
                    this.getMainHeader().showHeaderButtonForRoot();
                    this.getMainActivity().setLeftMenuTouchStatus(true);
                    this.getMainActivity().setRightMenuTouchStatus(true);
                } else if (currentFragment instanceof LoginFragment
                        || currentFragment instanceof ForgetPasswordFragment) {
                    //For Back And Help Button
                    this.getMainHeader().showHeaderButtonForBackAndHelp();
                } else if (currentFragment instanceof ProductDetailFragment) {
                    //For Product Detail Cart Button
                    this.getMainHeader().showHeaderButtonForCart();
                }
            }
        }
    }

    /**
     * 根据首次打开应用以及导航栈的信息初始化RootFragment Header组建状态
     */
    public void initRootFragmentHeaderBarStatus() {
        // The soft keyboard is hidden on every stack change, even when the header is left alone.
        this.getMainActivity().hideSoftInputFromWindow();

        // Only the main navigation with just its root shown gets the root header and enabled side
        // menus.
        if (this.currentNavKey.equals(TAG_MAIN_NAV)) {
            if (mHistoryList != null && mHistoryList.size() == 1) {
                this.getMainHeader().hideHeaderButtonForAll();
                this.getMainHeader().showHeaderButtonForRoot();
                this.getMainActivity().setLeftMenuYTouchPoit(0);
                this.getMainActivity().setRightMenuYTouchPoit(0);
                this.getMainActivity().setLeftMenuTouchStatus(true);
                this.getMainActivity().setRightMenuTouchStatus(true);

                // The root's type then adjusts this: the logo for landing and root pages, help for
                // login, and no side-menu touch for the store locator.
                if (this.mRootFragment instanceof LandingPageFragment
                        || this.mRootFragment instanceof RootFragment) {
                    this.getMainHeader().showHeadLogoViewForLandingPage();
                } else if (this.mRootFragment instanceof LoginFragment) {
                    this.getMainHeader().showHeaderButtonForHelp();
                } else if (this.mRootFragment instanceof ProductStoreLocatorFragment) {
                    this.getMainActivity().setLeftMenuTouchStatus(false);
                    this.getMainActivity().setRightMenuTouchStatus(false);
                }

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Only the first back press of a key-down is handled here; repeats and other keys go
        // straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            boolean isSubFragmentHandling = false;
            MapleFragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                // The shown child handles back first; if it consumes the key, nothing is popped.
                isSubFragmentHandling = currentFragment.onKeyDown(keyCode, event);
            }
            Log.i(TAG, "Navigation Fragment isSubFragmentHandling->"
                    + isSubFragmentHandling);
            if (isSubFragmentHandling) {
                return result;
            } else {
                // With pages above the root, back pops one level and is consumed; at the root,
                // super decides.
                if (mHistoryList.size() > 1) {
                    pop();
                    return result;
                }
            }
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }
}
