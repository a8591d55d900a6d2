package com.elleto.maplefashion.component.slidemenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a left menu and a right menu behind the activity's content. Opening a menu slides the
 * content aside so that the behind offset of it stays in view; the content can also be dragged
 * open and closed. A tap on the content strip of an open menu closes it.
 * <p/>
 * Integer settings, as the callers pass them (the menu works this way whatever is passed):
 * touch modes 1 = a drag may start anywhere;
 * attach style 1 = the menus slide with the activity's content view;
 * mode 2 = both menus.
 */
public class SlidingMenu extends ViewGroup {
    private static final int SIDE_NONE = 0;
    private static final int SIDE_LEFT = 1;
    private static final int SIDE_RIGHT = 2;

    private static final int MAX_SLIDE_DURATION = 250;

    /**
     * Told when a menu starts to open.
     */
    public interface OnOpenListener {
        void onOpenLeftMenu();

        void onOpenRightMenu();
    }

    /**
     * Told when a menu has finished opening.
     */
    public interface OnOpenedListener {
        void onOpened();
    }

    /**
     * Told when an open menu starts to close, showing the content again.
     */
    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout mLeftMenu;
    private final FrameLayout mRightMenu;
    private final FrameLayout mAbove;
    private final Paint mFadePaint = new Paint();
    private final int mTouchSlop;
    private final int mMinFlingVelocity;

    private int mShadowWidth;
    private Drawable mLeftShadow;
    private Drawable mRightShadow;
    private int mBehindOffset;
    private float mFadeDegree;

    private boolean mLeftTouchEnabled = true;
    private boolean mRightTouchEnabled = true;
    private int mLeftYTouchPoint;
    private int mRightYTouchPoint;

    private OnOpenListener mOnOpenListener;
    private OnOpenedListener mOnOpenedListener;
    private OnCloseListener mOnCloseListener;

    /** The menu that is open or opening. */
    private int mOpenSide = SIDE_NONE;
    /** How far the content is moved: positive shows the left menu, negative the right one. */
    private int mOffset;
    private ValueAnimator mAnimator;

    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private boolean mIsUnableToDrag;
    private int mDragSide;

    public SlidingMenu(Context context) {
        super(context);
        mLeftMenu = new FrameLayout(context);
        mRightMenu = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        // Drawn in this order, so the content covers the menus.
        addView(mLeftMenu);
        addView(mRightMenu);
        addView(mAbove);
        mLeftMenu.setVisibility(INVISIBLE);
        mRightMenu.setVisibility(INVISIBLE);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Moves the activity's content view into this menu and puts the menu in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        if (content != null) {
            contentParent.removeView(content);
            mAbove.addView(content);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The content takes the window background, so the menus behind it do not show through.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        if (background != 0) {
            mAbove.setBackgroundResource(background);
        }
    }

    public void setMenu(int layoutResId) {
        mLeftMenu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mLeftMenu, true);
    }

    public void setSecondaryMenu(int layoutResId) {
        mRightMenu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mRightMenu, true);
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setTouchModeBehind(int mode) {
    }

    public void setShadowWidthRes(int dimenResId) {
        mShadowWidth = getResources().getDimensionPixelSize(dimenResId);
        invalidate();
    }

    /**
     * Shadow drawn along the content's left edge while the left menu shows.
     */
    public void setShadowDrawable(int drawableResId) {
        mLeftShadow = getResources().getDrawable(drawableResId);
        invalidate();
    }

    /**
     * Shadow drawn along the content's right edge while the right menu shows.
     */
    public void setSecondaryShadowDrawable(int drawableResId) {
        mRightShadow = getResources().getDrawable(drawableResId);
        invalidate();
    }

    /**
     * Width of content left in view when a menu is open.
     */
    public void setBehindOffsetRes(int dimenResId) {
        mBehindOffset = getResources().getDimensionPixelSize(dimenResId);
        requestLayout();
    }

    /**
     * How dark (0 to 1) a menu is drawn while it is still closed; it brightens as it opens.
     */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        invalidate();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOnOpenListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOnOpenedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }

    /** Opens the left menu. */
    public void showMenu() {
        switchTo(SIDE_LEFT);
    }

    /** Opens the right menu. */
    public void showSecondaryMenu() {
        switchTo(SIDE_RIGHT);
    }

    /** Closes the open menu. */
    public void showContent() {
        switchTo(SIDE_NONE);
    }

    public boolean isLeftMenuShowing() {
        return mOpenSide == SIDE_LEFT;
    }

    public boolean isRightMenuShowing() {
        return mOpenSide == SIDE_RIGHT;
    }

    /**
     * A drag that opens the left menu must start at or below y (0: anywhere).
     */
    public void setLeftMenuYTouchPoit(int y) {
        mLeftYTouchPoint = y;
    }

    /**
     * A drag that opens the right menu must start at or below y (0: anywhere).
     */
    public void setRightMenuYTouchPoit(int y) {
        mRightYTouchPoint = y;
    }

    /**
     * Whether a drag on the content may open the left menu.
     */
    public void setLeftMenuTouchStatus(boolean isEnable) {
        mLeftTouchEnabled = isEnable;
    }

    /**
     * Whether a drag on the content may open the right menu.
     */
    public void setRightMenuTouchStatus(boolean isEnable) {
        mRightTouchEnabled = isEnable;
    }

    // ------------------------------------------------------------------ opening and closing

    /**
     * Makes side the open menu (or none) and slides the content there. The open and close
     * listeners are told at once; the opened listener when the slide ends.
     */
    private void switchTo(int side) {
        int old = mOpenSide;
        if (side == old && (mAnimator != null || mOffset == targetOffset(side))) {
            return;
        }
        mOpenSide = side;
        if (side != old) {
            if (side == SIDE_LEFT && mOnOpenListener != null) {
                mOnOpenListener.onOpenLeftMenu();
            } else if (side == SIDE_RIGHT && mOnOpenListener != null) {
                mOnOpenListener.onOpenRightMenu();
            } else if (side == SIDE_NONE && mOnCloseListener != null) {
                mOnCloseListener.onClose();
            }
        }
        slideTo(targetOffset(side), side != old && side != SIDE_NONE);
    }

    private void slideTo(int target, final boolean notifyOpened) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        int menuWidth = getMenuWidth();
        if (menuWidth <= 0 || mOffset == target) {
            // Not laid out yet (the layout places the content) or already there.
            if (menuWidth > 0) {
                setOffset(target);
            }
            if (notifyOpened) {
                notifyOpened();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mOffset, target);
        animator.setDuration(Math.max(1, MAX_SLIDE_DURATION * Math.abs(target - mOffset) / menuWidth));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!mCancelled && notifyOpened) {
                    notifyOpened();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void notifyOpened() {
        if (mOnOpenedListener != null) {
            mOnOpenedListener.onOpened();
        }
    }

    private int getMenuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private int targetOffset(int side) {
        if (side == SIDE_LEFT) {
            return getMenuWidth();
        } else if (side == SIDE_RIGHT) {
            return -getMenuWidth();
        }
        return 0;
    }

    private void setOffset(int offset) {
        mOffset = offset;
        mAbove.setTranslationX(offset);
        mLeftMenu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mRightMenu.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    // ------------------------------------------------------------------ layout and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int menuWidth = Math.max(0, width - mBehindOffset);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidthSpec = MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY);
        mLeftMenu.measure(menuWidthSpec, heightSpec);
        mRightMenu.measure(menuWidthSpec, heightSpec);
        mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int menuWidth = Math.max(0, width - mBehindOffset);
        mLeftMenu.layout(0, 0, menuWidth, height);
        mRightMenu.layout(width - menuWidth, 0, width, height);
        mAbove.layout(0, 0, width, height);
        if (mAnimator == null && !mDragging) {
            setOffset(targetOffset(mOpenSide));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int menuWidth = getMenuWidth();
        if (mFadeDegree > 0 && menuWidth > 0) {
            float closedFraction = 1f - Math.min(1f, Math.abs(mOffset) / (float) menuWidth);
            mFadePaint.setColor(Color.argb((int) (mFadeDegree * closedFraction * 255), 0, 0, 0));
            if (mOffset > 0) {
                canvas.drawRect(0, 0, mOffset, height, mFadePaint);
            } else {
                canvas.drawRect(width + mOffset, 0, width, height, mFadePaint);
            }
        }
        Drawable shadow = mOffset > 0 ? mLeftShadow : mRightShadow;
        if (shadow != null && mShadowWidth > 0) {
            if (mOffset > 0) {
                shadow.setBounds(mOffset - mShadowWidth, 0, mOffset, height);
            } else {
                shadow.setBounds(width + mOffset, 0, width + mOffset + mShadowWidth, height);
            }
            shadow.draw(canvas);
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // The content of an open menu takes the touch itself: a tap closes the menu.
                return mOpenSide != SIDE_NONE && isOnContent(mDownX);
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!mDragging && !mIsUnableToDrag) {
                    checkDragStart(ev);
                }
                return mDragging;
            default:
                endTouch();
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!mDragging && !mIsUnableToDrag) {
                    checkDragStart(ev);
                }
                if (mDragging) {
                    int menuWidth = getMenuWidth();
                    int offset = mOffset + (int) (ev.getX() - mLastX);
                    mLastX = ev.getX();
                    if (mDragSide == SIDE_LEFT) {
                        offset = Math.max(0, Math.min(menuWidth, offset));
                    } else {
                        offset = Math.max(-menuWidth, Math.min(0, offset));
                    }
                    setOffset(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev);
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityX = mVelocityTracker.getXVelocity();
                    int half = getMenuWidth() / 2;
                    boolean open;
                    if (mDragSide == SIDE_LEFT) {
                        open = velocityX > mMinFlingVelocity || (velocityX >= -mMinFlingVelocity && mOffset > half);
                    } else {
                        open = velocityX < -mMinFlingVelocity || (velocityX <= mMinFlingVelocity && -mOffset > half);
                    }
                    mDragging = false;
                    switchTo(open ? mDragSide : SIDE_NONE);
                } else if (mOpenSide != SIDE_NONE && isOnContent(mDownX) && isOnContent(ev.getX())) {
                    showContent();
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Back to where it was before the drag.
                    slideTo(targetOffset(mOpenSide), false);
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void onDown(MotionEvent ev) {
        mDownX = mLastX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
        mIsUnableToDrag = false;
        trackVelocity(ev);
    }

    private boolean isOnContent(float x) {
        if (mOffset > 0) {
            return x >= mOffset;
        } else if (mOffset < 0) {
            return x <= getWidth() + mOffset;
        }
        return true;
    }

    /**
     * A mostly horizontal move past the touch slop starts a drag: it moves the open menu, or
     * opens the menu on the side it moves away from, if that menu may be dragged open there.
     */
    private void checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            int side = mOpenSide != SIDE_NONE ? mOpenSide : (dx > 0 ? SIDE_LEFT : SIDE_RIGHT);
            if (mOpenSide == SIDE_NONE && !canDragOpen(side)) {
                mIsUnableToDrag = true;
                return;
            }
            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator = null;
            }
            mDragging = true;
            mDragSide = side;
            mLastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (Math.abs(dy) > mTouchSlop) {
            mIsUnableToDrag = true;
        }
    }

    private boolean canDragOpen(int side) {
        if (side == SIDE_LEFT) {
            return mLeftTouchEnabled && mDownY >= mLeftYTouchPoint;
        }
        return mRightTouchEnabled && mDownY >= mRightYTouchPoint;
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
