/*
 * An ImageView that loads a remote image through Picasso, showing a placeholder while loading and
 * an error drawable on failure. Each load cancels the view's previous request first, and the
 * memory-cache flag is read at load time.
 */
package com.gt.image.cache;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.gt.climagecache.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestBuilder;

public class CLImageView extends ImageView {
    /**
     * When true, later loads bypass Picasso's memory cache; it does not affect a load already
     * started.
     */
    private boolean disableMemoryCache;

    public CLImageView(Context context) {
        super(context);
        this.disableMemoryCache = false;
    }

    public CLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.disableMemoryCache = false;
    }

    public CLImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.disableMemoryCache = false;
    }

    public void setImageUrl(String url, int errorResId) {
        setImageUrl(url, R.drawable.anim_loading, errorResId);
    }

    public void setImageUrl(String url, int loadingResId, int errorResId) {
        Log.i("CLImageView", "CLImageView  >>>  url >>>  " + url);
        // Cancel any pending load for this view so an older URL cannot finish later and overwrite
        // the new image.
        Picasso.with(getContext()).cancelRequest(this);
        RequestBuilder rb = Picasso.with(getContext()).load(url);
        rb.noFade();
        try {
            // If fit() throws, the trace is printed and the image loads without fitting to the
            // view's size.
            rb.fit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.disableMemoryCache) {
            rb.skipMemoryCache();
        }
        // Fall back to the default loading animation when no loading resource is given
        int placeholderResId = loadingResId != 0 ? loadingResId : R.drawable.anim_loading;
        rb.placeholder(placeholderResId).error(errorResId).into(this);
    }

    public void cancelLoadImage() {
        Picasso.with(getContext()).cancelRequest(this);
    }

    public boolean isDisableMemoryCache() {
        return this.disableMemoryCache;
    }

    public void setDisableMemoryCache(boolean disableMemoryCache) {
        this.disableMemoryCache = disableMemoryCache;
    }
}
