/*
 * Draws a square progress indicator: a translucent filled wedge covers the part of the circle not
 * yet reached, and a white stroked rectangle outlines the whole view. setSubCurProgress clamps the
 * value to 0..mMaxProgress and asks for a redraw. onDraw then turns the progress into a sweep
 * angle and rebuilds the oval from the current size and padding. As progress rises, the wedge
 * shrinks clockwise from the top.
 */
package com.belnoro.android.feature.mine.history.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belnoro.android.feature.mine.R;

public class CircleProgress  extends View{
    private int mMaxProgress = 100;
    private int mSubCurProgress;
    public int mSubPaintColor;
    public Paint mSubPaint;
    public Paint overLayPaint;
    public boolean mBRoundPaintsFill = true;
    public int mDrawPos = -90;
    public RectF mRoundOval = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultParam();
    }

    public void setSubPaintColor(int color) {
        mSubPaintColor = color;
        mSubPaint.setColor(mSubPaintColor);
        invalidate();
    }

    private void defaultParam() {
        mMaxProgress = 100;
        mSubCurProgress = 0;
        mSubPaintColor = Color.parseColor("#56333333");
        mSubPaint = new Paint();
        mSubPaint.setAntiAlias(true);
        mSubPaint.setStyle(Paint.Style.FILL);
        mSubPaint.setColor(mSubPaintColor);
        overLayPaint = new Paint();
        overLayPaint.setAntiAlias(true);
        overLayPaint.setColor(Color.WHITE);
        overLayPaint.setStyle(Paint.Style.STROKE);
        // The border width comes from a dimension resource and is resolved once, when the view is
        // constructed.
        overLayPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.x_22_67));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The multiplication by 360f is done in float, so small values are not truncated. Example:
        // 25 of 100 gives 90°, so the wedge starts at -90+90 = 0° (three o'clock) and sweeps 270°.
        // Progress 0 fills the whole disc, and 100 draws nothing.
        float subSweepAngle = mSubCurProgress * 360f / mMaxProgress;
        autoFix(getWidth(), getHeight());
        // With useCenter true and a FILL paint, the arc is drawn as a pie wedge rather than a
        // ring.
        canvas.drawArc(mRoundOval, mDrawPos + subSweepAngle, 360 - subSweepAngle, mBRoundPaintsFill, mSubPaint);
        canvas.drawRect(0,0,getWidth(),getHeight(),overLayPaint);
    }

    public void setSubCurProgress(int curProgress) {
        if (curProgress < 0) {
            curProgress = 0;
        }
        if (curProgress > mMaxProgress) {
            curProgress = mMaxProgress;
        }
        mSubCurProgress = curProgress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both dimensions are resolved from the width, so the view stays square whatever height
        // the parent offers.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(width, heightMeasureSpec));
    }

    public void autoFix(int width, int height) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // The oval is inset by the padding, so uneven padding draws an ellipse instead of a
        // circle.
        mRoundOval.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
    }
}
