/*
 * Builds one page per product for an outer pager, and each page is a VerticalViewPager whose own
 * ProductPhotosAdapter shows that product's list of photo URLs. setDatas supplies one URL list per
 * product. instantiateItem creates and attaches the inner pager, and destroyItem detaches it and
 * releases its adapter. Page selections in every inner pager go through one shared listener to the
 * optional OnVerticalViewPagerChangeListener.
 */
package com.elleto.maplefashion.adatper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.verticalviewpager.VerticalViewPager;

import java.util.List;

/**
 * 每个产品页单独包括产品相册
 */

public class ProductsViewPageAdapter extends PagerAdapter {
    /**
     * Outer index is the product page; each inner list holds the photo URLs for that product.
     */
    private List<List<String>> mDatas;

    private MainActivity mMainActivity;

    public ProductsViewPageAdapter(MainActivity mMainActivity) {
        this.mMainActivity = mMainActivity;
    }

    public void setDatas(List<List<String>> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public List<List<String>> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager discard and rebuild every page after
        // notifyDataSetChanged, so new data from setDatas also reaches pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VerticalViewPager subVVPProductPhotos = new VerticalViewPager(mMainActivity);
        subVVPProductPhotos.setId(position);
        // -1 is MATCH_PARENT, so the inner pager fills the page in both directions.
        subVVPProductPhotos.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        ProductPhotosAdapter productPhotosAdapter = new ProductPhotosAdapter(mMainActivity);
        List<String> newsUrls = mDatas.get(position);
        productPhotosAdapter.setDatas(newsUrls);
        subVVPProductPhotos.setAdapter(productPhotosAdapter);
        container.addView(subVVPProductPhotos);

        // All inner pagers share this one listener, so the forwarded position is a photo index
        // within whichever product page changed, not a product index.
        subVVPProductPhotos.setOnPageChangeListener(mSubVVPProductPhotosOnPageChangeListener);
        return subVVPProductPhotos;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        VerticalViewPager subVVPProductPhotos = (VerticalViewPager) object;
        // The adapter is detached before the views are removed so the inner pager lets go of its
        // photo pages as well.
        subVVPProductPhotos.setAdapter(null);
        subVVPProductPhotos.removeAllViews();
        container.removeView((View) object);
    }

    /**
     * Forwards only page selections; scroll progress and scroll-state changes are ignored.
     */
    VerticalViewPager.OnPageChangeListener mSubVVPProductPhotosOnPageChangeListener = new VerticalViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (mOnVerticalViewPagerChangeListener != null) {
                mOnVerticalViewPagerChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /*
    VerticalViewPager 监听接口
     */
    private OnVerticalViewPagerChangeListener mOnVerticalViewPagerChangeListener;

    public void setOnVerticalViewPagerChangeListener(OnVerticalViewPagerChangeListener onVerticalViewPagerChangeListener) {
        this.mOnVerticalViewPagerChangeListener = onVerticalViewPagerChangeListener;
    }

    public interface OnVerticalViewPagerChangeListener {
        void onPageSelected(int position);
    }

}
