/*
 * Clickable text span that draws without underline and, when tapped, passes the index stored by
 * setHyperLinkClickListener to its listener. Taps do nothing until a listener is set.
 */
package com.elleto.maplefashion.component.other;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickSpan extends ClickableSpan {

	private OnHyperLinkClickListener mHyperLinkClickListener;
	
	private int linkIndex;

	/**
	 * Super is not called, so only the underline flag is changed on the paint.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		if (mHyperLinkClickListener != null) {
			mHyperLinkClickListener.onHyperLinkClick(linkIndex);
		}
	}

	public void setHyperLinkClickListener(OnHyperLinkClickListener l, int linkIndex){
		this.mHyperLinkClickListener = l;
		this.linkIndex = linkIndex;
	}

	public static interface OnHyperLinkClickListener {
		public void onHyperLinkClick(int linkIndex);
	}

}
