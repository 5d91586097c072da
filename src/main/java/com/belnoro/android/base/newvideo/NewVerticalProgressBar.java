/*
 * Draws a ProgressBar vertically by running the stock horizontal drawing on a rotated canvas.
 * Width and height are swapped when measuring and on size changes, so the base class lays out a
 * bar whose length is the view's height.
 */
package com.belnoro.android.base.newvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class NewVerticalProgressBar extends ProgressBar {

    public NewVerticalProgressBar(Context context) {
        super(context);
    }

    public NewVerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewVerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NewVerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class gets the swapped size, so a 20x200 view sets up its drawable for a 200x20
        // horizontal bar.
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
        //旋转后平移，使进度条竖直显示
        canvas.rotate(-90);
        // After rotate(-90), canvas x points up the screen. Shifting by -height maps canvas x=0 to
        // the bottom edge and x=height to the top, so progress grows upward.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

}
