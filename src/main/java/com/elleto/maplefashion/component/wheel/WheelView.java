package com.elleto.maplefashion.component.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elleto.maplefashion.component.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing the rows of a WheelViewAdapter, with the current row tinted. It is as
 * tall as the visible item count allows and scrolls when there are more rows. Tapping a row tells
 * the clicking listeners its index; changing the current item tells the changing listeners the
 * old and new indices, which are always indices into the adapter.
 */
public class WheelView extends ScrollView {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SELECTION_COLOR = 0x3300A0E0;

    private final LinearLayout mItemsLayout;
    private final Paint mSelectionPaint = new Paint();
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();

    private WheelViewAdapter mViewAdapter;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private int mCurrentItem = 0;
    private boolean mScrollPending;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mItemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVerticalScrollBarEnabled(false);
        mSelectionPaint.setColor(SELECTION_COLOR);
    }

    /**
     * Number of rows the wheel is tall enough to show.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    /**
     * Shows the adapter's rows from the first one, and follows its data changes.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        // Rows of another adapter are not reused.
        mItemsLayout.removeAllViews();
        mCurrentItem = 0;
        rebuildItems();
        scrollTo(0, 0);
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item and scrolls it to the middle. An index outside the adapter is
     * ignored.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            invalidate();
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        scrollToCurrentItem(animated);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    /**
     * Asks the adapter for every row again, handing back the row shown at the same index so it
     * can be reused.
     */
    private void rebuildItems() {
        List<View> oldItems = new ArrayList<View>();
        for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
            oldItems.add(mItemsLayout.getChildAt(i));
        }
        mItemsLayout.removeAllViews();
        int count = getItemsCount();
        int oldCurrent = mCurrentItem;
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            View convertView = i < oldItems.size() ? oldItems.get(i) : null;
            View item = mViewAdapter.getItem(i, convertView, mItemsLayout);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(mClickingListeners)) {
                        listener.onItemClicked(WheelView.this, index);
                    }
                }
            });
            mItemsLayout.addView(item);
        }
        invalidate();
        if (oldCurrent != mCurrentItem) {
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
                listener.onChanged(this, oldCurrent, mCurrentItem);
            }
        }
    }

    private void scrollToCurrentItem(boolean animated) {
        View item = mItemsLayout.getChildAt(mCurrentItem);
        if (item == null || getHeight() == 0 || isLayoutRequested()) {
            // Done once the rows are laid out.
            mScrollPending = true;
            return;
        }
        int y = mItemsLayout.getTop() + item.getTop() + item.getHeight() / 2 - getHeight() / 2;
        if (animated) {
            smoothScrollTo(0, y);
        } else {
            scrollTo(0, y);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.EXACTLY && mItemsLayout.getChildCount() > 0) {
            int height = mItemsLayout.getChildAt(0).getMeasuredHeight() * mVisibleItems
                    + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mScrollPending) {
            mScrollPending = false;
            scrollToCurrentItem(false);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View item = mItemsLayout.getChildAt(mCurrentItem);
        if (item != null) {
            int top = mItemsLayout.getTop() + item.getTop();
            canvas.drawRect(0, top, getWidth(), top + item.getHeight(), mSelectionPaint);
        }
    }
}
