/*
 * Renders one page of related combos as a row of square images, each one third of the screen
 * width, and reports taps with the combo's product id and its position across all pages. The
 * caller passes a page's combos and its page index to setComboList. It must call removeData before
 * reusing the item for other data, because setComboList does nothing while the row still has
 * children.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;
import com.elleto.maplefashion.pojo.ao.ProductDetailAO;
import com.elleto.maplefashion.util.MapleUtil;

import java.util.List;

public class MapleRelatedProdcutViewPagerItem extends LinearLayout {

    private LinearLayout mLinearLayout;

    public interface LinearLayoutChildViewOnClickListener {
        void onClickListener(int clDataId, int pagePosition);
    }

    /**
     * Optional tap callback; the setter ignores null, so once set it cannot be cleared through it.
     */
    private LinearLayoutChildViewOnClickListener mBitmapViewOnClickListener;

    public MapleRelatedProdcutViewPagerItem(Context context) {
        super(context);
        init();
    }

    public MapleRelatedProdcutViewPagerItem(Context context, AttributeSet attrs) {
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
        mInflater.inflate(R.layout.view_related_prodcut_view_pager_item, this);
        mLinearLayout = (LinearLayout) findViewById(R.id.view_related_prodcut_view_pager_item_mLinearLayout);

    }

    private void initData() {
    }

    private void initListener() {
    }

    /**
     * 接收传送过来的数据来自Adapter,创建ImageView并添加到LinearLayout
     */
    public void setComboList(List<ProductDetailAO.Product.Combo> comboList, int pagePosition) {
        // Only fills an empty row, so repeated calls add no duplicates; a null or empty list
        // leaves the row untouched.
        if (mLinearLayout.getChildCount() <= 0 && comboList != null && comboList.size() > 0) {
            // Integer division: a 1080 px wide screen gives 360 px squares, so three images span
            // the width.
            int thirdWidth = MapleUtil.getScreenWidth(getContext()) / 3;
            for (int i = 0; i < comboList.size(); i++) {//初始化ImageView并设置ImageView并添加到LinearLayout
                ProductDetailAO.Product.Combo combo = comboList.get(i);
                MapleSmartImageView clBitmapView = new MapleSmartImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thirdWidth, thirdWidth);
                clBitmapView.setLayoutParams(lp);
                // 1 dp of padding on every side, converted to pixels for this screen's density.
                clBitmapView.setPadding((int) MapleUtil.dip2px(getContext(), 1), (int) MapleUtil.dip2px(getContext(), 1),
                        (int) MapleUtil.dip2px(getContext(), 1), (int) MapleUtil.dip2px(getContext(), 1));
                clBitmapView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                String url = combo.getImage();
                // Combos without an image URL get no view, but i still advances, so later images
                // keep their index in the list.
                if (url != null) {
                    clBitmapView.setImageUrl(url);

                    final int productId;
                    // A null product id is reported as -1.
                    if (combo.getProductId() == null) {
                        productId = -1;
                    } else {
                        productId = combo.getProductId();
                    }
                    // Positions are counted as if each page holds three combos: page 2, index 1
                    // gives 2*3+1 = 7.
                    final int originalPosition = pagePosition * 3 + i;

                    clBitmapView.setClickable(true);
                    clBitmapView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The field is read at tap time, so a listener set after setComboList
                            // still receives taps.
                            if (mBitmapViewOnClickListener != null) {
                                mBitmapViewOnClickListener.onClickListener(productId, originalPosition);
                            }
                        }
                    });
                    mLinearLayout.addView(clBitmapView);
                }
            }
        }
    }

    public void removeData() {
        mLinearLayout.removeAllViews();
    }

    public void setLinearLayoutChildViewOnClickListener(LinearLayoutChildViewOnClickListener listener) {
        if (listener != null) {
            mBitmapViewOnClickListener = listener;
        }
    }

}
