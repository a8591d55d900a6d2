// Small replacement for the maker's common library (com.gt.cl), which isn't available.
package com.gt.cl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers.
 */
public class CLImageUtil {

	/** Decodes a drawable resource into a bitmap. */
	public static Bitmap readBitMap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
