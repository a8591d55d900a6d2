package com.elleto.maplefashion.adatper;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elleto.maplefashion.activity.MainActivity;

import java.util.List;

/**
 * Rows of the test entry page: one title per row, each row tagged with its position, and one
 * row highlighted.
 */
public class TestAdapter extends BaseAdapter {
    private static final int HIGHLIGHT_COLOR = Color.rgb(0xCC, 0xE5, 0xFF);

    private MainActivity mMainActivity;
    private List<String> mData;
    private int mHightLightPosition = -1;

    public TestAdapter(MainActivity mainActivity) {
        this.mMainActivity = mainActivity;
    }

    public void setData(List<String> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setHightLightPosition(int position) {
        this.mHightLightPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Drops the data and the activity when the page's view goes away.
     */
    public void release() {
        mData = null;
        mMainActivity = null;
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
        TextView row;
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(mMainActivity);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(Color.BLACK);
        }
        row.setText(mData.get(position));
        row.setBackgroundColor(position == mHightLightPosition ? HIGHLIGHT_COLOR : Color.TRANSPARENT);
        // The page reads the tag as an integer to pick the fragment to open.
        row.setTag(position);
        return row;
    }
}
