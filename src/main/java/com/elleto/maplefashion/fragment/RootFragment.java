/*
 * Test entry page that shows seven list rows and, on a tap, builds the fragment matching the row
 * view's numeric tag and pushes it onto the enclosing navigation stack. The tapped position is
 * kept for the adapter highlight, saved with the instance state and read back in onCreate. The
 * adapter and row titles are built in onResume only while no adapter exists. onDestroyView
 * releases the adapter and list, so a recreated view gets a new adapter, while the titles are kept
 * until onDestroy.
 */
package com.elleto.maplefashion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.TestAdapter;
import com.elleto.maplefashion.component.fonts.MapleButton;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.fragment.accounts.AccountSettingFragment;
import com.elleto.maplefashion.fragment.accounts.ForgetPasswordFragment;
import com.elleto.maplefashion.fragment.accounts.LoginFragment;
import com.elleto.maplefashion.fragment.checkout.ProductCheckOutFragment;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;
import com.elleto.maplefashion.fragment.products.ProductDetailFragment;
import com.elleto.maplefashion.fragment.support.ContentInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放测试入口的布局(可以理解为RootViewController)
 */
public class RootFragment extends MapleFragment {
    public static final String TAG = RootFragment.class.getSimpleName();

    private static final String KEY_SELECTED_POSITION = "KEY_SELECTED_POSITION";

    private MapleTextView mTxtTip;
    private MapleButton mBtnComponent;
    private MapleButton mBtnFragment;
    private ListView mLvTest;

    private TestAdapter mTestAdapter;
    /**
     * Highlighted row, defaulting to the first; it is read in onCreate and applied when the
     * adapter is built in onResume.
     */
    private int mTestHightPosition = 0;
    private List<String> mTestDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mTestHightPosition = savedInstanceState.getInt(KEY_SELECTED_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentViews = inflater.inflate(R.layout.page_root, container, false);
        mTxtTip = (MapleTextView) contentViews.findViewById(R.id.page_root_mTxtTip);
        mBtnComponent = (MapleButton) contentViews.findViewById(R.id.page_root_mBtnComponent);
        mBtnFragment = (MapleButton) contentViews.findViewById(R.id.page_root_mBtnFragment);
        mLvTest = (ListView) contentViews.findViewById(R.id.page_root_mlvTest);
        mLvTest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight and the saved position follow the tapped position, but the page to
                // open is chosen from the view's tag.
                mTestAdapter.setHightLightPosition(position);
                mTestHightPosition = position;
                //使用埋标签的方式进行Fragment跳转
                MapleFragment fragment = null;
                if (view != null) {
                    Object tagObj = view.getTag();
                    if (tagObj != null) {
                        // The tag is turned into text and parsed, so a tag that is not numeric
                        // throws NumberFormatException here.
                        int tag = Integer.parseInt(String.valueOf(tagObj));
                        switch (tag) {
                            case 0:
                                fragment = new ProductCheckOutFragment();
                                break;
                            case 1:
                                fragment = new LandingPageFragment();
                                break;
                            case 2:
                                fragment = new LoginFragment();
                                break;
                            case 3:
                                fragment = new ForgetPasswordFragment();
                                break;
                            case 4:
                                // Only this page gets arguments, so it is the only one here into
                                // which NavigationFragment.push writes its push key; the value
                                // passed is the SHIPPING_INFO ordinal.
                                Bundle bundle = new Bundle();
                                bundle.putInt("EXTRAS_CONTENT_INFO_TYPE_INDEX",
                                        Constants.ContentInfoType.SHIPPING_INFO.ordinal());
                                fragment = new ContentInfoFragment();
                                fragment.setArguments(bundle);
                                break;
                            case 5:
                                fragment = new AccountSettingFragment();
                                break;
                            case 6:
                                fragment = new ProductDetailFragment();
                                break;
                            default:
                                break;
                        }
                        // Pushing detaches this page, which stays under tag prefix + "_0" until
                        // the stack is popped back to it.
                        getNavigationFragment().push(fragment);
                    }
                }
            }
        });
        return contentViews;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_SELECTED_POSITION, mTestHightPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter is null on the first resume and after each onDestroyView, so it is built
        // once per view.
        if (mTestAdapter == null) {
            mTestAdapter = new TestAdapter(getMainActivity());
            mTestAdapter.setHightLightPosition(mTestHightPosition);
            // The title list outlives the view and is rebuilt only after onDestroy has cleared it.
            if (mTestDataList == null || mTestDataList.size() <= 0) {
                mTestDataList = new ArrayList<String>();
                // Seven titles, each starting with its index, matching cases 0 to 6 in the click
                // handler.
                for (int i = 0; i < 7; i++) {
                    String title = null;
                    switch (i) {
                        case 0:
                            title = i + " - 点击进入ProductCheckOutFragment";
                            break;
                        case 1:
                            title = i + " - 点击进入LandingPageFragment";
                            break;
                        case 2:
                            title = i + " - 点击进入LoginFragment";
                            break;
                        case 3:
                            title = i + " - 点击进入ForgetPasswordFragment";
                            break;
                        case 4:
                            title = i + " - 点击进入HelpFragment";
                            break;
                        case 5:
                            title = i + " - 点击进入AccountSettingFragment";
                            break;
                        case 6:
                            title = i + " - 点击进入ProductDetailFragment";
                            break;
                    }
                    mTestDataList.add(title);
                }

            }
            mTestAdapter.setData(mTestDataList);
            mLvTest.setAdapter(mTestAdapter);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Data is dropped only when the fragment itself is destroyed, not when only its view is.
        handleReleaseDataLogic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter and detaches it from the list so the next onResume builds a new
        // one.
        handleReleaseViewsLogic();
    }

    //Release Data Logic
    private void handleReleaseDataLogic() {
        if (mTestDataList != null) {
            mTestDataList.clear();
            mTestDataList = null;
        }
    }

    //Release RootContent Logic
    private void handleReleaseViewsLogic() {
        if (mTestAdapter != null) {
            mTestAdapter.release();
            mTestAdapter = null;
        }
        if (mLvTest != null) {
            // The adapter is cleared before the list reference is dropped, so the old list no
            // longer holds it.
            mLvTest.setAdapter(null);
            mLvTest = null;
        }
    }


}
