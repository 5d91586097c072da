/*
 * Removes the top system-window inset before it is applied, so this layout and its children get no
 * top padding from it. fitSystemWindows covers the older inset path. On Android Q and later,
 * dispatchApplyWindowInsets rebuilds the insets with a zero top before passing them to the
 * superclass, which hands them on to the children.
 */
package com.belnoro.android.support.frame.view;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class CustomGroup extends RelativeLayout {
    public CustomGroup(Context context) {
        super(context);
    }

    public CustomGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Changes the caller's Rect in place; left, right and bottom pass through unchanged.
        insets.top = 0;
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        /**
         * Android Q 及以上版本去掉顶部的系统窗口 inset 后再分发。
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Adding (0, -top, 0, 0) zeroes only the top, so insets of (0, 72, 0, 48) become (0,
            // 0, 0, 48).
            Insets topInset = Insets.of(0, -insets.getSystemWindowInsets().top, 0, 0);
            Insets insetsResult = Insets.add(insets.getSystemWindowInsets(), topInset);
            WindowInsets windowInsets = new WindowInsets.Builder(insets).setSystemWindowInsets(insetsResult).build();
            return super.dispatchApplyWindowInsets(windowInsets);
        } else {
            // Below Q the insets pass through unchanged here, and the top is dropped only in
            // fitSystemWindows.
            return super.dispatchApplyWindowInsets(insets);
        }
    }
}
