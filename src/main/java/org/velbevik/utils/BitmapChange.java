/*
 * Static helpers that blur a bitmap through FastBlur or turn it grey with a zero-saturation colour
 * matrix. Each returns a new bitmap or drawable.
 */
package org.velbevik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.belnoro.android.support.frame.thirdparty.fresco.internal.FastBlur;

/**
 * The blurred and grey backgrounds of the older pages, made from a picture.
 */
public class BitmapChange {

    // the blur the older pages ask for where they give none
    private static final int BLUR_RADIUS = 25;

    public static Drawable blurDrawable(Bitmap bitmap, int radius) {
        return new BitmapDrawable(FastBlur.blur(bitmap, radius, false));
    }

    /**
     * Always blurs with the fixed radius; the context argument is not read.
     */
    public static Bitmap blurBitmap2(Bitmap bitmap, Context context) {
        return FastBlur.blur(bitmap, BLUR_RADIUS, false);
    }

    public static Bitmap toGrayscale(Bitmap bitmap) {
        // The new bitmap matches the source's size and uses ARGB_8888, so transparency is kept.
        Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 reduces each pixel to its luminance, which gives the grey image.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
        return grey;
    }
}
