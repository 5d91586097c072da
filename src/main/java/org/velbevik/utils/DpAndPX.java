package org.velbevik.utils;

import android.content.Context;

/**
 * Density-independent pixels to pixels.
 */
public class DpAndPX {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
