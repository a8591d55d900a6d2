/*
 * Stand-in for the Weibo SDK's error (com.sina.weibo.sdk.exception.WeiboException); the SDK is
 * not served. Unchecked, as the app calls the SDK outside any try.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
