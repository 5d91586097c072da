/*
 * Keeps a view's layout height equal to the bottom edge of its window's visible display frame.
 * When something such as the soft keyboard covers the lower part of the window, the view shrinks
 * to match. Each global layout pass recomputes the value, and a new layout is requested only when
 * it changed.
 */
package com.belnoro.android.base.input;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Android Bug5497解决方法
 */
public class AndroidBug5497Workaround {

    /*
     * Resizes the given view to the visible window height whenever its layout changes.
     */
    public static void assistActivity(View content) {
        // The instance is not stored anywhere; the layout listener's lambda holds it, so it lives
        // as long as the observer keeps that listener.
        new AndroidBug5497Workaround(content);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(View content) {
        // With a null view no listener is registered and the call has no effect.
        if (content == null) {
            return;
        }

        mChildOfContent = content;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> possiblyResizeChildOfContent());
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass with a positive bottom always
        // applies a height.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;

            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // bottom is a coordinate, not a height: a frame with top 60 and bottom 1200 yields 1200,
        // not 1140.
        return  r.bottom;
    }

}
