/*
 * Stand-in for Picasso's request builder (com.squareup.picasso.RequestBuilder), part of the
 * maker's patched Picasso that is not served. Collects the options the app sets and loads the
 * image through the stand-in Picasso; only the members the app calls are here.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class RequestBuilder {

    private static final String TAG = "Picasso";

    private final Picasso mPicasso;
    private final String mPath;
    private int mPlaceholderResId;
    private int mErrorResId;
    private boolean mSkipMemoryCache;
    private boolean mFit;
    private int mResizeWidth;
    private int mResizeHeight;
    // Size the decoded image is brought down to; 0 keeps the image's own size.
    private int mTargetWidth;
    private int mTargetHeight;

    RequestBuilder(Picasso picasso, String path) {
        this.mPicasso = picasso;
        this.mPath = path;
    }

    /** The stand-in never fades images in, so this changes nothing. */
    public RequestBuilder noFade() {
        return this;
    }

    /** Decodes the image no larger than the view, when the view has been measured. */
    public RequestBuilder fit() {
        this.mFit = true;
        return this;
    }

    /** Neither reads nor stores the image in the memory cache. */
    public RequestBuilder skipMemoryCache() {
        this.mSkipMemoryCache = true;
        return this;
    }

    public RequestBuilder placeholder(int placeholderResId) {
        this.mPlaceholderResId = placeholderResId;
        return this;
    }

    public RequestBuilder error(int errorResId) {
        this.mErrorResId = errorResId;
        return this;
    }

    /** Scales the loaded image to exactly width x height pixels. */
    public RequestBuilder resize(int width, int height) {
        this.mResizeWidth = width;
        this.mResizeHeight = height;
        return this;
    }

    public void into(ImageView target) {
        mPicasso.cancelRequest(target);
        if (mPath == null || mPath.trim().length() == 0) {
            setResource(target, mErrorResId != 0 ? mErrorResId : mPlaceholderResId);
            return;
        }
        if (mResizeWidth > 0 && mResizeHeight > 0) {
            mTargetWidth = mResizeWidth;
            mTargetHeight = mResizeHeight;
        } else if (mFit) {
            mTargetWidth = target.getWidth();
            mTargetHeight = target.getHeight();
        }
        if (!mSkipMemoryCache) {
            Bitmap cached = mPicasso.mMemoryCache.get(cacheKey());
            if (cached != null) {
                target.setImageBitmap(cached);
                return;
            }
        }
        setResource(target, mPlaceholderResId);
        mPicasso.submit(target, this);
    }

    /** Runs on a background thread: downloads and decodes the image, or returns null. */
    Bitmap fetch() {
        try {
            byte[] data = download();
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (mTargetWidth > 0 && mTargetHeight > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= mTargetWidth
                        && options.outHeight / (sample * 2) >= mTargetHeight) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap != null && mResizeWidth > 0 && mResizeHeight > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, mResizeWidth, mResizeHeight, true);
            }
            return bitmap;
        } catch (IOException e) {
            Log.w(TAG, "load failed: " + mPath, e);
            return null;
        }
    }

    /** Runs on the main thread once the view still waits for this request. */
    void deliver(ImageView target, Bitmap bitmap) {
        if (bitmap == null) {
            setResource(target, mErrorResId);
            return;
        }
        if (!mSkipMemoryCache) {
            mPicasso.mMemoryCache.put(cacheKey(), bitmap);
        }
        target.setImageBitmap(bitmap);
    }

    private byte[] download() throws IOException {
        URLConnection connection = new URL(mPath).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        InputStream in = null;
        try {
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code >= 300) {
                    throw new IOException("HTTP " + code);
                }
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            if (in != null) {
                in.close();
            }
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    private String cacheKey() {
        return mPath + '\n' + mTargetWidth + 'x' + mTargetHeight;
    }

    private static void setResource(ImageView target, int resId) {
        if (resId == 0) {
            target.setImageDrawable(null);
            return;
        }
        target.setImageResource(resId);
        Drawable drawable = target.getDrawable();
        // An animation-list placeholder (the loading spinner) only moves once started.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }
}
