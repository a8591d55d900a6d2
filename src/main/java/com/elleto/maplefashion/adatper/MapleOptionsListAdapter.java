/*
 * Backs the landing page's banner list. getView reuses a recycled MapleOptionCell or builds a new
 * one, then sets its photo and name from the banner at that position. setmData replaces the list
 * and redraws; getmData returns the list it holds.
 */
package com.elleto.maplefashion.adatper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleOptionCell;
import com.elleto.maplefashion.pojo.ao.BannerListAO;

import java.util.List;

/**
 * Landing page banners, one MapleOptionCell (photo and name) per banner.
 */
public class MapleOptionsListAdapter extends BaseAdapter {
    private MainActivity mMainActivity;
    /**
     * Null until setmData is called; getCount treats that as no rows.
     */
    private List<BannerListAO.Banner> mData;

    public MapleOptionsListAdapter(MainActivity mainActivity) {
        this.mMainActivity = mainActivity;
    }

    public List<BannerListAO.Banner> getmData() {
        return mData;
    }

    /**
     * Keeps the given list and redraws. Null shows no rows.
     */
    public void setmData(List<BannerListAO.Banner> data) {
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
        MapleOptionCell cell;
        // instanceof is also false for a null convertView, so the first request for a row builds a
        // new cell.
        if (convertView instanceof MapleOptionCell) {
            cell = (MapleOptionCell) convertView;
        } else {
            cell = new MapleOptionCell(mMainActivity);
        }
        BannerListAO.Banner banner = mData.get(position);
        cell.setOptionPhoto(banner.getImage());
        // The name follows the current language.
        cell.setMTxtOptionTip(banner.getName());
        return cell;
    }
}
