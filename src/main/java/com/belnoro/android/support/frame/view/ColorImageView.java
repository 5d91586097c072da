/*
 * Tints the image by animating a color filter from one color to another and back. startColorAnim
 * builds a ValueAnimator whose ARGB-interpolated value is passed to setColorFilter on every frame;
 * stopColorAnim cancels it and clears the filter. If an animation is running when the view leaves
 * its window, it is cancelled, and mRestartOnAttach makes it start again when the view is
 * attached.
 */
package com.belnoro.android.support.frame.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可以添加修改颜色效果的imageView
 */
public class ColorImageView extends AppCompatImageView {

    ValueAnimator mValueAnimator;

    private boolean mRestartOnAttach;

    public ColorImageView(Context context) {
        super(context);
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startColorAnim(int fromColor, int toColor, int duration, int count) {
        // A call while an animation is running is ignored, including its new colors, duration and
        // count.
        if (mValueAnimator!=null && mValueAnimator.isStarted()) {
            return;
        }
        mValueAnimator=new ValueAnimator();
        // Three keyframes make one cycle go from fromColor to toColor and back, so every repeat
        // ends where the next one begins.
        mValueAnimator.setIntValues(fromColor, toColor,fromColor);
        mValueAnimator.setEvaluator(new ArgbEvaluator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setColorFilter((Integer) animation.getAnimatedValue());
            }
        });
        mValueAnimator.setDuration(duration);
        // count is the number of repeats after the first run, so count 2 plays three cycles;
        // ValueAnimator.INFINITE keeps it going until stopColorAnim.
        mValueAnimator.setRepeatCount(count);
        mValueAnimator.start();
    }

    public void stopColorAnim() {
        // Cleared so that a later reattach does not restart an animation the caller has stopped.
        mRestartOnAttach = false;
        if (mValueAnimator!=null) {
            mValueAnimator.cancel();
            clearColorFilter();
            clearAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRestartOnAttach) {
            mRestartOnAttach = false;
            if (mValueAnimator != null) {
                // start() plays from the first keyframe again, not from where cancel left off.
                mValueAnimator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The isStarted check means only an animation that was running at detach is resumed.
        if (mValueAnimator != null && mValueAnimator.isStarted()) {
            mValueAnimator.cancel();
            mRestartOnAttach = true;
        }
        super.onDetachedFromWindow();
    }
}
