/*
 * Fills a list with a product's care symbols. Each row is inflated once from
 * view_about_product_listview_cell and then reused; on every call its icon view gets the symbol's
 * image URL and its text view gets the symbol's description. Rows come only from the list passed
 * to setData, so the adapter shows nothing before that call.
 */
package com.elleto.maplefashion.adatper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;
import com.elleto.maplefashion.pojo.ao.AboutProductAO;

import java.util.List;

/**
 * Rows of a product's care symbols: the symbol's icon and its description in the current
 * language.
 */
public class AboutProductListAdapter extends BaseAdapter {
    /**
     * Used only as the context for inflating rows.
     */
    private MainActivity mMainActivity;
    private List<AboutProductAO.AboutProduct.GoodSymbols> mData;

    public AboutProductListAdapter(MainActivity mainActivity) {
        this.mMainActivity = mainActivity;
    }

    /**
     * Keeps the given list and redraws. Until then the adapter has no rows.
     */
    public void setData(List<AboutProductAO.AboutProduct.GoodSymbols> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that has not been set yet counts as zero rows, so the view can attach to this
        // adapter before setData is called.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A reused row skips inflation. Both child views are looked up again and refilled on every
        // call, so a recycled row never keeps the previous symbol's icon URL or text.
        if (row == null) {
            row = LayoutInflater.from(mMainActivity).inflate(R.layout.view_about_product_listview_cell, parent, false);
        }
        AboutProductAO.AboutProduct.GoodSymbols symbol = mData.get(position);
        MapleSmartImageView icon = (MapleSmartImageView) row.findViewById(R.id.view_about_product_listview_cell_mCLBitmapVIcon);
        icon.setImageUrlForMapleLoadingType(symbol.getImage());
        TextView content = (TextView) row.findViewById(R.id.view_about_product_listview_cell_mTxtContent);
        content.setText(symbol.getDescription());
        return row;
    }
}
