/*
 * Image view that pops in by scaling up from nothing with a small bounce and shrinks away quickly.
 * startScaleAni and stopScaleAni set the duration and call animHeightToView, which builds a fresh
 * animator on each call. Only the hide animator is kept, so that a later show can cancel it.
 */
package org.velbevik.newliveroom.ui.animation;

import android.content.Context;
import android.util.AttributeSet;

import com.belnoro.android.support.frame.view.AImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class AniScaleView extends AImageView {

    /**
     * Overwritten before each run: 500 ms for a show, 50 ms for a hide.
     */
    private long mDuration = 500;

    private ValueAnimator mHideAnim;

    public AniScaleView(Context context) {
        super(context);
    }

    public AniScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AniScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void animHeightToView(final boolean isToShow) {

        ValueAnimator anim;
        if (isToShow) {
            // Keyframes are spaced evenly along the animation fraction, so the scale reaches 1,
            // dips to 0.9 twice and settles at 1 within the duration.
            anim = ValueAnimator.ofFloat(0.0f, 1.0f,0.9f,1.0f,0.9f,1.0f);
        } else {
            anim = ValueAnimator.ofFloat(1.0f,0.0f);
            mHideAnim = anim;
        }
        getLayoutParams();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                setScaleX(value);
                setScaleY(value);
                invalidate();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A hidden view ends GONE, and a shown one becomes clickable only after the bounce
                // finishes. ValueAnimator.cancel() also ends the animation, so a cancelled hide
                // still reaches the GONE step.
                if (!isToShow)
                    setVisibility(GONE);
                else
                    setClickable(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // A show makes the view visible at its first frame, and a hide blocks taps at
                // once.
                if (isToShow) {
                    setVisibility(VISIBLE);
                } else
                    setClickable(false);
            }
        });
        anim.setDuration(mDuration);
        anim.start();
    }

    /**
     * A running hide is cancelled first, which leaves the view gone; then does nothing if already
     * visible; a show takes 500 ms.
     */
    public void startScaleAni(){
        if(mHideAnim != null && mHideAnim.isRunning())
            mHideAnim.cancel();
        if(getVisibility()==VISIBLE)
            return;
        mDuration = 500;
        animHeightToView(true);
    }
    public void stopScaleAni(){
        // An INVISIBLE view still runs the hide; only GONE is skipped.
        if(getVisibility()==GONE)
            return;
        mDuration = 50;
        animHeightToView(false);
    }

}
