/*
 * Plays the video at the URL passed under VIDEO_URL_KEY in a VideoView with a MediaController,
 * showing a buffering dialog until the player is prepared. The video then starts and the activity
 * finishes when it completes. The back key, pressed either on the dialog or on the activity, and
 * any player error all go through handleGoBackLogic. onDestroy also releases through the same
 * method, and because it nulls the fields it frees, it can run more than once. With a null or
 * blank URL, playback is never set up.
 */
package com.elleto.maplefashion.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elleto.maplefashion.MapleApplication;
import com.elleto.maplefashion.R;

/**
 * Description : 播放网络视频。
 */
public class MediaActivity extends Activity {
	private static final String TAG = MediaActivity.class.getSimpleName();

	public static final String VIDEO_URL_KEY = "VIDEO_URL_KEY";
	
	private ProgressDialog mProgressDialog;

	private MediaController mMediaController;
	private VideoView mVideoView;
	private String mVideoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.page_media);
		// Read before any view setup so the blank check further down can skip playback entirely.
		mVideoUrl = getIntent().getStringExtra(VIDEO_URL_KEY);
		mVideoView = (VideoView) findViewById(R.id.page_media_video_view_id);
		
		mProgressDialog = new ProgressDialog(this,R.style.maple_dialog_base_theme);
		mProgressDialog.setMessage(getString(R.string.video_buffering_tip));
		mProgressDialog.show();
	
		//添加返回键监听
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					handleGoBackLogic();
					finish();
			    }
				// Returning false leaves the key unconsumed, so the dialog still runs its default
				// back handling after the release and finish.
				return false;
			}
		});
		
		if (mVideoUrl == null || mVideoUrl.trim().equals("")) {
			return;
		}
		startPlayOnlineVideoLogic();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This activity does not extend MapleActivity, so it applies the language chosen in the app
		// on every resume, leaving the process-wide default Locale as it is.
		((MapleApplication) getApplication()).changeLanguage(this);
	}
	
	private void startPlayOnlineVideoLogic() {
		try {
			Log.i(TAG, "video_url :"+mVideoUrl);
			mMediaController = new MediaController(this);
			mMediaController.setAnchorView(mVideoView);
			Uri video = Uri.parse(mVideoUrl);
			mVideoView.setMediaController(mMediaController);
			mVideoView.setVideoURI(video);
			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					finish();
				}
			});
			mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.e(TAG, "OnErrorListener mp:" + mp + "; what:" + what
							+ "; extra:" + extra);
					handleGoBackLogic();
					// Returning false leaves the error unconsumed, so the VideoView's own error
					// handling still runs after the resources are released.
					return false;
				}
			});
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// The buffering dialog is only dismissed here, so it stays up for the whole
					// time the URI is being prepared.
					mProgressDialog.dismiss();
					mVideoView.start();
					}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Video Play Error :" + e.getMessage());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		handleReleaseLogic();
		super.onDestroy();
	}

	
	/**
	 * Nulling each field after freeing it makes later calls no-ops. This matters because the back
	 * key, errors and onDestroy can all reach this method for the same activity.
	 */
	private void handleReleaseLogic(){
		//资源释放
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			mVideoView = null;
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			handleGoBackLogic();
		}
		// The back key is passed on after the release so the default handling still closes the
		// activity.
		return super.onKeyDown(keyCode, event);
	}
	
	private void handleGoBackLogic(){
		handleReleaseLogic();
	}
}
