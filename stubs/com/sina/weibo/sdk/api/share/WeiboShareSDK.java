/*
 * Stand-in for the Weibo SDK's entry point (com.sina.weibo.sdk.api.share.WeiboShareSDK); the SDK
 * and the Weibo client it talks to cannot be had. The share API it makes answers as on a device
 * without the Weibo client: nothing is installed, the environment check fails after offering the
 * client's download (cancelling that offer reaches the download listener), and no request is
 * sent. Only the members the app calls are here.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

public class WeiboShareSDK {

    private static final String TAG = "WeiboShareSDK";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(context, appKey);
    }

    private static class ShareApi implements IWeiboShareAPI {

        private final Context mContext;
        private final String mAppKey;
        private IWeiboDownloadListener mDownloadListener;

        ShareApi(Context context, String appKey) {
            this.mContext = context;
            this.mAppKey = appKey;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return false;
        }

        @Override
        public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
            this.mDownloadListener = listener;
        }

        @Override
        public boolean checkEnvironment(boolean showDownloadDialog) {
            if (showDownloadDialog && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                new AlertDialog.Builder(mContext)
                        .setMessage("The Weibo client is not installed.")
                        .setNegativeButton(android.R.string.cancel, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                notifyDownloadCancelled();
                            }
                        })
                        .show();
            }
            return false;
        }

        private void notifyDownloadCancelled() {
            // The offer closes without a download however it is left (button, back or outside).
            if (mDownloadListener != null) {
                mDownloadListener.onCancel();
            }
        }

        @Override
        public boolean registerApp() {
            Log.i(TAG, "registerApp " + mAppKey + ": no Weibo client");
            return false;
        }

        @Override
        public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
            Log.i(TAG, "sendRequest " + request.transaction + ": no Weibo client");
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            // Without the client no response ever comes back in an intent.
            return false;
        }
    }
}
