/*
 * Stand-in for the Weibo SDK's sign-in (com.sina.weibo.sdk.auth.WeiboAuth); the SDK and the Weibo
 * sign-in service cannot be had, so authorizing always ends in a WeiboException. Only the members
 * the app calls are here (the method name is spelled as the app calls it).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuth {

    private final String mAppKey;
    private final String mRedirectUrl;
    private final String mScope;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.mAppKey = appKey;
        this.mRedirectUrl = redirectUrl;
        this.mScope = scope;
    }

    public void anthorize(WeiboAuthListener listener) {
        Log.i("WeiboAuth", "authorize " + mAppKey + " -> " + mRedirectUrl + " (" + mScope + "): no Weibo sign-in");
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo sign-in is not available"));
        }
    }
}
