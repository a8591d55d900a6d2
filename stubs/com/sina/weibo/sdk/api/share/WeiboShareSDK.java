/*
 * Stand-in for the Weibo SDK's entry point (com.sina.weibo.sdk.api.share.WeiboShareSDK); the SDK
 * and the Weibo client it talks to cannot be had. The share API it makes looks for the Weibo
 * client (package com.sina.weibo) with the package manager. Without it, the environment check
 * offers the client's download (cancelling that offer reaches the download listener) and fails.
 * With it, a request goes to the client, which posts it while the device is online and answers
 * as the client does: it starts the caller again with the SDK's action and the result in the
 * intent (0 shared, 2 failed), which handleWeiboResponse hands to the caller. Only the members
 * the app calls are here.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.gt.cl.util.CLDeviceUtil;

public class WeiboShareSDK {

    private static final String TAG = "WeiboShareSDK";

    /** Package of the Weibo client. */
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    /** Action the client starts the caller with to answer; the caller's manifest declares it. */
    private static final String ACTION_ANSWER = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    private static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
    private static final String EXTRA_TRANSACTION = "_weibo_transaction";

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
            try {
                mContext.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
            this.mDownloadListener = listener;
        }

        @Override
        public boolean checkEnvironment(boolean showDownloadDialog) {
            if (isWeiboAppInstalled()) {
                return true;
            }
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
            Log.i(TAG, "registerApp " + mAppKey);
            return isWeiboAppInstalled();
        }

        @Override
        public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
            if (!isWeiboAppInstalled() || request == null || request.multiMessage == null) {
                return false;
            }
            boolean posted = CLDeviceUtil.isConnectNetWork(mContext);
            Log.i(TAG, "sendRequest " + request.transaction + ": "
                    + (request.multiMessage.textObject == null ? null : request.multiMessage.textObject.text)
                    + (posted ? " posted" : " not posted, no network"));
            Intent answer = new Intent(ACTION_ANSWER);
            answer.setPackage(mContext.getPackageName());
            answer.putExtra(EXTRA_TRANSACTION, request.transaction);
            answer.putExtra(EXTRA_ERR_CODE, posted ? 0 : 2);
            if (!posted) {
                answer.putExtra(EXTRA_ERR_MSG, "network unavailable");
            }
            if (!(mContext instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
            response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
            handler.onResponse(response);
            return true;
        }
    }
}
