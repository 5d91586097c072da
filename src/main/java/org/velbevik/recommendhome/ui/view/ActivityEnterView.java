/*
 * Slides this image right and fades it while started, then slides it back to full opacity on stop.
 * start and stop both go through one animation routine, which checks the mIsStarted and
 * mIsHideAniFinish flags.
 */
package org.velbevik.recommendhome.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belnoro.android.support.frame.view.AImageView;
import com.nineoldandroids.view.ViewHelper;

public class ActivityEnterView extends AImageView {

    // 标记是否启动
    private boolean mIsStarted;

    /**
     * True while no animation started here is running; no new slide can begin until it is true.
     */
    private boolean mIsHideAniFinish = true;

    private ValueAnimator mAnimator;

    public ActivityEnterView(Context context) {
        super(context);
    }

    public ActivityEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Animates before mIsStarted is set, because the guard rejects calls once started; e.g.
        // width 300 slides to 200.
        enterActivityAni((int) (getWidth() / 1.5));
        mIsStarted = true;
    }

    /**
     * A slide still in progress is cancelled and the flags are cleared before animating, so the
     * guard in enterActivityAni lets the slide back to 0 run.
     */
    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mIsStarted = false;
        mIsHideAniFinish = true;
        enterActivityAni(0);
    }

    /**
     * Animates translationX from its current value to x over 500 ms; ignored while started,
     * mid-animation or GONE.
     */
    private void enterActivityAni(int x) {
        // 若只有动画引起隐藏时才执行滚动
        if (mIsHideAniFinish && !mIsStarted && getVisibility() != View.GONE) {
            // 位置已处于x，则不需要动画
            if (ViewHelper.getTranslationX(this) == x) {
                return;
            }
            int width = getWidth();
            mAnimator = ValueAnimator.ofFloat(ViewHelper.getTranslationX(this), x).setDuration(500);
            mAnimator.addUpdateListener(animation -> {
                float xValue = (float) animation.getAnimatedValue();
                ViewHelper.setTranslationX(this, xValue);
                // Alpha falls linearly with offset, using the width read when the animation was
                // built: at 200 of 300 it ends near 0.33.
                ViewHelper.setAlpha(this, 1 - xValue / width);
            });
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsHideAniFinish = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsHideAniFinish = true;
                    // While started, the guard rejects this slide back to 0, so the view stays out
                    // until stop.
                    if (x != 0) {
                        enterActivityAni(0);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mAnimator.start();
        }
    }
}
