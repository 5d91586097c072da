package com.belnoro.android.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingScaleTabLayout;

/**
 * A SlidingScaleTabLayout that also takes its titles from an array (for tabs without a pager) and
 * can draw its indicator as a gradient from one colour to another, left to right.
 */
public class CustomSlidingScaleTabLayout extends SlidingScaleTabLayout {

    private boolean mGradientIndicator;
    private int mIndicatorStartColor;
    private int mIndicatorEndColor;

    public CustomSlidingScaleTabLayout(Context context) {
        super(context);
    }

    public CustomSlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows one tab per title; a null title gives an empty tab. */
    public void setTitle(String[] titles) {
        mTitles.clear();
        if (titles != null) {
            for (String title : titles) {
                mTitles.add(title == null ? "" : title);
            }
        }
        notifyDataSetChanged();
    }

    /** Draws the indicator as a gradient from startColor (left) to endColor (right). */
    public void setIndicatorColors(int startColor, int endColor) {
        mGradientIndicator = true;
        mIndicatorStartColor = startColor;
        mIndicatorEndColor = endColor;
        invalidate();
    }

    @Override
    protected void drawIndicator(Canvas canvas, RectF rect, Paint paint) {
        if (mGradientIndicator) {
            paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0,
                    mIndicatorStartColor, mIndicatorEndColor, Shader.TileMode.CLAMP));
        }
        super.drawIndicator(canvas, rect, paint);
    }
}
