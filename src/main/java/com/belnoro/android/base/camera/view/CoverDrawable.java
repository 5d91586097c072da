package com.belnoro.android.base.camera.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Draws the wrapped drawable everywhere except a rounded rectangle (left, top, right, bottom in
 * the drawable's own coordinates, corner radii rx and ry), e.g. a dim mask with a clear window.
 */
public class CoverDrawable extends Drawable {

    private final Drawable drawable;
    private final Path hole = new Path();

    public CoverDrawable(Drawable drawable, int left, int top, int right, int bottom, float rx, float ry) {
        this.drawable = drawable;
        hole.addRoundRect(new RectF(left, top, right, bottom), rx, ry, Path.Direction.CW);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        drawable.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(hole);
        } else {
            canvas.clipPath(hole, Region.Op.DIFFERENCE);
        }
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
