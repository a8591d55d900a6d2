package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Product grid. Its cells start their own image loads; the auto-load flag is kept as on the
 * app's image list views.
 */
public class MapleImageGridView extends GridView {
    private boolean mIsAutoLoadImage;

    public MapleImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsAutoLoadImage(boolean isAutoLoadImage) {
        this.mIsAutoLoadImage = isAutoLoadImage;
    }
}
