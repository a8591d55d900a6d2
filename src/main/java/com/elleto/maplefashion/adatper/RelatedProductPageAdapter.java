/*
 * Splits a product's related products into groups of three and shows each group as one page of a
 * pager. setmCurrentProductComboList rebuilds the groups and refreshes. instantiateItem creates
 * only an empty page view; the combos and the click listener are attached in setPrimaryItem when
 * the pager makes that page current. Clicks on a product inside a page are passed to the optional
 * RelatedProductOnClickListener with the product id and a position.
 */
package com.elleto.maplefashion.adatper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleRelatedProdcutViewPagerItem;
import com.elleto.maplefashion.pojo.ao.ProductDetailAO;

import java.util.ArrayList;
import java.util.List;

public class RelatedProductPageAdapter extends PagerAdapter {
    //当前产品的相关产品列表
    private List<ProductDetailAO.Product.Combo> mCurrentProductComboList;
    //重新构建的mForViewPagerComboList 每个列表3个
    private List<List<ProductDetailAO.Product.Combo>> mForViewPagerComboList;
    //主界面
    private MainActivity mMainActivity;
    //item点击监听
    private RelatedProductOnClickListener mProductOnClickListener;

    public RelatedProductPageAdapter( MainActivity mMainActivity) {
        this.mMainActivity = mMainActivity;
    }

    public List<ProductDetailAO.Product.Combo> getmCurrentProductComboList() {
        return mCurrentProductComboList;
    }

    public void setmCurrentProductComboList(List<ProductDetailAO.Product.Combo> currentProductComboList) {
        mCurrentProductComboList = currentProductComboList;
        // Cleared first so that null or empty input leaves zero pages.
        mForViewPagerComboList = null;
        if (mCurrentProductComboList != null && mCurrentProductComboList.size() > 0) {

            mForViewPagerComboList = new ArrayList<>();
            List<ProductDetailAO.Product.Combo> subComboList = null;
            int originalSize = mCurrentProductComboList.size();
            // Trace with 7 combos: indexes 0 to 2 fill page one, 3 to 5 fill page two, and 6
            // starts page three, which is added because it is the last index, giving pages of 3, 3
            // and 1.
            for (int i = 0; i < originalSize; i++) {
                if (i % 3 == 0) {
                    subComboList = new ArrayList<>();
                }
                ProductDetailAO.Product.Combo combo = mCurrentProductComboList.get(i);
                subComboList.add(combo);
                // A group is added once when it reaches three; the else branch adds only a short
                // final group, so with exactly 6 combos the result is two full pages and nothing
                // is added twice.
                if (subComboList != null && subComboList.size() == 3) {
                    mForViewPagerComboList.add(subComboList);
                } else if (i == originalSize - 1) {

                    mForViewPagerComboList.add(subComboList);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mForViewPagerComboList == null ? 0 : mForViewPagerComboList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The page starts empty; setPrimaryItem fills it once the pager makes this page current.
        MapleRelatedProdcutViewPagerItem view = new MapleRelatedProdcutViewPagerItem(mMainActivity);
        view.setId(position);
        // -1 is MATCH_PARENT, so the page fills the pager in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        MapleRelatedProdcutViewPagerItem view = (MapleRelatedProdcutViewPagerItem) object;
        // The page's combos are cleared before its views are removed and it is detached.
        view.removeData();
        view.removeAllViews();
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        // Each call sets the listener and the combo group again, so a page always shows the group
        // for its own position.
        MapleRelatedProdcutViewPagerItem view = (MapleRelatedProdcutViewPagerItem) object;
        if (mForViewPagerComboList != null && mForViewPagerComboList.size() > 0) {
            List<ProductDetailAO.Product.Combo> subCombos = mForViewPagerComboList.get(position);
            if (subCombos != null) {
                view.setLinearLayoutChildViewOnClickListener(new MapleRelatedProdcutViewPagerItem.LinearLayoutChildViewOnClickListener() {
                    @Override
                    public void onClickListener(int productId, int position) {
                        if (mProductOnClickListener != null) {

                            // Passes on the product id and position exactly as the page item
                            // reported them.
                            mProductOnClickListener.onClickListener(productId, position);
                        }
                    }
                });

                // The page index is passed together with its group of up to three combos.
                view.setComboList(subCombos, position);
            }
        }
    }

    /*
    内部item的监听
     */
    public void setRelatedProductOnClickListener(RelatedProductOnClickListener productOnClickListener) {
        this.mProductOnClickListener = productOnClickListener;
    }

    public interface RelatedProductOnClickListener {
        void onClickListener(int productId,int position);
    }
}
