/*
 * Displays one promotion passed in the arguments under "EXTRAS_PROMOTION": a photo sized to the
 * screen width, then the title, the formatted date and the body text. onCreate pulls the promotion
 * out of the arguments, and onCreateView binds the views and fills them from it. If no promotion
 * arrived, only the title font is changed and the views keep their inflated contents.
 */
package com.elleto.maplefashion.fragment.landingpages;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.pojo.ao.PromotionListAO;
import com.elleto.maplefashion.util.MapleUtil;

public class PromotionDetailFragment extends MapleFragment {

    private static final String TAG = PromotionDetailFragment.class.getSimpleName();
    
    private MapleSmartImageView mCLBitVPromotionPhoto;		// 促销图
    private MapleTextView mMTxtVPromotionTitle;				// 促销标题
    private MapleTextView mMTxtVPromotionDate;				// 促销时间
    private MapleTextView mMTxtVPromotionContent;			// 促销内容
    
    //data
    private PromotionListAO.Promotion mPromotion;    // 促销信息
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// 获取要显示的促销信息
    	Bundle bundle = getArguments();
		// An empty or absent bundle leaves mPromotion null, which handleInitDataLogic treats as
		// nothing to show.
		if ((bundle != null) && (bundle.size() > 0)) {
			// The cast expects the Promotion object that PromotionFragment stores under this key,
			// whether from a list row or a pager image.
			mPromotion = (PromotionListAO.Promotion)bundle.getSerializable("EXTRAS_PROMOTION");
		}
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentViews = inflater.inflate(R.layout.page_promotion_detail, container, false);       // 找到本页内容
        handleInitViewsLogic(contentViews); // 动态添加布局
        handleInitDataLogic();              // 对UI赋值
        handleSetListenerLogic();           // 监听器
        return contentViews;
    }

    private void handleInitViewsLogic(View contentViews) {
    	mCLBitVPromotionPhoto = (MapleSmartImageView) contentViews.findViewById(R.id.page_promotion_detail_mCLBitVPromotionPhoto);
    	mMTxtVPromotionTitle = (MapleTextView) contentViews.findViewById(R.id.page_promotion_detail_mMTxtVPromotionTitle);
    	mMTxtVPromotionDate = (MapleTextView) contentViews.findViewById(R.id.page_promotion_detail_mMTxtVPromotionDate);
    	mMTxtVPromotionContent = (MapleTextView) contentViews.findViewById(R.id.page_promotion_detail_mMTxtVPromotionContent);
    }
    
    private void handleInitDataLogic() {
    	// The font style is applied even when there is no promotion to show.
    	mMTxtVPromotionTitle.changeFontStyleForHelveticaNeue(true);
    	
    	if (mPromotion != null) {
    		// The thumbnail may be null, so getBytes() is only called on it when present.
    		String url = mPromotion.getThumbnail();
    		String urlLocal = (url != null) ? Constants.PATH_LOCAL_IMAGE_CACHE + MapleUtil.toMd5(url.getBytes()) : null;
    		
    		// set image to smart image view
    		mCLBitVPromotionPhoto.setImageUrlForMapleLoadingType(url);
    		
    		// set image height
    		DisplayMetrics dm = new DisplayMetrics();
    		getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    		// The height keeps a 640:418 aspect ratio relative to the screen width. Multiplying
    		// before dividing keeps integer precision: a 1080 px wide screen gives 1080*418/640 =
    		// 705 px.
    		int height = (dm.widthPixels * 418) / 640;
    		// The width fills the parent and the height is the computed value, so the photo scales
    		// with the device width.
    		mCLBitVPromotionPhoto.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    		
    		// set text
    		mMTxtVPromotionTitle.setText(mPromotion.getTitle());
    		mMTxtVPromotionDate.setText(MapleUtil.formatDateAddTh(mPromotion.getDate()));
    		mMTxtVPromotionContent.setText(mPromotion.getContent());
    	}
    }
    
    private void handleSetListenerLogic() {
    }
    
}
