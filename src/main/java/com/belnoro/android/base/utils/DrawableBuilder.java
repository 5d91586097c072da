/*
 * A fluent builder for a rounded-rectangle GradientDrawable with a fill colour, a corner radius
 * and an optional border, with sizes in dp and colours as strings. Each setter returns the
 * builder, and build or applyTo creates a new drawable from the current values.
 */
package com.belnoro.android.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class DrawableBuilder {

    private Context context;
    /**
     * Colour strings are parsed with Color.parseColor only in build, which throws
     * IllegalArgumentException on malformed text.
     */
    private String backgroundColor = "#4d000000"; // 默认背景色
    private float cornerRadiusDp = 22.33f; // 圆角大小，默认为 22.33dp
    private float borderWidthDp = 0; // 边框宽度，默认为 0，即无边框
    private String borderColor = "#000000"; // 边框颜色，默认为黑色

    public DrawableBuilder(Context context) {
        this.context = context;
    }

    public DrawableBuilder setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public DrawableBuilder setCornerRadius(float cornerRadiusDp) {
        this.cornerRadiusDp = cornerRadiusDp;
        return this;
    }

    public DrawableBuilder setBorder(float borderWidthDp, String borderColor) {
        this.borderWidthDp = borderWidthDp;
        this.borderColor = borderColor;
        return this;
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(backgroundColor));

        // 设置圆角
        drawable.setCornerRadius(dpToPx(cornerRadiusDp));

        // 设置边框
        if (borderWidthDp > 0) {
            // Width 0 or less draws no stroke and leaves borderColor unparsed. Otherwise the width
            // is truncated to whole pixels: 1.5dp at density 1.5 is 2.25 px, which becomes 2.
            drawable.setStroke((int) dpToPx(borderWidthDp), Color.parseColor(borderColor));
        }

        return drawable;
    }

    public void applyTo(View view) {
        view.setBackground(build());
    }

    private float dpToPx(float dp) {
        // Uses the display density of the stored context: 22.33dp at density 3 gives 66.99 px.
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density;
    }
}
