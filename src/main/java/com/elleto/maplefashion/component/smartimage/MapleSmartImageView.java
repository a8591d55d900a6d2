package com.elleto.maplefashion.component.smartimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elleto.maplefashion.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestBuilder;

/**
 * ImageView that loads its picture from a URL in the background. A new load or a cleared image
 * cancels the view's earlier request, so a recycled cell never shows an older URL.
 */
public class MapleSmartImageView extends ImageView {

    public MapleSmartImageView(Context context) {
        super(context);
    }

    public MapleSmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads url with the app's loading picture shown until it arrives.
     */
    public void setImageUrlForMapleLoadingType(String url) {
        loadUrl(url, R.drawable.anim_loading, 0);
    }

    /**
     * Loads url with no placeholder.
     */
    public void setImageUrl(String url) {
        loadUrl(url, 0, 0);
    }

    /**
     * Loads url, showing loadingResId while it loads and fallbackResId when it cannot be had.
     */
    public void setImageUrl(String url, int fallbackResId, int loadingResId) {
        loadUrl(url, loadingResId, fallbackResId);
    }

    /**
     * Shows the image's bitmap; null clears the view.
     */
    public void setImage(SmartImage image) {
        Picasso.with(getContext()).cancelRequest(this);
        if (image == null) {
            setImageDrawable(null);
        } else {
            setImageBitmap(image.getBitmap(getContext()));
        }
    }

    /**
     * A null or blank url starts no load: the view shows the fallback, or nothing.
     */
    private void loadUrl(String url, int loadingResId, int fallbackResId) {
        Picasso.with(getContext()).cancelRequest(this);
        if (url == null || url.trim().length() == 0) {
            if (fallbackResId != 0) {
                setImageResource(fallbackResId);
            } else {
                setImageDrawable(null);
            }
            return;
        }
        RequestBuilder request = Picasso.with(getContext()).load(url);
        if (loadingResId != 0) {
            request.placeholder(loadingResId);
        }
        if (fallbackResId != 0) {
            request.error(fallbackResId);
        }
        request.into(this);
    }
}
