// Small replacement for the maker's common library (com.gt.cl), which isn't available.
package com.gt.cl.component.imageview.bitmapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows a bitmap file. The drawable given in the layout is its default image.
 */
public class CLBitmapView extends ImageView {

	private final Drawable mDefaultDrawable;
	private String mFilePath;
	private Bitmap mFailureBitmap;

	public CLBitmapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDefaultDrawable = getDrawable();
	}

	public void setDefalutBitmap() {
		setImageDrawable(mDefaultDrawable);
	}

	/**
	 * Sets the image to show: filePath is read; url names where it comes from. The loading and
	 * failure bitmaps are shown while there is nothing to read (null keeps the current image).
	 */
	public void setBitmapInfo(String url, Bitmap loadingBitmap, String filePath, Bitmap failureBitmap) {
		mFilePath = filePath != null ? filePath : url;
		mFailureBitmap = failureBitmap;
		if (loadingBitmap != null) {
			setImageBitmap(loadingBitmap);
		}
	}

	public void loadImageOneByOne() {
		loadImageFromCache();
	}

	/** Shows the file set by setBitmapInfo, if it can be read. */
	public void loadImageFromCache() {
		if (mFilePath == null) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
		if (bitmap != null) {
			setImageBitmap(bitmap);
		} else if (mFailureBitmap != null) {
			setImageBitmap(mFailureBitmap);
		}
	}

	/** Forgets the image info, so later loads do nothing. */
	public void unRegisterBitmapInfoListener() {
		mFilePath = null;
		mFailureBitmap = null;
	}
}
