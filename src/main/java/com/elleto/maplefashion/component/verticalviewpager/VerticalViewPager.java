/*
 * Pages through adapter items by moving the scroll position, with each page laid out at its
 * position times the view height, so the scroll offset alone decides which page shows. mCurItem
 * and mItems are the shared state: setAdapter, setCurrentItem, the data set observer and settle
 * each update mCurItem, then call populate to bring mItems into line with it. Page height is the
 * view height, which is 0 before the first layout, so onLayout repeats the scroll to mCurItem.
 * Touch handling tracks a drag, follows it with scrollTo, and at release hands the velocity to
 * settle, which picks the page and slides to it.
 */
package com.elleto.maplefashion.component.verticalviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pager that pages vertically through the pages of a MaplePagerAdapter, one page per view height.
 * Only the current page and its two neighbours exist at a time. Vertical drags are handled here;
 * a horizontal drag is left to the parent, so a horizontal pager around it keeps paging.
 */
public class VerticalViewPager extends ViewGroup {
    /**
     * Upper bound in milliseconds on a slide between pages.
     */
    private static final int MAX_SETTLE_DURATION = 400;

    /**
     * Told when a page becomes the current one; only onPageSelected is called.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** Adapter objects of the pages that exist, by position. */
    private final SparseArray<Object> mItems = new SparseArray<Object>();
    /**
     * Runs page slides; computeScroll reads it frame by frame while the slide lasts.
     */
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;

    private MaplePagerAdapter mAdapter;
    private OnPageChangeListener mOnPageChangeListener;
    /**
     * Index of the current page, kept within 0 to count - 1 while the adapter has pages.
     */
    private int mCurItem;

    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    /**
     * Y of the last handled move, so each move scrolls by the difference from the one before.
     */
    private float mLastY;
    private boolean mIsDragging;
    /**
     * Set once a gesture turns out horizontal; checkDragStart is then skipped until the next down
     * event.
     */
    private boolean mIsUnableToDrag;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Slop and fling speed are scaled for the screen density, so drag and fling thresholds are
        // the same physical distance and speed on any device.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Replaces the adapter. The old adapter's pages are destroyed and it is no longer observed;
     * null leaves the pager empty.
     */
    public void setAdapter(MaplePagerAdapter adapter) {
        // The old pages are destroyed through the old adapter, so this must run before mAdapter is
        // replaced.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            destroyAllItems();
        }
        mScroller.abortAnimation();
        // Position and scroll are reset before populate, so the new adapter's pages are built
        // around page 0.
        mCurItem = 0;
        scrollTo(0, 0);
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            populate();
        }
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * Moves to page item, sliding there when smoothScroll is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        // Clamped into the adapter's range: with 4 pages, item 9 becomes 3 and -2 becomes 0.
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        // Pages around the target are built before scrolling, so the page scrolled to already
        // exists.
        populate();
        int targetY = item * getPageHeight();
        // With no height yet there is nothing to slide, so the jump is left to onLayout, which
        // scrolls to mCurItem * height.
        if (smoothScroll && getPageHeight() > 0) {
            smoothScrollTo(targetY);
        } else {
            mScroller.abortAnimation();
            scrollTo(0, targetY);
        }
        if (changed && mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(item);
        }
    }

    private int getPageHeight() {
        return getHeight();
    }

    private void destroyAllItems() {
        mAdapter.startUpdate(this);
        for (int i = 0; i < mItems.size(); i++) {
            mAdapter.destroyItem(this, mItems.keyAt(i), mItems.valueAt(i));
        }
        mItems.clear();
        mAdapter.finishUpdate(this);
    }

    /**
     * The count or the pages changed: the pages are built again for the new data.
     */
    private void dataSetChanged() {
        // Every page is rebuilt, since the adapter gives no hint of which positions changed.
        destroyAllItems();
        int count = mAdapter.getCount();
        if (mCurItem >= count) {
            // A shrunken adapter pulls the current page back: mCurItem 4 with a new count of 3
            // becomes 2; a count of 0 gives 0.
            mCurItem = Math.max(0, count - 1);
            scrollTo(0, mCurItem * getPageHeight());
        }
        populate();
        requestLayout();
    }

    /**
     * Keeps pages for the current position and its neighbours, destroying the others.
     */
    private void populate() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        // Window of at most three positions: with mCurItem 0 and 5 pages it is 0 to 1; with no
        // pages last is -1, so no page is built and all are destroyed.
        int first = Math.max(0, mCurItem - 1);
        int last = Math.min(count - 1, mCurItem + 1);
        mAdapter.startUpdate(this);
        // Walks backward so removeAt does not shift entries still to be visited.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            int position = mItems.keyAt(i);
            if (position < first || position > last) {
                mAdapter.destroyItem(this, position, mItems.valueAt(i));
                mItems.removeAt(i);
            }
        }
        for (int position = first; position <= last; position++) {
            if (mItems.get(position) == null) {
                mItems.put(position, mAdapter.instantiateItem(this, position));
            }
        }
        Object current = mItems.get(mCurItem);
        if (current != null) {
            mAdapter.setPrimaryItem(this, mCurItem, current);
        }
        mAdapter.finishUpdate(this);
    }

    /** Position of the page that child shows, or -1. */
    private int positionOf(View child) {
        if (mAdapter == null) {
            return -1;
        }
        for (int i = 0; i < mItems.size(); i++) {
            if (mAdapter.isViewFromObject(child, mItems.valueAt(i))) {
                return mItems.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child whose page is not found is placed at the top, like page 0.
            int top = Math.max(0, positionOf(child)) * height;
            child.layout(0, top, width, top + height);
        }
        // During a slide or drag the scroll position is left alone, so a relayout does not snap
        // the page mid-gesture.
        if (mScroller.isFinished() && !mIsDragging) {
            scrollTo(0, mCurItem * height);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's next offset and asks for another frame until the
        // slide ends.
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    private void smoothScrollTo(int y) {
        int dy = y - getScrollY();
        if (dy == 0) {
            return;
        }
        // Duration grows with distance plus 100 ms: with a 1000 px page, 500 px takes 300 ms and a
        // full page would take 500, capped at 400.
        int duration = Math.min(MAX_SETTLE_DURATION, Math.abs(dy) * MAX_SETTLE_DURATION / Math.max(1, getPageHeight()) + 100);
        mScroller.startScroll(0, getScrollY(), 0, dy, duration);
        postInvalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With one page or none there is nothing to page, so children get every touch.
        if (mAdapter == null || mAdapter.getCount() <= 1) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mIsUnableToDrag = false;
                // A slide still running means the pager already owns the gesture, so it intercepts
                // from the down event on.
                mIsDragging = !mScroller.isFinished();
                if (mIsDragging) {
                    // A touch on a settling pager catches the page.
                    mScroller.abortAnimation();
                    startDrag();
                }
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging && !mIsUnableToDrag) {
                    checkDragStart(ev);
                }
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mIsUnableToDrag = false;
                mScroller.abortAnimation();
                // Claiming the down event is what makes the following move and up events come
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging && !mIsUnableToDrag) {
                    checkDragStart(ev);
                }
                if (mIsDragging) {
                    float y = ev.getY();
                    int maxY = (mAdapter.getCount() - 1) * getPageHeight();
                    // Finger moving up raises the scroll offset, clamped to the pages: with 3
                    // pages of 1000 px it stays within 0 to 2000.
                    int newY = (int) Math.max(0, Math.min(maxY, getScrollY() + mLastY - y));
                    mLastY = y;
                    scrollTo(0, newY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    // Velocity in pixels per second; the tracker was filled at the top of this
                    // method, so it is not null here.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    settle(mVelocityTracker.getYVelocity());
                }
                mIsDragging = false;
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    // A cancelled drag settles on the nearest page, as a release with no speed.
                    settle(0);
                }
                mIsDragging = false;
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    /**
     * A move past the touch slop starts a drag when it is more vertical than horizontal; a mostly
     * horizontal move gives the gesture up to the parent.
     */
    private void checkDragStart(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // With a slop of 16, dx 10 and dy 20 starts a drag; dx 30 and dy 20 gives the gesture up.
        if (dy > mTouchSlop && dy > dx) {
            mLastY = ev.getY();
            startDrag();
        } else if (dx > mTouchSlop) {
            mIsUnableToDrag = true;
        }
    }

    private void startDrag() {
        mIsDragging = true;
        if (getParent() != null) {
            // Keeps a parent such as a horizontal pager from taking the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Ends a drag on the nearest page, or on the next page in the direction of a fling.
     */
    private void settle(float velocityY) {
        int height = getPageHeight();
        if (height <= 0) {
            return;
        }
        int scrollY = getScrollY();
        int target;
        // Negative velocity means the finger moved up, toward the next page: with 1000 px pages at
        // scroll 2300 that gives 3, a downward fling gives 2, and an upward fling at exactly 2000
        // stays on 2.
        if (Math.abs(velocityY) > mMinFlingVelocity) {
            int base = scrollY / height;
            target = velocityY < 0 ? base + 1 : base;
            if (velocityY < 0 && scrollY % height == 0) {
                target = base;
            }
        } else {
            // Rounds to the nearest page: scroll 2300 gives 2 and 2600 gives 3.
            target = (scrollY + height / 2) / height;
        }
        target = Math.max(0, Math.min(target, mAdapter.getCount() - 1));
        boolean changed = target != mCurItem;
        mCurItem = target;
        populate();
        smoothScrollTo(target * height);
        if (changed && mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(target);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    /**
     * Releases the tracker at the end of each gesture; trackVelocity obtains a new one for the
     * next.
     */
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
