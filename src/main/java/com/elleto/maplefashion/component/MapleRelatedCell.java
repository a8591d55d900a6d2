/*
 * Shows related product combos as a paged strip, with left and right arrow images marking whether
 * more pages lie on either side, or a no-data text when there is nothing to show.
 * setRelatedProducts builds a fresh RelatedProductPageAdapter on each call and binds it to the
 * ViewPager. It also installs a page listener that recomputes which arrows show whenever a page is
 * selected. Taps raised by the adapter are forwarded to whichever ProductOnClickListener is
 * registered at tap time, so setProductOnClickListener may be called before or after the data is
 * set. The context must be a MainActivity, since setRelatedProducts casts it.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.adatper.RelatedProductPageAdapter;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.pojo.ao.ProductDetailAO;

import java.util.List;

public class MapleRelatedCell extends LinearLayout {
    private ImageView mImgVLeft;
    private LinearLayout mLLinstructions;
    private ImageView mImgVRight;
    private ViewPager mVPRelatedProducts;
    private RelatedProductPageAdapter mComboListAdapter;
    private MapleTextView mTxtNoData;

    public interface ProductOnClickListener {
        void onClickListener(int productId, int pagePosition);
    }

    /**
     * Last list passed to setRelatedProducts; the page listener reads this field when a page is
     * selected, so it always reflects the latest call.
     */
    private List<ProductDetailAO.Product.Combo> mCurrentProductComboList;

    private ProductOnClickListener mProductOnClickListener;

    public MapleRelatedCell(Context context) {
        super(context);
        init();
    }

    public MapleRelatedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view itself, so the findViewById lookups below search the freshly
        // inflated children.
        mInflater.inflate(R.layout.view_related_cell, this);
        mImgVLeft = (ImageView) findViewById(R.id.view_related_cell_mImgVLeft);
        mLLinstructions=(LinearLayout) findViewById(R.id.view_related_cell_mLLinstructions);
        mImgVRight = (ImageView) findViewById(R.id.view_related_cell_mImgVRight);
        mVPRelatedProducts = (ViewPager) findViewById(R.id.view_related_cell_mVPrelatedProducts);
        mTxtNoData = (MapleTextView) findViewById(R.id.view_related_cell_mTxtNoData);
    }

    private void initData() {

    }

    private void initListener() {

    }

    public void showImgVLeft(boolean isShow) {
        if (isShow) {
            mImgVLeft.setVisibility(VISIBLE);
        } else {
            mImgVLeft.setVisibility(GONE);
        }
    }

    public void showImgVRight(boolean isShow) {
        if (isShow) {
            mImgVRight.setVisibility(VISIBLE);
        } else {
            mImgVRight.setVisibility(GONE);
        }
    }
    public  LinearLayout getInstructionsLayout(){
        return  mLLinstructions;
    }
    /**
     * add relate products
     */
    public void setRelatedProducts(List<ProductDetailAO.Product.Combo> combolist) {
        mCurrentProductComboList = combolist;
        if (mCurrentProductComboList != null && mCurrentProductComboList.size() > 0) {

            mVPRelatedProducts.setVisibility(VISIBLE);

            // A new adapter is made on every call, so nothing from an earlier list is reused; the
            // cast fails unless the hosting context is a MainActivity.
            mComboListAdapter = new RelatedProductPageAdapter((MainActivity) getContext());
            mComboListAdapter.setRelatedProductOnClickListener(new RelatedProductPageAdapter.RelatedProductOnClickListener() {
                @Override
                public void onClickListener(int productId, int pagePosition) {
                    // The field is read at tap time, so a listener registered after this call
                    // still receives taps; with none set, the tap is dropped.
                    if (mProductOnClickListener != null) {
                        mProductOnClickListener.onClickListener(productId, pagePosition);
                    }
                }
            });
            mVPRelatedProducts.setAdapter(mComboListAdapter);

            mTxtNoData.setVisibility(GONE);

            // The list reaches the adapter before getCount is read below, so the arrow choice is
            // made once the adapter holds the new data.
            mComboListAdapter.setmCurrentProductComboList(mCurrentProductComboList);
            // Matches the first page, where only later pages can exist: with a single page neither
            // arrow shows, and with two or more only the right arrow shows.
            if (mComboListAdapter.getCount() < 2) {
                showImgVLeft(false);
                showImgVRight(false);
            } else {
                showImgVLeft(false);
                showImgVRight(true);
            }
            mVPRelatedProducts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int positon, float arg1, int arg2) {
                }

                // Left arrow means pages before, right arrow means pages after; with count 3,
                // position 0 shows only right, 1 shows both, 2 shows only left. The guard rechecks
                // the shared fields because they can change after this listener is installed.
                @Override
                public void onPageSelected(int position) {
                    if (mCurrentProductComboList != null
                            && mCurrentProductComboList.size() > 0 && mComboListAdapter != null) {
                        int count = mComboListAdapter.getCount();
                        if (count < 2) {
                            showImgVLeft(false);
                            showImgVRight(false);
                        } else if (position == 0) { // left is 0.
                            showImgVLeft(false);
                            showImgVRight(true);
                        } else if (position == count - 1) { // right is count - 1
                            showImgVRight(false);
                            showImgVLeft(true);
                        } else {
                            showImgVLeft(true);
                            showImgVRight(true);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } else {
            // A null or empty list hides the pager and both arrows and shows the no-data text in
            // their place.
            mVPRelatedProducts.setVisibility(GONE);
            mTxtNoData.setVisibility(VISIBLE);
            showImgVLeft(false);
            showImgVRight(false);
        }
    }

    public ViewPager getVPRelatedProducts() {
        return mVPRelatedProducts;
    }

    /**
     * Detaches the adapter and drops the pager's child views, leaving the arrow and no-data
     * visibility as they were.
     */
    public void removeAllData() {
        mVPRelatedProducts.setAdapter(null);
        mVPRelatedProducts.removeAllViews();
    }

    public void setProductOnClickListener(ProductOnClickListener productOnClickListener) {
        mProductOnClickListener = productOnClickListener;
    }
}
