package com.belnoro.android.base.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

/** View calls that differ between Android versions. */
public class CompatibleFunction {

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
