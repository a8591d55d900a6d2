/*
 * Binds promotions, each with a thumbnail URL and a title, into promotion cells for a list view.
 * setData replaces the list and refreshes it, and getView reuses recycled cells.
 */
package com.elleto.maplefashion.adatper;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MaplePromotionContentCell;
import com.elleto.maplefashion.pojo.ao.PromotionListAO;

import java.util.List;

public class PromotionContentListAdapter extends BaseAdapter {
    private MainActivity mMainActivity;

    private List<PromotionListAO.Promotion> mData;

    public PromotionContentListAdapter(MainActivity mMainActivity) {
        this.mMainActivity = mMainActivity;
    }

    public List<PromotionListAO.Promotion> getData() {
        return mData;
    }

    public void setData(List<PromotionListAO.Promotion> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null data means zero rows, so getView is not called.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MaplePromotionContentCell cell;

        if (convertView == null) {
            cell = new MaplePromotionContentCell(mMainActivity);
        } else {
            // The cast relies on every row of this adapter being a promotion cell.
            cell = (MaplePromotionContentCell) convertView;
        }
        Log.i("", "---position---" + position);
        PromotionListAO.Promotion promotion = mData.get(position);

        // A null promotion, or a null field, leaves the recycled cell's previous photo or title in
        // place.
        if (promotion != null) {
            String url = promotion.getThumbnail();
            if (url != null) {
                cell.setPromotionPhoto(url);
            }
            String title = promotion.getTitle();
            if (title != null) {
                cell.setPromotionTitle(title);
            }

        }
        return cell;
    }
}
