package com.elleto.maplefashion.component.listviewanimations.itemmanipulation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List adapter whose rows have a title and a content part. Tapping a title shows or hides that
 * row's content; which rows are expanded is kept across notifyDataSetChanged. Each row view is
 * tagged with its ViewHolder.
 */
public abstract class ExpandableListItemAdapter<T> extends BaseAdapter {

    /**
     * Told about a title tap. isVisibleSub is whether the content was showing before the tap.
     */
    public interface OnTittleItemOnClickListener {
        void onClick(int position, View currentView, boolean isVisibleSub);
    }

    /**
     * Parts of one row view, kept as the row's tag.
     */
    public static class ViewHolder {
        public ViewGroup titleParent;
        public ViewGroup contentParent;
        private View titleView;
        private View contentView;
        private int position;

        public View getTitleView() {
            return titleView;
        }
    }

    private final Context mContext;
    private final int mLayoutResId;
    private final int mTitleParentResId;
    private final int mContentParentResId;
    private final List<T> mItems;
    private final Set<Integer> mExpandedPositions = new HashSet<Integer>();
    private OnTittleItemOnClickListener mOnTittleItemOnClickListener;

    /**
     * Rows are inflated from layoutResId; titles go into the ViewGroup titleParentResId and
     * contents into contentParentResId. A null items list starts the adapter empty.
     */
    protected ExpandableListItemAdapter(Context context, int layoutResId, int titleParentResId,
                                        int contentParentResId, List<T> items) {
        this.mContext = context;
        this.mLayoutResId = layoutResId;
        this.mTitleParentResId = titleParentResId;
        this.mContentParentResId = contentParentResId;
        this.mItems = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    public abstract View getTitleView(int position, View convertView, ViewGroup parent);

    public abstract View getContentView(int position, View convertView, ViewGroup parent);

    public void setmOnTittleItemOnClickListener(OnTittleItemOnClickListener listener) {
        this.mOnTittleItemOnClickListener = listener;
    }

    /**
     * Appends the items and redraws.
     */
    public void addAll(Collection<? extends T> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
            holder = new ViewHolder();
            holder.titleParent = (ViewGroup) row.findViewById(mTitleParentResId);
            holder.contentParent = (ViewGroup) row.findViewById(mContentParentResId);
            row.setTag(holder);
            final View rowView = row;
            holder.titleParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(holder, rowView);
                }
            });
        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.position = position;

        View titleView = getTitleView(position, holder.titleView, holder.titleParent);
        if (titleView != holder.titleView) {
            holder.titleParent.removeAllViews();
            holder.titleParent.addView(titleView);
            holder.titleView = titleView;
        }
        View contentView = getContentView(position, holder.contentView, holder.contentParent);
        if (contentView != holder.contentView) {
            holder.contentParent.removeAllViews();
            holder.contentParent.addView(contentView);
            holder.contentView = contentView;
        }
        holder.contentParent.setVisibility(mExpandedPositions.contains(position) ? View.VISIBLE : View.GONE);
        return row;
    }

    /**
     * Reached only for titles without a click listener of their own.
     */
    private void toggle(ViewHolder holder, View rowView) {
        boolean wasVisible = mExpandedPositions.contains(holder.position);
        if (wasVisible) {
            mExpandedPositions.remove(holder.position);
        } else {
            mExpandedPositions.add(holder.position);
        }
        holder.contentParent.setVisibility(wasVisible ? View.GONE : View.VISIBLE);
        if (mOnTittleItemOnClickListener != null) {
            mOnTittleItemOnClickListener.onClick(holder.position, rowView, wasVisible);
        }
    }
}
