/*
 * Anything that can produce a Bitmap on demand from a Context.
 */
package com.elleto.maplefashion.component.smartimage;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	public Bitmap getBitmap(Context context);
}
