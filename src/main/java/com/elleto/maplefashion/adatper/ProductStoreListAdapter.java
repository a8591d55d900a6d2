package com.elleto.maplefashion.adatper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleProductStoreListCell;
import com.elleto.maplefashion.pojo.ao.StoreListAO;

import java.util.List;

/**
 * Store rows (name and street). Each row view is tagged with its store's id, which the item
 * click reads to find the store's map marker.
 */
public class ProductStoreListAdapter extends BaseAdapter {
    private MainActivity mMainActivity;
    private List<StoreListAO.Store> mData;

    public ProductStoreListAdapter(MainActivity mainActivity) {
        this.mMainActivity = mainActivity;
    }

    /**
     * Keeps the given (possibly district-filtered) list and redraws.
     */
    public void setData(List<StoreListAO.Store> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        MapleProductStoreListCell cell;
        if (convertView instanceof MapleProductStoreListCell) {
            cell = (MapleProductStoreListCell) convertView;
        } else {
            cell = new MapleProductStoreListCell(mMainActivity);
        }
        StoreListAO.Store store = mData.get(position);
        // Name and street are read here so a language change shows after notifyDataSetChanged.
        cell.setStoreName(store.getStoreName());
        cell.setStoreStreet(store.getStreetName());
        cell.setTag(store.getId());
        return cell;
    }
}
