/*
 * Stand-in for the maker's Weibo helper (com.sina.weibo.sdk.gt.AccessTokenKeeper), which is not in
 * the repo or on any registry. Keeps the Weibo access token in SharedPreferences.
 */
package com.sina.weibo.sdk.gt;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "weibo_access_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    private AccessTokenKeeper() {
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .commit();
    }

    /** The saved token; an empty, invalid one when none was saved. Never null. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return new Oauth2AccessToken("", "", 0);
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return new Oauth2AccessToken(pref.getString(KEY_UID, ""), pref.getString(KEY_ACCESS_TOKEN, ""),
                pref.getLong(KEY_EXPIRES_TIME, 0));
    }
}
