/*
 * Test screen that inflates the page_test_marco layout and keeps references to its title text and
 * content container. A tap on the title pushes a new TestZhaoFragment onto the navigation
 * fragment's stack.
 */
package com.elleto.maplefashion.fragment.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gt.cl.util.CLLog;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.fragment.MapleFragment;

public class TestMarcoFragment extends MapleFragment {
    private static final String TAG = TestMarcoFragment.class.getSimpleName();

    private LinearLayout mLlContentLayout;

    private MapleTextView mTxtTitle;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLLog.v(TAG, "onCreateView-:" + savedInstanceState);
        View contentViews = inflater.inflate(R.layout.page_test_marco, container, false);
        mTxtTitle = (MapleTextView) contentViews.findViewById(R.id.page_marco_test_mTxtTitle);
        mLlContentLayout = (LinearLayout) contentViews.findViewById(R.id.page_marco_test_mLlContentLayout);
        // The listener is attached only after the title view has been looked up in the freshly
        // inflated layout.
        mTxtTitle.setOnClickListener(clickGotoDetailBtnListener);
        return contentViews;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each tap creates a new TestZhaoFragment instance and pushes it, so tapping twice stacks two
     * pages.
     */
    private final View.OnClickListener clickGotoDetailBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            TestZhaoFragment fragment = new TestZhaoFragment();
            getNavigationFragment().push(fragment);
        }
    };
}
