/*
 * Draws a circular progress indicator: a filled sector covers the part not yet reached, starting
 * at the top and sweeping clockwise, and a white stroked rectangle is drawn over the view edges.
 * setSubCurProgress clamps and stores the progress, and onDraw turns it into angles inside an oval
 * inset by the padding.
 */
package com.belnoro.android.feature.mine.newMine.history.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belnoro.android.feature.mine.R;

/**
 * 圆环图
 */

public class CircleProgress extends View {
    public Paint overLayPaint;
    public Paint mSubPaint;
    public int mSubPaintColor;
    private int mMaxProgress = 100;
    private int mSubCurProgress = 0;
    /**
     * Passed as useCenter to drawArc, so the arc is drawn as a pie sector rather than a ring
     * segment.
     */
    public boolean mBRoundPaintsFill = true;


    /**
     * Canvas angles start at 3 o'clock, so -90 puts the start at 12 o'clock.
     */
    public int mDrawPos = -90;

    public RectF mRoundOval = new RectF();


    /**
     * Stores the value, applies it to mSubPaint and redraws.
     */
    public void setSubPaintColor(int color) {
        this.mSubPaintColor = color;
        mSubPaint.setColor(mSubPaintColor);
        invalidate();
    }

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultParam();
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
        overLayPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.x_22_67));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With 25 of 100 the angle is 90, so the sector starts at 0 (3 o'clock) and sweeps 270
        // degrees. At 100 nothing is drawn, and at 0 the whole disc is drawn.
        float mSubSwipeAngle = mSubCurProgress * 360.0f / mMaxProgress;      // 副进度条要滑过的角度
        autoFix(getWidth(), getHeight());

        canvas.drawArc(mRoundOval, mDrawPos + mSubSwipeAngle, 360.0f - mSubSwipeAngle, mBRoundPaintsFill, mSubPaint);

        // The stroke is centred on the view bounds, so about half of its x_22_67 width lies inside
        // the view.
        canvas.drawRect(0, 0, getWidth(), getHeight(), overLayPaint);

    }

    public void setSubCurProgress(int curProgress) {
        if (curProgress < 0)
            curProgress = 0;

        // Clamps to 0..mMaxProgress, so for example -5 becomes 0 and 150 becomes 100.
        mSubCurProgress = curProgress > mMaxProgress ? mMaxProgress : curProgress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The height spec is ignored: both sides ask for the width, which keeps the view square
        // where the specs allow.
        int size = width;
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * 对控件宽高 padding 修正
     * @param w
     * @param h
     */
    public void autoFix(int w, int h) {
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();
        int pb = getPaddingBottom();
        mRoundOval.set(pl, pt, w - pr, h - pb);

    }

}
