/*
 * A Button that sets a HelveticaNeue typeface in every constructor. Its normal style is bold,
 * while MapleTextView and MapleEditText default to regular.
 */
package com.elleto.maplefashion.component.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.util.MapleUtil;

public class MapleButton extends Button {

	public MapleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MapleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MapleButton(Context context) {
		super(context);
		initViews();
	}

	/**
	 * All three constructors run this, so every MapleButton starts bold whether it is built from
	 * XML or from code.
	 */
	private void initViews() {
		changeFontStyleForNormal();
	}

	public void changeFontStyleForNormal() {
		changeFontStyleForHelveticaNeue(true);
	}

	/**
	 * Passing false switches the button to regular weight; the typeface comes from
	 * MapleUtil.changeFont.
	 */
	public void changeFontStyleForHelveticaNeue(boolean isBold) {
		setTypeface(MapleUtil.changeFont(getContext(), Constants.FONT_TYPE.HELVETICANEUE, isBold));
	}

}
