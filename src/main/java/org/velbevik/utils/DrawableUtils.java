/*
 * Redraws a drawable into a new bitmap of the given size and wraps that bitmap as a drawable.
 */
package org.velbevik.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Scales a drawable to a given size in pixels.
 */
public class DrawableUtils {

    public static Drawable zoomDrawable(Drawable drawable, int width, int height) {
        // Each side is at least 1 because createBitmap rejects zero sizes; a width of 0 still
        // gives a 1-pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This also changes the bounds of the drawable that was passed in.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new BitmapDrawable(null, bitmap);
    }
}
