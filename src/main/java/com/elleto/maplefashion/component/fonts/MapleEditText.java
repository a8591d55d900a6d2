/*
 * An EditText whose every constructor sets a gray hint color and a regular HelveticaNeue typeface,
 * giving input fields the same font as the other font views.
 */
package com.elleto.maplefashion.component.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.util.MapleUtil;

/**
 * Auto change the EditText font style
 * <p/>
 * 自动更换EditText字体风格
 */
public class MapleEditText extends EditText {

	public MapleEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MapleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MapleEditText(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// The hint color is set in code, so it replaces any hint color given in the layout XML.
		setHintTextColor(getContext().getResources().getColor(R.color.gray));
		changeFontStyleForNormal();
	}

	public void changeFontStyleForNormal() {
		// Normal here means regular weight, the same as MapleTextView but unlike MapleButton,
		// which is bold.
		changeFontStyleForHelveticaNeue(false);
	}

	public void changeFontStyleForHelveticaNeue(boolean isBold) {
		// Setting a new typeface replaces the earlier one, so calling this after construction
		// overrides the default.
		setTypeface(MapleUtil.changeFont(getContext(), Constants.FONT_TYPE.HELVETICANEUE, isBold));
	}

}
