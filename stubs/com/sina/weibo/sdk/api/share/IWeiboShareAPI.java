/*
 * Stand-in for the Weibo SDK's share interface (com.sina.weibo.sdk.api.share.IWeiboShareAPI); the
 * SDK is not served. Only the members the app calls are here.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

    boolean isWeiboAppInstalled();

    void registerWeiboDownloadListener(IWeiboDownloadListener listener);

    /**
     * True when the Weibo client can take a share. Otherwise false, after offering the client's
     * download when showDownloadDialog is set.
     */
    boolean checkEnvironment(boolean showDownloadDialog);

    boolean registerApp();

    boolean sendRequest(SendMultiMessageToWeiboRequest request);

    /** Hands a response the Weibo client sent back in the intent to the handler. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
