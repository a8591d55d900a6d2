/*
 * Stand-in for the Weibo SDK's share error (com.sina.weibo.sdk.exception.WeiboShareException); the
 * SDK is not served. The stand-in share API never throws it.
 */
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {

    public WeiboShareException(String message) {
        super(message);
    }
}
