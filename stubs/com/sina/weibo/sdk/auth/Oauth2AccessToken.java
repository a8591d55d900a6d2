/*
 * Stand-in for the Weibo SDK's access token (com.sina.weibo.sdk.auth.Oauth2AccessToken); the SDK
 * is not served. Holds the user id, the token and when it expires. Only the members the app and
 * AccessTokenKeeper call are here.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private final String mUid;
    private final String mToken;
    /** Expiry as System.currentTimeMillis() time; 0 when unknown. */
    private final long mExpiresTime;

    public Oauth2AccessToken(String uid, String token, long expiresTime) {
        this.mUid = uid;
        this.mToken = token;
        this.mExpiresTime = expiresTime;
    }

    /** Reads the OAuth 2 answer values uid, access_token and expires_in (seconds from now). */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return new Oauth2AccessToken("", "", 0);
        }
        long expiresTime = 0;
        String expiresIn = values.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            } catch (NumberFormatException e) {
                expiresTime = 0;
            }
        }
        return new Oauth2AccessToken(values.getString("uid"), values.getString("access_token"), expiresTime);
    }

    /** True for a token that is present and not yet expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken) && System.currentTimeMillis() < mExpiresTime;
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }
}
