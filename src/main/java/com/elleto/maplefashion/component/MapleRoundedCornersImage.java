/*
 * Image view whose mask is a rounded rectangle filling the whole view, with the corner radius read
 * from the RoundedCornersImage styleable attribute. It supplies that mask by overriding
 * MapleImageView's createMask.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.derived.MapleImageView;

public class MapleRoundedCornersImage extends MapleImageView {
    private final int cornerRadius;

    public MapleRoundedCornersImage(Context context) {
        super(context);

        // Without attributes the radius is 0, so the mask is a plain rectangle.
        cornerRadius = 0;
    }

    public MapleRoundedCornersImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornersImage);
        // Reads index 0 of the styleable array in pixels; the value is 0 when the attribute is
        // absent.
        cornerRadius = typeArray.getDimensionPixelSize(0, 0);
        typeArray.recycle();
    }

    public MapleRoundedCornersImage(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornersImage);
        cornerRadius = typeArray.getDimensionPixelSize(0, 0);
        typeArray.recycle();
    }

    /**
     * Draws an anti-aliased black rounded rectangle on a transparent ARGB_8888 bitmap of the
     * view's current size, leaving the pixels outside the corners transparent. The view's width
     * and height must be non-zero, or Bitmap.createBitmap rejects them.
     */
    @Override
    public Bitmap createMask() {
        final int w = getWidth();
        final int h = getHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        RectF rectf = new RectF(0, 0, w, h);
        canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);

        return bitmap;
    }
}
