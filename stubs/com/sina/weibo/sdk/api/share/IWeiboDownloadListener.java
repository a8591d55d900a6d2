/*
 * Stand-in for the Weibo SDK's listener of the "install Weibo" prompt
 * (com.sina.weibo.sdk.api.share.IWeiboDownloadListener); the SDK is not served.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
    void onCancel();
}
