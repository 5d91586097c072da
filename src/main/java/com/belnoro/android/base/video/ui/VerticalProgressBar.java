/*
 * A ProgressBar that is measured, sized and drawn as an ordinary horizontal bar, then turned a
 * quarter turn so it fills from bottom to top. Each override swaps width and height, so the base
 * class always works with the long side as its length.
 */
package com.belnoro.android.base.video.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {
    public VerticalProgressBar(Context context) {
        super(context);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The swapped sizes are passed on so the base class lays out its drawable along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as the horizontal bar it draws, then swapped, to match the rotated drawing.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // After this rotation, a drawing point (x, y) lands at screen (y, -x). The translate then
        // shifts x by the view height, so x = 0 lands at the bottom edge and x = height lands at
        // the top.
        canvas.rotate(-90.0f);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }
}
