package com.elleto.maplefashion.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.MapleAlertDialog;
import com.elleto.maplefashion.component.MapleCVVDialog;

/**
 * Builds, shows and returns themed dialogs: a CVV image dialog and one- or two-button alerts. The
 * alert builders pass the dialog's button callback to optional listeners, turn off
 * cancel-on-outside-touch and consume the Back key, so these alerts cannot be dismissed by
 * touching outside or pressing Back. The common overloads pass null for the button texts and
 * listeners they do not take.
 */
public class MapleDialogUtil {
    public static MapleCVVDialog showCVVDialog(Context context, int drawableId) {
        MapleCVVDialog dialog = new MapleCVVDialog(context, R.style.maple_dialog_theme);
        // The image is set before show, so the dialog first appears with the given drawable.
        dialog.getImgVCVV().setImageResource(drawableId);
        dialog.show();
        return dialog;
    }

    public static MapleAlertDialog showCommonSingleAlert(Context context, String message) {
        return showSingleButtonAlert(context, message, null, null);
    }

    /**
     * Used by MapleAsyncTask for its error alerts; the listener runs when the single button is
     * pressed.
     */
    public static MapleAlertDialog showCommonSingleAlert(Context context, String message, OnMapleSingleBtnListener listener) {
        return showSingleButtonAlert(context, message, null, listener);
    }

    public static MapleAlertDialog showSingleButtonAlert(Context context, String message, String btnText, final OnMapleSingleBtnListener listener) {
        final MapleAlertDialog dialog = new MapleAlertDialog(context, R.style.maple_dialog_theme);
        // Message and button text go to MapleAlertDialog before the listener is attached; a null
        // button text is passed through unchanged.
        dialog.showCustomSingleButtonDialog(message, btnText);
        dialog.setAlertDialogListener(new MapleAlertDialog.AlertDialogListener() {
            @Override
            public void onClick(View v, MapleAlertDialog.ALERT_DIALOG_BUTTON_TYPE type) {
                // Only a SINGLE_BUTTON click reaches the listener, and with a null listener the
                // click does nothing here.
                if (type.equals(MapleAlertDialog.ALERT_DIALOG_BUTTON_TYPE.SINGLE_BUTTON)) {
                    if (listener != null) {
                        listener.clickSingleBtn();
                    }
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returns true for both the down and the up Back events, consuming them so Back
                // does not close the dialog; other keys get default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
        return dialog;
    }

    public static MapleAlertDialog showCommonTwoButtonAlert(Context context, String message, OnMapleRightBtnListener rightBtnlistener) {
        // With no left listener, a left click calls nothing from this class.
        return showTwoButtonAlert(context, message, null, null, null, rightBtnlistener);
    }

    public static MapleAlertDialog showCommonTwoButtonAlert(Context context, String message, String leftBtnText, String rightBtnText, OnMapleRightBtnListener rightBtnlistener) {
        return showTwoButtonAlert(context, message, leftBtnText, rightBtnText, null, rightBtnlistener);
    }

    public static MapleAlertDialog showTwoButtonAlert(Context context, String message, String leftBtnText, String rightBtnText, final OnMapleLeftBtnListener leftBtnListener, final OnMapleRightBtnListener rightBtnListener) {
        final MapleAlertDialog dialog = new MapleAlertDialog(context, R.style.maple_dialog_theme);
        dialog.showCustomTwoButtonDialog(message, leftBtnText, rightBtnText);
        dialog.setAlertDialogListener(new MapleAlertDialog.AlertDialogListener() {
            @Override
            public void onClick(View v, MapleAlertDialog.ALERT_DIALOG_BUTTON_TYPE type) {
                // Any button type other than RIGHT_BUTTON goes to the left listener.
                switch (type) {
                    case RIGHT_BUTTON:
                        if (rightBtnListener != null) {
                            rightBtnListener.clickRightBtn();
                        }
                        break;
                    default:
                        if (leftBtnListener != null) {
                            leftBtnListener.clickLeftBtn();
                        }
                        break;
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Each callback is optional wherever it is passed, since the builders check for null before
     * calling it.
     */
    public interface OnMapleSingleBtnListener {
        public void clickSingleBtn();
    }

    public interface OnMapleLeftBtnListener {
        public void clickLeftBtn();
    }

    public interface OnMapleRightBtnListener {
        public void clickRightBtn();
    }

}
