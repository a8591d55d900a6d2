/*
 * A TextView whose every constructor applies regular-weight HelveticaNeue. Callers can switch to
 * bold later with changeFontStyleForHelveticaNeue(true), as MapleWishListCell does.
 */
package com.elleto.maplefashion.component.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.util.MapleUtil;

public class MapleTextView extends TextView {

	public MapleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MapleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MapleTextView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		changeFontStyleForNormal();
	}
	
	public void changeFontStyleForNormal() {
		changeFontStyleForHelveticaNeue(false);
	}

	/**
	 * The typeface is looked up through MapleUtil.changeFont on each call, using the view's own
	 * Context.
	 */
	public void changeFontStyleForHelveticaNeue(boolean isBold) {
		setTypeface(MapleUtil.changeFont(getContext(), Constants.FONT_TYPE.HELVETICANEUE, isBold));
	}
}
