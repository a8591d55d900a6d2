/*
 * Binds video entries to MapleVideoListCell views, filling a title, a formatted date, an excerpt
 * and a thumbnail for each row. setData swaps the list and refreshes, and getData hands back the
 * same list reference.
 */
package com.elleto.maplefashion.adatper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleVideoListCell;
import com.elleto.maplefashion.pojo.ao.VideoListAO;
import com.elleto.maplefashion.util.MapleUtil;

import java.util.Date;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    private MainActivity mMainActivity;
    /**
     * A null list gives zero rows; entries themselves are read without a null check, so the list
     * must not hold nulls.
     */
    private List<VideoListAO.Video> mData;
    
    public VideoListAdapter(final MainActivity activity) {
        this.mMainActivity = activity;
    }
    
    public List<VideoListAO.Video> getData() {
    	return this.mData;
    }
    
    public void setData(List<VideoListAO.Video> data) {
    	this.mData = data;
    	this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Every row yields null here and an id of 0 below, so callers reach entries through getData()
     * instead.
     */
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
        MapleVideoListCell cell;
        if (convertView == null) {
            cell = new MapleVideoListCell(this.mMainActivity);
        } else {
            // The cast holds because this adapter only creates MapleVideoListCell views.
            cell = (MapleVideoListCell) convertView;
        }
        
        VideoListAO.Video currentVideo = mData.get(position);
        
        // Title, excerpt and thumbnail are passed to the cell as they are, including null values,
        // and only the date gets a fallback.
        cell.setTittle(currentVideo.getTitle());
        
        Date currentDate = currentVideo.getDate();
        // A null date clears the date text, so a recycled cell does not keep the previous
        // row's text. Dates show day first, then month, then four-digit year.
        if (currentDate != null) {
        	cell.setDate(MapleUtil.formatDate(currentDate, "dd/MM/yyyy"));
        } else {
        	cell.setDate("");
        }
        cell.setExcerpt(currentVideo.getExcerpt());
        cell.setPhoto(currentVideo.getThumbnail());
        
        return cell;
    }

}
