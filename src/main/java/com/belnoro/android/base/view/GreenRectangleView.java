/*
 * Draws one filled bar anchored to the bottom edge of the view and animates its height in a
 * looping pulse while started. startHeightAnimation builds a new two-second animator whose update
 * listener writes rectHeight and invalidates the view, and onDraw reads that field to size the
 * bar. Detaching pauses a running animator and reattaching resumes it, while stopHeightAnimation
 * ends it, clears the height and hides the view.
 */
package com.belnoro.android.base.view;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.belnoro.android.base.R;
import com.belnoro.android.support.frame.utils.LogUtils;

public class GreenRectangleView extends View {
    private Paint paint;
    private float rectHeight = 0;
    private ValueAnimator animator;
    private boolean isAnimateRun;
    /**
     * Pixel sizes read once from dimension resources and used as the peak heights of the
     * keyframes.
     */
    private int dp10, dp15, dp25, dp30;

    public GreenRectangleView(Context context) {
        super(context);
        init();
    }

    public GreenRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GreenRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#7ED321"));
        paint.setStyle(Paint.Style.FILL);

        dp10 = getContext().getResources().getDimensionPixelOffset(R.dimen.x_10_00);
        dp15 = getContext().getResources().getDimensionPixelOffset(R.dimen.x_15_00);
        dp25 = getContext().getResources().getDimensionPixelOffset(R.dimen.x_25_00);
        dp30 = getContext().getResources().getDimensionPixelOffset(R.dimen.x_30_00);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bar runs from the view height minus rectHeight down to the bottom. With a height of
        // 40 and rectHeight 15 it fills y 25 to 40, and a rectHeight of 0 draws nothing visible.
        float startY = getHeight() - rectHeight;
        float endY = startY + rectHeight;

        canvas.drawRect(0, startY, getWidth(), endY, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null && animator.isPaused()) {
            animator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
        super.onDetachedFromWindow();
    }

    public void stopHeightAnimation() {
        // Does nothing unless the animator is running and the started flag is also set, so a
        // second call in a row changes nothing.
        if (animator != null && animator.isRunning() && isAnimateRun) {
            animator.end();
            isAnimateRun = false;
            rectHeight = 0;
            invalidate();

            setVisibility(GONE);
        }
    }

    public void startHeightAnimation() {
        // Guards against starting twice. isAnimateRun stays true from here until
        // stopHeightAnimation clears it.
        if ((animator != null && animator.isRunning()) || isAnimateRun) {
            return;
        }
        isAnimateRun = true;

        LogUtils.e("GreenRectangleView startHeightAnimation");
        setVisibility(VISIBLE);

        // Across each cycle the nine keyframes rise to a peak and fall back to 0 four times, with
        // peaks of dp10, dp15, dp25 and dp30. With a 2000 ms duration, each rise or fall takes
        // 2000 × 0.125 = 250 ms.
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofKeyframe("rectHeight"
                , Keyframe.ofFloat(0, 0)
                , Keyframe.ofFloat(0.125f, dp10)
                , Keyframe.ofFloat(0.250f, 0)
                , Keyframe.ofFloat(0.375f, dp15)
                , Keyframe.ofFloat(0.500f, 0)
                , Keyframe.ofFloat(0.625f, dp25)
                , Keyframe.ofFloat(0.750f, 0)
                , Keyframe.ofFloat(0.875f, dp30)
                , Keyframe.ofFloat(1.000f, 0)
        );
        animator = ValueAnimator.ofPropertyValuesHolder(valuesHolder).setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        // The property name serves only as the key for getAnimatedValue. The animator has no
        // target object, so this listener is what copies the value into rectHeight and triggers a
        // redraw.
        animator.addUpdateListener(animation -> {
            rectHeight = (float) animation.getAnimatedValue("rectHeight");
            invalidate();
        });
        animator.start();
    }
}
