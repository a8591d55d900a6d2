/*
 * Shows a modal alert with one message and either a left/right button pair or a single button, all
 * from one layout. initViews tags each button with its ALERT_DIALOG_BUTTON_TYPE and routes every
 * click to onClick, which closes the dialog and reports the tag to the registered listener.
 * Callers choose the layout with one of the show* methods, which set the message and switch the
 * pair and the single button between visible and gone. Those methods only configure views; the
 * dialog itself still has to be shown with Dialog.show.
 */
package com.elleto.maplefashion.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleButton;
import com.elleto.maplefashion.component.fonts.MapleTextView;

public class MapleAlertDialog extends Dialog implements View.OnClickListener {

	/** Alert dialog button type **/
	public enum ALERT_DIALOG_BUTTON_TYPE {
		/**
		 * LEFT_BUTTON tags the cancel button, RIGHT_BUTTON the OK button and SINGLE_BUTTON the
		 * lone button.
		 */
		LEFT_BUTTON, RIGHT_BUTTON, SINGLE_BUTTON;
	}
	private MapleTextView mTxtTitle;

	private MapleButton mBtnCancel;
	private MapleButton mBtnOk;
	private MapleButton mBtnSingle;

	private AlertDialogListener mAlertDialogListener;

	public MapleAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initViews();
	}
	public MapleAlertDialog(Context context, int theme) {
		super(context, theme);
		initViews();
	}
	public MapleAlertDialog(Context context) {
		super(context);
		initViews();
	}
	private void initViews() {
		// The content view must be set before the findViewById calls, otherwise they return null.
		setContentView(R.layout.view_alert_dialog);

		mTxtTitle = (MapleTextView) findViewById(R.id.view_alert_dialog_mTxtTitle);
		mBtnCancel = (MapleButton) findViewById(R.id.view_alert_dialog_mBtnCancel);
		mBtnOk = (MapleButton) findViewById(R.id.view_alert_dialog_mBtnOk);
		mBtnSingle = (MapleButton) findViewById(R.id.view_alert_dialog_mBtnSingle);

		// onClick casts these tags back to the enum, so every button with this listener needs one.
		mBtnCancel.setTag(ALERT_DIALOG_BUTTON_TYPE.LEFT_BUTTON);
		mBtnOk.setTag(ALERT_DIALOG_BUTTON_TYPE.RIGHT_BUTTON);
		mBtnSingle.setTag(ALERT_DIALOG_BUTTON_TYPE.SINGLE_BUTTON);

		mBtnCancel.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnSingle.setOnClickListener(this);
	}
	/**
	 * Common alert dialog with OK button and Cancel button
	 * 
	 * @param tipText
	 */
	public void showCommonTwoButtonDialog(String tipText) {
		mTxtTitle.setText(tipText);
		// Button texts are left as they are, so earlier custom texts carry over.
		mBtnCancel.setVisibility(View.VISIBLE);
		mBtnOk.setVisibility(View.VISIBLE);

		mBtnSingle.setVisibility(View.GONE);
	}
	/**
	 * With Cancel button and OK button, user can custom the button text and
	 * description text.
	 * 
	 * @param tipText
	 * @param leftBtnTxt
	 * @param rightBtnTxt
	 */
	public void showCustomTwoButtonDialog(String tipText, String leftBtnTxt, String rightBtnTxt) {
		// A null argument keeps whatever text that view already shows.
		if (tipText != null) {
			mTxtTitle.setText(tipText);
		}
		mBtnCancel.setVisibility(View.VISIBLE);
		if (leftBtnTxt != null) {
			mBtnCancel.setText(leftBtnTxt);
		}
		mBtnOk.setVisibility(View.VISIBLE);
		if (rightBtnTxt != null) {
			mBtnOk.setText(rightBtnTxt);
		}
		mBtnSingle.setVisibility(View.GONE);
	}
	/**
	 * With single button and message
	 * 
	 * @param tipText
	 * @param btnTxt
	 */
	public void showCustomSingleButtonDialog(String tipText, String btnTxt) {
		if (tipText != null) {
			mTxtTitle.setText(tipText);
		}
		mBtnCancel.setVisibility(View.GONE);
		mBtnOk.setVisibility(View.GONE);

		mBtnSingle.setVisibility(View.VISIBLE);
		if (btnTxt != null) {
			mBtnSingle.setText(btnTxt);
		}
	}
	/**
	 * Set alert dialog background to transparent
	 */
	public void setBackgroundDimDisabled() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// A dim amount of zero leaves the content behind the window undimmed.
		params.dimAmount = 0.0f;
		window.setAttributes(params);
	}

	public void setAlertDialogListener(AlertDialogListener alertDialogListener) {
		mAlertDialogListener = alertDialogListener;
	}
	@Override
	public void onClick(View v) {
		// The dialog is closed first, so the listener runs with it already dismissed; with no
		// listener set, a click only closes it.
		dismiss();

		if (mAlertDialogListener != null) {
			mAlertDialogListener.onClick(v, (ALERT_DIALOG_BUTTON_TYPE) v.getTag());
		}
	}
	public interface AlertDialogListener {
		public void onClick(View view, ALERT_DIALOG_BUTTON_TYPE buttonType);
	}
}
