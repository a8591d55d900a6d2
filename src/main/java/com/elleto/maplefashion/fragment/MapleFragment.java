/*
 * Base for fragments hosted by MainActivity. A caller sets an animation action before a
 * transaction, and onCreateAnimation plays the matching slide directly on the view and then resets
 * the action to none. The pending action and the list scroll position survive recreation through
 * onSaveInstanceState and onCreate. On every resume the navigation header is refreshed. Until the
 * activity records success, the push token is also sent to the server, either at once or after a
 * token broadcast arrives. A calling flag on MainActivity keeps these calls from overlapping
 * across fragments.
 */
package com.elleto.maplefashion.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.gt.cl.component.listview.CLImageListView;
import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.gt.cl.util.CLLog;
import com.elleto.maplefashion.MapleApplication;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.adatper.CurrencyAdapter;
import com.elleto.maplefashion.component.MapleHeaderLayout;
import com.elleto.maplefashion.component.MapleWheelView;
import com.elleto.maplefashion.component.fonts.MapleEditText;
import com.elleto.maplefashion.component.wheel.OnWheelClickedListener;
import com.elleto.maplefashion.component.wheel.WheelView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.CommonAO;
import com.elleto.maplefashion.util.MapleAsyncTask;

import org.xmlpull.v1.XmlPullParserException;

public abstract class MapleFragment extends Fragment {

	private static final String TAG = MapleFragment.class.getSimpleName();

	/**
	 * Values for mAnimationAction. Any other value makes onCreateAnimation start nothing and just
	 * reset the action to NONE.
	 */
	protected static final int ANIMATION_ACTION_NONE = 0x0;
    protected static final int ANIMATION_ACTION_PUSH = 0x1;

    protected static final int ANIMATION_ACTION_POP = 0x2;

    protected static final int ANIMATION_ACTION_GLOBAL = 0x3;

    private static final String KEY_STORE_ANIMATION_ACTION = "KEY_STORE_ANIMATION_ACTION";

    private static final String KEY_STORE_SCROLL_POS = "KEY_STORE_SCROLL_POS";
    private static final String KEY_STORE_SCROLL_TOP = "KEY_STORE_SCROLL_TOP";

    private int mAnimationAction = ANIMATION_ACTION_NONE;

    //record scroll position
    protected int mScrollPos;
    /**
     * Pixel top of the first visible child, updated on every scroll state change and 0 when the
     * list has no children. It is saved together with mScrollPos so a subclass can restore the
     * list.
     */
    protected int mScrollTop;

	/**
	 * Created lazily by createWhellViewByAdapter and reused by later calls.
	 */
	protected MapleWheelView mWheelViewLayout;

    private MapleAsyncTask<Void, Void, CommonAO> callAddPushNotificationInfoMethodAsyncTask;

    /**
     * Lets onPause unregister only when handleReloadDataLogic registered, and keeps repeated
     * resumes from registering twice.
     */
    private boolean mTokenReceiverRegistered = false;

    protected final CLImageListView.OnListViewScrollListener mOnLvScrollListener = new CLImageListView.OnListViewScrollListener() {

        @Override
        public void onScrollWidthDelay(int firstVisibleItem, int visibleItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The first visible position is recorded only when scrolling comes to rest, while the
            // top offset below changes on every state change.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                mScrollPos = view.getFirstVisiblePosition();
            }
            View firstChild = view.getChildAt(0);
            mScrollTop = (firstChild == null) ? 0 : firstChild.getTop();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    // marks an edit text as selected when it loses focus while empty
    protected final View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v == null) return;
            if (hasFocus) {
                v.setSelected(false);
            } else {
                // The cast requires this listener to be set only on MapleEditText views. Leaving a
                // field empty or whitespace-only marks it selected, and gaining focus clears that
                // mark.
                String text = ((MapleEditText) v).getText().toString();
                if (text == null || text.trim().isEmpty()) {
                    v.setSelected(true);
                }
            }
        }
    };

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_STORE_ANIMATION_ACTION, mAnimationAction);
		outState.putInt(KEY_STORE_SCROLL_POS, mScrollPos);
		outState.putInt(KEY_STORE_SCROLL_TOP, mScrollTop);
		super.onSaveInstanceState(outState);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// Values are restored only when the fragment is recreated from saved state. A fresh
		// fragment keeps NONE and zero scroll values.
		if (savedInstanceState != null) {
			mAnimationAction = savedInstanceState.getInt(KEY_STORE_ANIMATION_ACTION);
	        mScrollPos = savedInstanceState.getInt(KEY_STORE_SCROLL_POS);
	        mScrollTop = savedInstanceState.getInt(KEY_STORE_SCROLL_TOP);
		}
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
    /**
     * Returns false so the key is left unhandled; subclasses override this to consume keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// Without a view there is nothing to animate.
		if (getView() == null) return null;

		// Stops any animation still running before a new one starts.
		getView().clearAnimation();

		CLLog.i(TAG, "onCreateAnimation-:" + this.getTag() + " ; action-:" + mAnimationAction + " ; enter-:" + enter);

		Animation anim = null;

		// PUSH slides the entering fragment in from the right and the leaving one out to the left,
		// and POP mirrors this. GLOBAL slides out to the left whether entering or leaving.
		if (mAnimationAction == ANIMATION_ACTION_NONE) {
			return null;
		}else if (mAnimationAction == ANIMATION_ACTION_PUSH) {
			if (enter) {
				anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
			} else {
				anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
			}
		} else if (mAnimationAction == ANIMATION_ACTION_POP) {
			if (enter) {
				anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
			} else {
				anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
			}
        } else if (mAnimationAction == ANIMATION_ACTION_GLOBAL){
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);

		}

		if (anim != null) {
			getView().startAnimation(anim);
		}

		// The action is one-shot: a later transaction animates only if setAnimationAction is
		// called again.
		mAnimationAction = ANIMATION_ACTION_NONE;

		// Null leaves the framework with no animation of its own, since any animation was already
		// started on the view.
		return null;
	}
	
	@Override
    public void onResume() {
        CLLog.d(TAG, "onResume tag-:" + this.getTag());
        super.onResume();
        handleReloadDataLogic();

    }

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in handleReloadDataLogic, so the receiver is active only
		// while this fragment is resumed.
		if (mTokenReceiverRegistered) {
			getMainActivity().unregisterReceiver(receiveRegisterTokenBroadcastReceiver);
			mTokenReceiverRegistered = false;
		}
	}
	
	@Override
	public void onDestroy (){
		CLLog.d(TAG, "onDestroy tag-:" + this.getTag());
		super.onDestroy();
		handleReleaseDataLogic();
	}
    
    @Override
    public void onDestroyView() {
         CLLog.d(TAG, "onDestroyView tag-:" + this.getTag());
         super.onDestroyView();
         handleReleaseViewsLogic();
    }

    private void handleReloadDataLogic() {

    	getNavigationFragment().initNavHeaderTitle(this);
    	getNavigationFragment().initSubFragmentHeaderBarStatus(this);
    	// When checkShopCartButton returns false, the root header bar status is initialized as
    	// well.
    	if(!getMainActivity().getHeader().checkShopCartButton()){
    		getNavigationFragment().initRootFragmentHeaderBarStatus();
    	}

    	// Retried on each resume until MainActivity records success. With a non-blank token the
    	// API is called now; otherwise a receiver waits for the token broadcast and makes the call
    	// when it arrives.
    	if(!getMainActivity().isAddPushNotificationInfoSuccess()){
    		if(getMapleApplication().getRegisterToken() != null && !getMapleApplication().getRegisterToken().trim().equals("")){
    			callAddPushNotificationInfoMethod();
    		} else {
    			if (!mTokenReceiverRegistered) {
    				IntentFilter intentFilter = new IntentFilter("ALREADY_REGISTERED_TOKEN_BOADCAST");
        			getMainActivity().registerReceiver(receiveRegisterTokenBroadcastReceiver, intentFilter );
        			mTokenReceiverRegistered = true;
    			}
        	}
    	}
    }
    
	private void handleReleaseDataLogic() {

	}

	private void handleReleaseViewsLogic() {

	        View viewContent = getView();

	        // Removes every child of the root view once the view hierarchy is destroyed.
	        if (viewContent != null && viewContent instanceof ViewGroup) {
	             ((ViewGroup) viewContent).removeAllViews();
	        }
	}

	public void setAnimationAction(int action) {
		mAnimationAction = action;
	}
	
	public NavigationFragment getNavigationFragment() {
		return getMainActivity().getMainNavigationFragment();
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	public MapleHeaderLayout getMainHeader() {
		return getMainActivity().getHeader();
	}
    public MapleApplication getMapleApplication(){
        return getMainActivity().getMapleApplication();
    }
    /**
     * Selects by matching content. The -1 index matters only if defaultContent is null, in which
     * case it becomes index 0.
     */
    protected void createWhellViewByAdapter(CurrencyAdapter adapter, String defaultContent) {
   	 createWhellViewByAdapter(adapter, defaultContent, -1);
   }

   protected void createWhellViewByAdapter(CurrencyAdapter adapter, int defaultSelectedIndex) {
   	 createWhellViewByAdapter(adapter, null, defaultSelectedIndex);
   }


   /**
    * The wheel layout is created once and reused. The visible row count equals the adapter's item
    * count. Default content wins over the index, and index -1 falls back to 0, so (adapter, null,
    * -1) selects item 0. The wheel's current item is then taken from the adapter's tick index.
    */
   private void createWhellViewByAdapter(CurrencyAdapter adapter, String defaultContent, int defaultSelectedIndex) {
   	   if (mWheelViewLayout == null) {
   	   	mWheelViewLayout = new MapleWheelView(getMainActivity());
   	   }

   	   mWheelViewLayout.getWheelView().setVisibleItems(adapter.getItemsCount());
   	   mWheelViewLayout.getWheelView().setViewAdapter(adapter);

   	   // default content takes precedence over the default index
   	   if (defaultContent != null) {
   	   	adapter.setTickSelectedIndexByContent(defaultContent);
   	   } else {
   	   	adapter.setTickSelectedIndex(defaultSelectedIndex == -1 ? 0 : defaultSelectedIndex);
   	   }
   	   mWheelViewLayout.getWheelView().setCurrentItem(adapter.getTickSelectedIndex());

   	   // Tapping an item scrolls the wheel to it with animation.
   	   mWheelViewLayout.getWheelView().addClickingListener(new OnWheelClickedListener() {

   			@Override
   			public void onItemClicked(WheelView wheel, int itemIndex) {
   				wheel.setCurrentItem(itemIndex, true);
   			}
   		});

    }

     /**
      * Registered only while no token is available. The token broadcast triggers the API call.
      */
     private BroadcastReceiver receiveRegisterTokenBroadcastReceiver = new BroadcastReceiver(){
    	 @Override
    	 public void onReceive(Context context, Intent intent) {
    		 callAddPushNotificationInfoMethod();
    	 }
     };
     
    private void callAddPushNotificationInfoMethod(){
    	// Returns when detached or when a call is already running. The flag lives on MainActivity,
    	// so it is shared by all fragments.
    	if(getMainActivity() == null || getMainActivity().isCallingAddPushNotificationInfoApi()){
    		return;
    	}
    	// The activity is captured so the callbacks clear the flag on the same activity even if
    	// this fragment detaches meanwhile.
    	final MainActivity activity = getMainActivity();
    	activity.setCallingAddPushNotificationInfoApiApi(true);
    	callAddPushNotificationInfoMethodAsyncTask = new MapleAsyncTask<Void, Void, CommonAO>(getMainActivity(), false) {

            @Override
            protected CommonAO doInBackground(Void params) throws CLInvalidNetworkException, CLConnectionException, XmlPullParserException, ApiErrorException {

            	CommonAO mCommonAO = APIManager.getInstance().push("", getMapleApplication().getRegisterToken());
				mCommonAO.setStatus("0");

                return mCommonAO;
            }

            @Override
            protected boolean handleException(Exception e) {
            	// Clearing the flag on failure lets the next resume or token broadcast try again.
            	activity.setCallingAddPushNotificationInfoApiApi(false);
                return false;
            }

            @Override
            protected void doOnSuccess(CommonAO pCommonAO) {
                Log.i(TAG,"callAddPushNotificationInfoMethod CommonAO>>"+pCommonAO);
                // The flag is cleared on success too. Marking success on the activity stops
                // further attempts from handleReloadDataLogic.
                activity.setCallingAddPushNotificationInfoApiApi(false);
                if(pCommonAO != null && pCommonAO.getStatus()=="0"){
                	activity.setAddPushNotificationInfoSuccess(true);
                }
            }
        };
        callAddPushNotificationInfoMethodAsyncTask.execute();
    }
}
