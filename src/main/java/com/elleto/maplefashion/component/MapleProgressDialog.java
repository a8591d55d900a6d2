/*
 * Builds and shows a themed loading dialog with an animated icon and an optional message.
 * createDialog is the intended entry point: it builds the dialog, sets its content and centre
 * gravity, and stores it in a static field. That field is shared by all instances.
 */
package com.elleto.maplefashion.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;

public class MapleProgressDialog extends Dialog {
	
	/**
	 * Holds the dialog last built by createDialog. onWindowFocusChanged works on
	 * this dialog, not on the receiving instance.
	 */
	private static MapleProgressDialog mProgressDialog = null;
	
	public MapleProgressDialog(Context context){
		super(context);
	}
	
	public MapleProgressDialog(Context context, int theme){
		super(context, theme);
	}
	
	public static MapleProgressDialog createDialog(Context context){
		// Each call replaces the stored dialog, so only the most recent one is reachable through
		// the static field.
		mProgressDialog = new MapleProgressDialog(context, R.style.maple_progress_dialog_theme);
		mProgressDialog.setContentView(R.layout.view_progress_dialog);
		// Writing gravity into the window attributes centres the dialog on screen.
		mProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;  
		return mProgressDialog;
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus){
		
        // Returns early when no dialog has been built through createDialog yet.
        if (mProgressDialog == null){
            return;
        }
        ImageView imgVLoadingIcon = (ImageView) mProgressDialog.findViewById(R.id.view_progress_dialog_imgVLoadingIcon);
        AnimationDrawable animationDrawable = (AnimationDrawable) imgVLoadingIcon.getBackground();
        // Starting the animation here, once the window is attached, rather than in a constructor
        // lets the frames actually run; hasFocus is not checked, so this also runs when focus is
        // lost.
        animationDrawable.start();
    }

    /**
     * 
     * Displays the given message in the dialog.
     *
     * @param strMessage
     * @return Dialog
     *
     */
    public MapleProgressDialog setMessage(String strMessage){
    	
        MapleTextView txtMessage = (MapleTextView) findViewById(R.id.view_progress_dialog_txtMessage);
        
        // The message view is missing unless the dialog's content layout contains it, in which
        // case the call does nothing.
        if (txtMessage != null) {
        	txtMessage.setText(strMessage);
        }
        // Returning this allows chaining, as in createDialog(context).setMessage(text).
        return this;
    }
}
