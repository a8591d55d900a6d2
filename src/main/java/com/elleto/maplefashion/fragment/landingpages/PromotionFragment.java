/*
 * Lists promotions from the API, with a horizontally paged header of featured promotion images
 * above the rows. Tapping a row or a header image logs an analytics event and pushes a
 * PromotionDetailFragment carrying that promotion. The pager is built in code, sized and added as
 * the list header before the adapter is set, and the fetch then fills both the pager and the
 * adapter. Touch handlers also adjust the main activity's side-menu state: a press on the list
 * resets and enables both menus, while a press on a pager image disables them.
 */
package com.elleto.maplefashion.fragment.landingpages;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.gt.cl.component.listview.CLImageListView;
import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.PromotionContentListAdapter;
import com.elleto.maplefashion.component.MapleViewPager;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.PromotionListAO;
import com.elleto.maplefashion.util.MapleAsyncTask;

import java.util.ArrayList;
import java.util.List;

import lib.gt.ga.v2.GAManager;

import org.xmlpull.v1.XmlPullParserException;

public class PromotionFragment extends MapleFragment {

	private static final String TAG = PromotionFragment.class.getSimpleName();

	private MapleViewPager mVPPromotionContent;
	private CLImageListView mCLLVPromotionContent;						// 促销列表
	
	// data
	private List<PromotionListAO.Promotion> mPromotionList;
	private PromotionContentListAdapter mCLLVPromotionContentAdapter;  // 促销列表适配器

	// sub thread
	private MapleAsyncTask<Void, Void, PromotionListAO> mGetPromotionListAsyncTask;					// 促销列表获取

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Records a screen view every time the view is created, not once per fragment.
		GAManager.getInstance().trackView("Promotion");
		
		View contentViews = inflater.inflate(R.layout.page_promotion, container, false);					// 找到本页内容
		handleInitViewsLogic(contentViews);// 动态添加布局
		handleInitDataLogic();             // 对UI赋值
		handleSetListenerLogic();          // 监听器
		return contentViews;
	}

	private void handleInitViewsLogic(View contentViews) {
		// The pager is created in code rather than found in the layout, because it is inserted as
		// the list's header view.
		mVPPromotionContent = new MapleViewPager(getMainActivity());
		mCLLVPromotionContent = (CLImageListView) contentViews.findViewById(R.id.page_promotion_mCLLVPromotionContent);
	}

	// initialize data
	private void handleInitDataLogic() {
		
		DisplayMetrics dm = new DisplayMetrics();
		getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Uses the same 640:418 ratio as the detail photo: a 720 px wide screen gives 720*418/640
		// = 470 px.
		int height = (dm.widthPixels * 418) / 640;
		// Views added to a list need AbsListView.LayoutParams; a different params type can raise a
		// ClassCastException when the list lays the header out.
		mVPPromotionContent.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		// The header is added before setAdapter, which older Android versions require; otherwise
		// they throw IllegalStateException.
		mCLLVPromotionContent.addHeaderView(mVPPromotionContent);
		
		mCLLVPromotionContentAdapter = new PromotionContentListAdapter(getMainActivity());
		
		mCLLVPromotionContent.setIsAutoLoadImage(true);
		mCLLVPromotionContent.setAdapter(mCLLVPromotionContentAdapter);
		callGetPromotion();
	}
	
	// clickable event
	private void handleSetListenerLogic() {
		mCLLVPromotionContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i(TAG, TAG + "---position---" + position);
				// the header view takes position 0
				int postion = position - 1;
				// Position 0 becomes -1 and is ignored, because the header's images handle their
				// own clicks. Position 3 maps to data index 2.
				if (postion >= 0) {
					List<PromotionListAO.Promotion> promotionList = mCLLVPromotionContentAdapter.getData();
					PromotionListAO.Promotion currentPromotion = promotionList.get(postion);
					String promotionName = currentPromotion.getTitle();
					// A null title becomes "" because String.replace throws on a null replacement.
					// For example, "Summer Sale" gives the action "Promotion/Summer Sale".
					if (promotionName == null) {
						promotionName = "";
					}
					
					String action = "Promotion/%keywords%".replace("%keywords%", promotionName);
					GAManager.getInstance().trackEvent("Promotion", action, null);
					
					Bundle bundle = new Bundle();
					// This key and type are what PromotionDetailFragment.onCreate reads back.
					bundle.putSerializable("EXTRAS_PROMOTION", currentPromotion);
					MapleFragment fragment = new PromotionDetailFragment();
					fragment.setArguments(bundle);
					getNavigationFragment().push(fragment);
				}
			}
		});
		mCLLVPromotionContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a press (ACTION_DOWN) changes the menu state. Returning false lets the list
				// still scroll and deliver item clicks.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					getMainActivity().setLeftMenuYTouchPoit(0);
					getMainActivity().setRightMenuYTouchPoit(0);
					getMainActivity().setLeftMenuTouchStatus(true);
					getMainActivity().setRightMenuTouchStatus(true);
				}
				return false;
			}
		});
	}

	// get promotions from internet
	private void callGetPromotion() {
		mGetPromotionListAsyncTask = new MapleAsyncTask<Void, Void, PromotionListAO>(getMainActivity(), true, false) {
			@Override
			protected PromotionListAO doInBackground(Void params) throws CLInvalidNetworkException, CLConnectionException, XmlPullParserException, ApiErrorException {
				PromotionListAO result = APIManager.getInstance().getPromotion();

				return result;
			}

			@Override
			protected void doOnSuccess(PromotionListAO result) {
				if (result != null) {
					// The full list goes to the adapter, while the pager gets only the promoted
					// entries that have a thumbnail.
					mPromotionList = result.getPromotionList();
					
					if (mPromotionList != null) {
						List<PromotionListAO.Promotion> topPromotionList = new ArrayList<PromotionListAO.Promotion>();
						//去掉不是促销的内容
						for (int i = 0; i < mPromotionList.size(); i++) {
							PromotionListAO.Promotion mPromotion = mPromotionList.get(i);
							if (mPromotion!=null&&mPromotion.ispromote()) {
								topPromotionList.add(mPromotion);
							}
						}
						List<View> emplyViews = new ArrayList<View>();
						for (int i = 0; i < topPromotionList.size(); i++) {
							PromotionListAO.Promotion mPromotion = topPromotionList.get(i);
							String url = mPromotion.getThumbnail();
						
							// A promoted entry without a thumbnail gets no page, so the pager can
							// have fewer pages than there are promoted items.
							if (url != null) {
								
								MapleSmartImageView emplyView = new MapleSmartImageView(getMainActivity());
								emplyView.setScaleType(ImageView.ScaleType.FIT_XY);
								// The tag carries the promotion to the shared click listener,
								// which has no other way to know which page was tapped.
								emplyView.setTag(mPromotion);
								emplyView.setOnClickListener(mViewPagerItemOnclickListener);
								emplyView.setOnTouchListener(mViewPagerItemOnTouchListener);
								emplyViews.add(emplyView);
								emplyView.setImageUrlForMapleLoadingType(url);
							}
						}
						// The pager pages are replaced with the built views; the list is empty
						// when nothing is promoted.
						mVPPromotionContent.setPageViews(emplyViews, 0);
						mCLLVPromotionContentAdapter.setData(mPromotionList);
						// Returning here skips the no-data tip. The tip is reached only when the
						// result or its promotion list is null.
						return;
					}
				}

				// An empty but non-null list does not reach this line, so in that case the pager
				// simply has no pages and shows no tip.
				mVPPromotionContent.setNoDataTipStatus(true);
			}
		};
		mGetPromotionListAsyncTask.execute();
	}

	/**
	 * Shared by every pager image. It logs the same event and pushes the same detail page as a
	 * list row tap, using the tag set when the page was built.
	 */
	private final View.OnClickListener mViewPagerItemOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PromotionListAO.Promotion currentPromotion = (PromotionListAO.Promotion) v.getTag();
			String promotionName = currentPromotion.getTitle();
			if (promotionName == null) {
				promotionName = "";
			}
			
			String action = "Promotion/%keywords%".replace("%keywords%", promotionName);
			GAManager.getInstance().trackEvent("Promotion", action, null);
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("EXTRAS_PROMOTION", currentPromotion);
			MapleFragment fragment = new PromotionDetailFragment();
			fragment.setArguments(bundle);
			getNavigationFragment().push(fragment);
		}
	};


	private final View.OnTouchListener mViewPagerItemOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A press on a pager image disables both side menus' touch handling; the
				// list-level listener sets them back to true.
				getMainActivity().setLeftMenuTouchStatus(false);
				getMainActivity().setRightMenuTouchStatus(false);
			}
			return false;
		}
	};

}
