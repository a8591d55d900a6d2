package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Product grid. Its cells start their own image loads, so setIsAutoLoadImage has nothing to set.
 */
public class MapleImageGridView extends GridView {

    public MapleImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsAutoLoadImage(boolean isAutoLoadImage) {
    }
}
