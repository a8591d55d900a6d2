package com.elleto.maplefashion.component.derived;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

/**
 * Network image view drawn through a mask: where the bitmap from createMask() is opaque the
 * picture shows, where it is transparent the picture is cut away. The mask is built at the view's
 * current size on the first draw after layout or a size change.
 */
public abstract class MapleImageView extends MapleNetworkImageView {
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mMask;

    public MapleImageView(Context context) {
        super(context);
        init();
    }

    public MapleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Mask at the current view size.
     */
    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        if (mMask == null) {
            mMask = createMask();
        }
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        canvas.drawBitmap(mMask, 0, 0, mMaskPaint);
        canvas.restoreToCount(layer);
    }
}
