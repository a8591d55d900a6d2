/*
 * Stand-in for the Weibo SDK's share message (com.sina.weibo.sdk.api.WeiboMultiMessage); the SDK
 * is not served. Only the members the app uses are here.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
