/*
 * Wraps a ViewPager with a row of dot indicators, a no-data tip and a logo view, and pages through
 * the views given to setPageViews automatically. setPageViews tears down the old pages, builds one
 * dot per page, installs a fresh adapter and page listener, and starts a background thread that
 * posts the index held in what to viewHandler every 2.5 s; the handler then moves the pager. Every
 * page selection, whether from that handler or from a swipe, goes through onPageSelected, which
 * copies the index back into what and refreshes the dots, logo and listener callbacks. Touches
 * pause the cycle through isContinue, and removeAllViewPagerViews or releaseViewPagerItem clear
 * isAble to stop it.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gt.cl.component.imageview.bitmapview.CLBitmapView;
import com.gt.cl.util.CLDeviceUtil;
import com.gt.cl.util.CLImageUtil;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>MapleViewPager</p>
 *  - view pager
 * 	- show view list by view pager
 */
public class MapleViewPager extends LinearLayout {

    private ViewPager mVpContentHolder;
    
    private MapleTextView mNoDataTip;
    
    //center circle icon
    private RelativeLayout mCenterIconLayout;

    //save all page view
    private List<View> mPageViews;
    
    private List<ImageView> mCenterIconList;
    
    private ViewPagerAdapter mVpAdapter;

    //the view pager current item index
    private int mCurrentItemIndex;

    //the interface of change viewpager's current item
    private OnChangeCurrentItemListener mChangeCurrentItemListener;

    //the interface of view pager end item
    private OnEndItemListener mEndItemListener;
    
    private CLBitmapView mImgVLogo;
    //the logo image name
    private String mLogoImageName;
    
    private Bitmap mSelectedBitmapCache;
    
    private Bitmap mUnSelectBitmapCache;

    //middle icon drawable resource
    private int mSelectedColor = -1;

    private int mUnSelectColor = -1;

    //center icon background type: selected / unselected
    public static final int COLUMN_BG_SELECTED = 0;
    public static final int COLUMN_BG_UNSELECT = 1;
    
    /**
     * Index the auto-advance thread posts next. The background thread increments and wraps it, and
     * the UI thread resets it on each page selection.
     */
    private AtomicInteger what = new AtomicInteger(0);
    /**
     * Cleared while a finger is down or moving on the pager, so the auto-advance loop skips
     * posting; it is set again when the finger lifts.
     */
    private boolean isContinue = true;
    /**
     * Stop flag for the auto-advance loop. It is volatile because the UI thread clears it while
     * the background thread reads it.
     */
    private volatile boolean isAble = true;
    // The auto-advance thread started last. Any older thread leaves its loop.
    private volatile Thread mAutoPageThread;
    
    /**
     * Bound to the looper of the thread that constructs this view, normally the UI thread, so
     * handleMessage may touch the pager. msg.what carries the page index, not a message type. The
     * null check covers messages still queued after releaseViewPagerItem.
     */
    private final Handler viewHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if (mVpContentHolder != null) {
				mVpContentHolder.setCurrentItem(msg.what);
			}
			super.handleMessage(msg);
		}
	};

    public MapleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    public MapleViewPager(Context context) {
        super(context);
        initViews();
    }

    /**
     * init
     */
    private void initViews() {
    	mCenterIconList = new ArrayList<ImageView>();
    	
    	((LayoutInflater)getContext().getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_view_pager, this);
    	
    	mVpContentHolder = (ViewPager)findViewById(R.id.view_view_pager_mVpContentHolder);
    	
    	mNoDataTip = (MapleTextView)findViewById(R.id.view_view_pager_mNoDataTip);
    	
    	mCenterIconLayout = (RelativeLayout)findViewById(R.id.view_view_pager_mCenterIconLayout);
    	
    	mImgVLogo = (CLBitmapView)findViewById(R.id.view_view_pager_mImgVLogo);
    }
    
    /**
     * Sleeps 2.5 s on the calling background thread, then advances the index and wraps it. With 3
     * pages the index goes 2 to 3, and 3 > 2 sends it back to 0. With mPageViews null it sleeps
     * too, so the thread never spins.
     */
    private void whatOption(){
        try {
    		Thread.sleep(2500); // 每隔2.5秒发送一次消息
    	} catch (InterruptedException e) {
    	}
        // A later setPageViews call may have started a newer thread while this one slept.
        // Returning here leaves what untouched, so only the latest thread advances it.
        if (mAutoPageThread != Thread.currentThread()) {
        	return;
        }
        what.incrementAndGet();
        if(mPageViews!=null)
        {
        	if (what.get() > mPageViews.size() - 1) { // 如果到了最后一个页面
    			what.getAndAdd(-mPageViews.size()); // 就回到第一个页面
    		}
        }
    }

    /**
     * set data
     * @param views:views which show view pager
     */
    public void setPageViews(List<View> views, int currentItemIndex) {
    	// With no views, the previous mCurrentItemIndex is kept and the tip is shown.
    	// setNoDataTipStatus also hides the pager and clears the dots.
    	if(views!=null&&views.size()>0)
    	{
    		//set no data tip view status
        	setNoDataTipStatus(false);
        	
        	mCurrentItemIndex = currentItemIndex;
    	}
    	else
    	{
    		//set no data tip view status
        	setNoDataTipStatus(true);
    	}
    	
    	// Clears isAble so the previous auto-advance loop stops, and unhooks and removes the
    	// pager's current children before the list is replaced.
    	removeAllViewPagerViews();
    	
    	mPageViews = views;
        
    	if(mPageViews!=null&&mPageViews.size()>0)
    	{
    		// Dots are rebuilt from scratch, one per page, so mCenterIconList index i always
    		// matches page i; setViewPagerCenterIconStatus depends on that.
    		mCenterIconLayout.removeAllViews();
    		mCenterIconList.clear();
    		
    		LinearLayout iconLayout = new LinearLayout(getContext());
    		iconLayout.setOrientation(LinearLayout.HORIZONTAL);
    		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    		iconLayout.setLayoutParams(layoutParams);
	    	for(int index=0;index<mPageViews.size();index++)
	    	{
	    		ImageView icon = new ImageView(getContext());
	    		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(CLDeviceUtil.dip2px(getContext(), 6), CLDeviceUtil.dip2px(getContext(), 6));
	    		if(index!=0)
	    		{
	    			// A freshly created ImageView has not been laid out, so getWidth() returns 0
	    			// and the gap before each dot after the first comes to 10 dp.
	    			iconLayoutParams.setMargins(icon.getWidth()/2+CLDeviceUtil.dip2px(getContext(), 10), 0, 0, 0);
	    		}
	    		
	    		icon.setLayoutParams(iconLayoutParams);
	    		
				// Every dot starts unselected; setViewPagerCurrentIndex below marks the current
				// one.
				Bitmap bitmap=getBgBitmap(MapleViewPager.COLUMN_BG_UNSELECT);
	    		icon.setImageBitmap(bitmap);
	    		
	    		mCenterIconList.add(icon);
	    		
	    		iconLayout.addView(icon);
	    	}
	    	
	    	mCenterIconLayout.addView(iconLayout);
    	}
    	
        // A new adapter on each call makes the pager drop its old page state and read getCount
        // from the new mPageViews.
        mVpAdapter = new ViewPagerAdapter();
        mVpContentHolder.setAdapter(mVpAdapter);
        mVpContentHolder.setOnPageChangeListener(new ViewPagerChangeListener());
        // Also runs the listeners and logo load through setViewPagerCenterIconStatus, even when
        // the index is unchanged.
        setViewPagerCurrentIndex(mCurrentItemIndex);
        
        
        mVpContentHolder.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event to the pager, so swiping still works. Any
				// action other than down or move, such as a cancel, resumes auto-advance.
				switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isContinue = false;
                    break;
                case MotionEvent.ACTION_UP:
                    isContinue = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    isContinue = false;
                    break;
                default:
                    isContinue = true;
                    break;
                }
				return false;
			}
		});
        // Set again after removeAllViewPagerViews cleared it. Each call starts a new thread, and
        // the old one exits once it is no longer the latest auto-advance thread.
        isAble = true;
        
        // Pages are changed through viewHandler rather than directly, because this loop runs off
        // the pager's own thread.
        Thread mAutoChangePageThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Posts the current index, then waits and advances it in whatOption.
				while(isAble && mAutoPageThread == Thread.currentThread()){
                    if (isContinue) {
                    	viewHandler.sendEmptyMessage(what.get());
                    	whatOption();
                    }
                }
			}
		});
        
        // Assigned before start() so the loop's first identity check already sees this thread;
        // starting it first could let the loop exit at once.
        mAutoPageThread = mAutoChangePageThread;
        mAutoChangePageThread.start();
    }
    
    /**
     * set logo image name
     * @param imageName image name
     */
    public void setLogoImageName(String imageName)
    {
    	mLogoImageName = imageName;
    }

    /**
     * update view
     */
    public void notifyDataSetChanged() {
        // Does nothing before the first setPageViews, when no adapter exists yet.
        if(mVpAdapter!=null)
        {
        	mVpAdapter.notifyDataSetChanged();
        }
    }

    /**
     * change the view pager current item
     */
    private void setViewPagerCurrentIndex(int index) {
        // The dots and callbacks are refreshed here directly instead of waiting for the
        // page-change listener.
        mVpContentHolder.setCurrentItem(index);
        setViewPagerCenterIconStatus(index);
    }

    /**
     * change the view pager center icon status
     */
    private void setViewPagerCenterIconStatus(int currentIndex) {

        // Reached from both setViewPagerCurrentIndex and onPageSelected.
        mCurrentItemIndex = currentIndex;
        if(mPageViews!=null)
        {
	        //end
	        if ((mPageViews.size() - 1) != 0) {
	            if (mCurrentItemIndex == mPageViews.size() - 1) {
	                if (mEndItemListener != null) {
	                	mEndItemListener.onEndItem(this);
	                }
	            }
	        }
	
	        // Fires on every call while mPageViews is set, including repeats of the same index.
	        if (mChangeCurrentItemListener != null) {
	        	mChangeCurrentItemListener.onChangeCurrentItem(this, mCurrentItemIndex);
	        }
        }
        
        if(mCenterIconList!=null&&mCenterIconList.size()>0)
        {
        	for(int column=0;column<mCenterIconList.size();column++)
        	{
        		ImageView columnICon = mCenterIconList.get(column);
        		if(columnICon!=null)
        		{
        			// Both bitmaps come from getBgBitmap's cache, so all dots share the same two
        			// Bitmap objects.
        			Bitmap bitmap=getBgBitmap(MapleViewPager.COLUMN_BG_UNSELECT);
	        		if(mCurrentItemIndex==column) {
	        			bitmap=getBgBitmap(MapleViewPager.COLUMN_BG_SELECTED);
	        		}
	        		
	        		columnICon.setImageBitmap(bitmap);
        		}
        	}
        }
        
        // Runs on every page change. A null or blank name clears the logo; otherwise the name is
        // passed as both path arguments to setBitmapInfo and the load is started again.
        if (mLogoImageName == null || mLogoImageName.trim().isEmpty()) {
			mImgVLogo.setImageDrawable(null);
		} else {
			mImgVLogo.setDefalutBitmap();
			String filePath = mLogoImageName;
			mImgVLogo.setBitmapInfo(filePath, null, filePath, null);
			mImgVLogo.loadImageOneByOne();
		}
    }
    
    /**
     * set pager status
     * @param isShow:is show true:show,false:hide
     */
    private void setViewPagerStatus(boolean isShow)
    {
    	// Hiding also discards the dots, so setPageViews must rebuild them afterwards, which it
    	// does when it has views.
    	if(isShow)
    	{
    		mVpContentHolder.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		mVpContentHolder.setVisibility(View.INVISIBLE);
    		mCenterIconLayout.removeAllViews();
    		mCenterIconList.clear();
    	}
    }

    /**
     * set no data tip view status
     * @param isShow:is show true:show,false:hide
     */
    public void setNoDataTipStatus(boolean isShow)
    {
    	if(isShow)
    	{
    		mNoDataTip.setVisibility(View.VISIBLE);
    		
    	}
    	else
    	{
    		mNoDataTip.setVisibility(View.GONE);
    	}
    	// The tip and the pager are always set to opposite states.
    	setViewPagerStatus(!isShow);
    }
    
	/**
     * Hiding logo control
     */
    public void setHideLogo()
    {
    	mImgVLogo.setVisibility(View.GONE);
    }
    
    /**
     *remove all view pager views
     */    
    public void removeAllViewPagerViews()
    {
    	if(mVpContentHolder!=null)
		{
    		// Stops the auto-advance loop after its current pass; setPageViews sets the flag back
    		// to true once it starts a new thread.
    		isAble = false;
    		int size = mVpContentHolder.getChildCount();
			for(int index=0;index<size;index++)
			{
				View view = mVpContentHolder.getChildAt(index);
				if(view!=null)
				{
					// Only CLBitmapView children are unregistered from their bitmap listener
					// before removal.
					if(view instanceof CLBitmapView)
					{
						CLBitmapView bitmapView = (CLBitmapView)view;
						bitmapView.unRegisterBitmapInfoListener();
					}
				}
			}
    		mVpContentHolder.removeAllViews();
		}
    }
    
    /***
     * release view pager item
     */
    public void releaseViewPagerItem()
    {
    	// setPageViews and setNoDataTipStatus use mVpContentHolder without a null check, so they
    	// must not be called after this method has run.
    	if(mVpContentHolder!=null)
    	{
			// 解除adapter与监听器
    		mVpContentHolder.setAdapter(null);
    		mVpContentHolder.setOnPageChangeListener(null);
    		isAble = false;
    		mVpContentHolder = null;
    	}
    }
    
    /**
     * get icon's bitmap
     * @param columnBg type
     * @return icon's bitmap
     */
    private Bitmap getBgBitmap(int columnBg) {
    	// The colors are drawable resource IDs chosen on first use, with -1 meaning not chosen
    	// yet. Each bitmap is decoded once and cached, and any other columnBg value returns null.
    	Bitmap bitmap = null;
		switch (columnBg) {
			case COLUMN_BG_SELECTED: {
				if (mSelectedColor == -1) {
					mSelectedColor = R.drawable.btn_dim_on;
				}
				if(mSelectedBitmapCache == null)
				{
					mSelectedBitmapCache = CLImageUtil.readBitMap(getContext(), mSelectedColor);
				}
				bitmap= mSelectedBitmapCache;
			}
				break;
			case COLUMN_BG_UNSELECT: {
				if (mUnSelectColor == -1) {
					mUnSelectColor = R.drawable.btn_dim;
				}
				if(mUnSelectBitmapCache== null)
				{
					mUnSelectBitmapCache = CLImageUtil.readBitMap(getContext(), mUnSelectColor);
				}
				bitmap= mUnSelectBitmapCache;
			}
				break;
			default:
				break;
		}
		return bitmap;
	}

    /**
     * the View Pager adapter
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reports zero pages while mPageViews is null, so the pager shows nothing before
            // setPageViews.
            return mPageViews == null ? 0 : mPageViews.size();
        }
        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The view held in mPageViews is itself added and returned as the page key, which is
            // why isViewFromObject compares by identity.
            View subView = mPageViews.get(position);
          ((ViewPager) container).addView(subView);
            // CLBitmapView pages call loadImageFromCache each time the pager instantiates them.
            if(subView instanceof CLBitmapView)
            {
            	CLBitmapView bitmapView = (CLBitmapView)subView;
            	bitmapView.loadImageFromCache();
            }
            return subView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // If mPageViews was replaced by a shorter list, position may be out of range, so the
            // view passed in by the pager is removed instead.
            if (mPageViews != null && position < mPageViews.size()) {
                View subView = mPageViews.get(position);
                ((ViewPager) container).removeView(subView);
            } else {
                if (object != null) {
                    ((ViewPager) container).removeView((View) object);
                }
            }
        }
    }

    /**
     * Browsing View Pager listener
     */
    private class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {}

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageSelected(int currentIndex) {
            mCurrentItemIndex = currentIndex;
            // Keeps what in step with the shown page so auto-advance continues from where a swipe
            // left off: after a swipe to page 1, the next advance goes to page 2.
            what.set(mCurrentItemIndex);
            setViewPagerCenterIconStatus(mCurrentItemIndex);
        }
    }

    /**
     * Set change current item listener
     * 
     */
    public void setChangeCurrentItemListener(OnChangeCurrentItemListener changeCurrentItemListener) {
        this.mChangeCurrentItemListener = changeCurrentItemListener;
    }
    /**
     * Notified with the new index each time the dot state is refreshed while pages are set.
     */
    public interface OnChangeCurrentItemListener {
        void onChangeCurrentItem(MapleViewPager view, int CurrentItemIndex);
    }


    /**
     * set end item listener
     * 
     */
    public void setEndItemListener(OnEndItemListener endItemListener) {
        this.mEndItemListener = endItemListener;
    }
    
    /**
     * Notified when the last of two or more pages becomes current.
     */
    public interface OnEndItemListener {
        void onEndItem(MapleViewPager view);
    }
}
