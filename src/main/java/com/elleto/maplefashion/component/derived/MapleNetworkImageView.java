/*
 * An image view that loads pictures from a URL through CLImageView, always passing one fixed
 * drawable resource as its second argument.
 */
package com.elleto.maplefashion.component.derived;

import android.content.Context;
import android.util.AttributeSet;

import com.gt.image.cache.CLImageView;
import com.elleto.maplefashion.R;

public class MapleNetworkImageView extends CLImageView {

	public MapleNetworkImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapleNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MapleNetworkImageView(Context context) {
		super(context);

	}

	/**
	 * This overload lets callers give only the URL; R.drawable.icon_tops is passed every time.
	 */
	public void setImageUrl(String url) {
		setImageUrl(url, R.drawable.icon_tops);
	}
}
