/*
 * Stand-in for the Weibo SDK's answer to a share (com.sina.weibo.sdk.api.share.BaseResponse); the
 * SDK is not served. errCode 0 = shared, 1 = cancelled, 2 = failed. Only the members the app uses
 * are here.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
