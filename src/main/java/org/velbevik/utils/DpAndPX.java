/*
 * Converts between dp and px using the display density, rounding to the nearest whole pixel.
 */
package org.velbevik.utils;

import android.content.Context;

/**
 * Density-independent pixels to screen pixels and back.
 */
public class DpAndPX {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 is 27.5, which
        // becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
