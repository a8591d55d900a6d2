package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;

/**
 * One video row with a thumbnail, a play button, a title, a date and an excerpt, bound from
 * view_video_list_cell.
 */
public class MapleVideoListCell extends RelativeLayout {
	
	private MapleSmartImageView mCLBitVCellPhoto;
	
	private MapleTextView mMTxtVTittle;
	
	private MapleTextView mMTxtVDate;

	private MapleTextView mMTxtVExcerpt;

	private ImageView mImgVBtnPlay;

	public MapleVideoListCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MapleVideoListCell(Context context) {
		super(context);
		init();
	}
	
	private void init()
	{
		initView();
		initData();
		initListener();
	}

	private void initView() {
		((LayoutInflater)getContext().getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_video_list_cell, this);
		// The cast throws ClassCastException if the layout declares another view type for this id.
		mCLBitVCellPhoto = (MapleSmartImageView)findViewById(R.id.view_video_list_cell_mCLBitVCellPhoto);

		mImgVBtnPlay = (ImageView)findViewById(R.id.view_video_list_cell_mImgVBtnPlay);

		mMTxtVTittle = (MapleTextView)findViewById(R.id.view_video_list_cell_mMTxtVTittle);

		mMTxtVDate = (MapleTextView)findViewById(R.id.view_video_list_cell_mMTxtVDate);

		mMTxtVExcerpt = (MapleTextView)findViewById(R.id.view_video_list_cell_mMTxtVExcerpt);

	}

	private void initData() {
		
	}

	private void initListener() {
		
	}

	
	/**
	 * Set video photo
	 * @param productPhotoPath video photo path
	 */
	public void setPhoto(String productPhotoPath)
	{
		// Loading the image from the path is left to MapleSmartImageView, and this cell keeps no
		// copy of the path.
		mCLBitVCellPhoto.setImageUrlForMapleLoadingType(productPhotoPath);
	}
	
	/**
	 * Get video tittle
	 * @return video tittle
	 */
	public String getTittle()
	{
		// The getters read back what the TextView currently shows. That is the last value set, or
		// the layout's own text before any setter runs.
		return mMTxtVTittle.getText().toString();
	}
	
	/**
	 * Set video tittle
	 * @param tittle video tittle
	 */
	public void setTittle(String tittle)
	{
		mMTxtVTittle.setText(tittle);
	}
	
	/**
	 * Get video date
	 * @return video date
	 */
	public String getDate()
	{
		return mMTxtVDate.getText().toString();
	}
	
	/**
	 * Set video date
	 * @param date video date
	 */
	public void setDate(String date)
	{
		mMTxtVDate.setText(date);
	}
	
	/**
	 * Get video excerpt
	 * @return video excerpt
	 */
	public String getExcerpt()
	{
		return mMTxtVExcerpt.getText().toString();
	}
	
	/**
	 * Set video excerpt
	 * @param excerpt video excerpt
	 */
	public void setExcerpt(String excerpt)
	{
		mMTxtVExcerpt.setText(excerpt);
	}

}
