package com.elleto.maplefashion.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.elleto.maplefashion.component.derived.MapleImageView;

/**
 * User photo drawn as a circle, whether it is loaded from a URL or set directly.
 */
public class MapleCircularImageView extends MapleImageView {

    public MapleCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The largest circle centred in the view is opaque.
     */
    @Override
    public Bitmap createMask() {
        final int w = getWidth();
        final int h = getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        return bitmap;
    }
}
