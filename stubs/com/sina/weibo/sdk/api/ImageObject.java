/*
 * Stand-in for the Weibo SDK's image part of a share (com.sina.weibo.sdk.api.ImageObject); the
 * SDK is not served. Only the members the app uses are here.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    private Bitmap mImage;

    public void setImageObject(Bitmap bitmap) {
        this.mImage = bitmap;
    }
}
