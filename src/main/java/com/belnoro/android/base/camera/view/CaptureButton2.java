/*
 * Draws a round shutter whose look depends only on the view's state and size. onMeasure picks a
 * density-scaled default that the parent's spec may override, drawableStateChanged repaints on
 * every press change, setEnabled fades the whole view, and onDraw paints two discs from the
 * smaller half-size.
 */
package com.belnoro.android.base.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round shutter button: a grey ring around a white disc, drawn darker while pressed and
 * faded while disabled. Without an exact size it is 72dp across.
 */
public class CaptureButton2 extends View {

    private static final int DEFAULT_SIZE_DP = 72;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CaptureButton2(Context context) {
        this(context, null);
    }

    public CaptureButton2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. 72dp at density 2.0 is 144 pixels; resolveSize keeps that up to an AT_MOST limit,
        // but an EXACTLY spec replaces it, so width and height can differ.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // onDraw reads isPressed for the inner colour, so without this invalidate a press would
        // not show until something else repainted.
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the smaller side keeps the circle whole in a non-square view; the inner disc at
        // 0.75 leaves the outer quarter as ring, e.g. radius 72 gives a 54 disc.
        float outer = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xEEDCDCDC);
        canvas.drawCircle(cx, cy, outer, paint);
        paint.setColor(isPressed() ? 0xFFC8C8C8 : Color.WHITE);
        canvas.drawCircle(cx, cy, outer * 0.75f, paint);
    }
}
