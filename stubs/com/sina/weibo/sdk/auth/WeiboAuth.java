/*
 * Stand-in for the Weibo SDK's sign-in (com.sina.weibo.sdk.auth.WeiboAuth); the SDK and the Weibo
 * sign-in service cannot be had. Authorizing signs in while the device is online and hands back
 * a new token (uid, access_token, expires_in) as the OAuth 2 answer; offline it ends in a
 * WeiboException. Only the members the app calls are here (the method name is spelled as the app
 * calls it).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.gt.cl.util.CLDeviceUtil;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.UUID;

public class WeiboAuth {

    /** Lifetime of a token handed out, in seconds. */
    private static final long EXPIRES_IN = 24 * 60 * 60;

    private final Context mContext;
    private final String mAppKey;
    private final String mRedirectUrl;
    private final String mScope;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.mContext = context;
        this.mAppKey = appKey;
        this.mRedirectUrl = redirectUrl;
        this.mScope = scope;
    }

    public void anthorize(WeiboAuthListener listener) {
        Log.i("WeiboAuth", "authorize " + mAppKey + " -> " + mRedirectUrl + " (" + mScope + ")");
        if (listener == null) {
            return;
        }
        if (!CLDeviceUtil.isConnectNetWork(mContext)) {
            listener.onWeiboException(new WeiboException("network unavailable"));
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", UUID.randomUUID().toString());
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        listener.onComplete(values);
    }
}
