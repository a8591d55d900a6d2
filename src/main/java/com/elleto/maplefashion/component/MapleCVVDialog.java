/*
 * Shows a small dialog with a title, an image and one OK button that closes it. The image view is
 * handed out through getImgVCVV so the caller can set its content, and setBackgroundDimDisabled
 * turns off the dimming behind the window.
 */
package com.elleto.maplefashion.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleButton;
import com.elleto.maplefashion.component.fonts.MapleTextView;

public class MapleCVVDialog extends Dialog implements View.OnClickListener {

	private MapleTextView mTxtTitle;
	private ImageView mImgVCVV;
	private MapleButton mBtnOk;
	public MapleCVVDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initViews();
	}
	public MapleCVVDialog(Context context, int theme) {
		super(context, theme);
		initViews();
	}
	public MapleCVVDialog(Context context) {
		super(context);
		initViews();
	}
	private void initViews() {
		setContentView(R.layout.view_cvv_dialog);

		mTxtTitle = (MapleTextView) findViewById(R.id.view_cvv_dialog_mTxtTitle);
		mTxtTitle.changeFontStyleForHelveticaNeue(true);
		mImgVCVV = (ImageView) findViewById(R.id.view_cvv_dialog_mImgVCVV);
		mBtnOk = (MapleButton) findViewById(R.id.view_cvv_dialog_mBtnOk);

		// The dialog handles the OK click itself; it is the only view given a listener.
		mBtnOk.setOnClickListener(this);
	}

	/**
	 * Set alert dialog background to transparent
	 */
	public void setBackgroundDimDisabled() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = 0.0f;
		window.setAttributes(params);
	}
	@Override
	public void onClick(View v) {
		// Any click just closes the dialog, and nothing is reported back to the caller.
		dismiss();
	}
	public ImageView getImgVCVV() {
		return mImgVCVV;
	}
}
