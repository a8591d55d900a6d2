/*
 * Pager adapter that shows one photo per URL. instantiateItem builds a new MapleSmartImageView for
 * the page, adds it to the container and returns the view itself as the page key. isViewFromObject
 * can therefore compare by identity, and destroyItem just removes that view. Pages are never
 * reused, and setDatas replaces the whole URL list before notifying the pager.
 */
package com.elleto.maplefashion.adatper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;
import com.elleto.maplefashion.component.verticalviewpager.MaplePagerAdapter;

import java.util.List;

/**
 * 产品照片的适配器
 * 
 */
public class ProductPhotosAdapter extends MaplePagerAdapter {
	private static final String TAG = ProductPhotosAdapter.class.getSimpleName();
	private MainActivity mMainActivity;
	private List<String> mDatas;

	public ProductPhotosAdapter(MainActivity mainActivity) {
		super();
		mMainActivity = mainActivity;
	}
	
	public void setDatas(List<String> urls) {
		mDatas = urls;
		notifyDataSetChanged();
	}
	
	public List<String> getDatas() {
		return mDatas;
	}

	@Override
	public int getCount() {
		// A null URL list gives 0 pages, so instantiateItem is never asked for a position before
		// setDatas.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MapleSmartImageView sView = new MapleSmartImageView(mMainActivity);
		// CENTER_INSIDE shrinks large photos to fit the page without cropping and leaves smaller
		// ones at their own size.
		sView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		String currentUrl = mDatas.get(position);
		sView.setImageUrlForMapleLoadingType(currentUrl);
		container.addView(sView);
		return sView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
