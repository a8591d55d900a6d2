/*
 * Stand-in for the Weibo SDK's text part of a share (com.sina.weibo.sdk.api.TextObject); the SDK
 * is not served. Only the members the app uses are here.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
