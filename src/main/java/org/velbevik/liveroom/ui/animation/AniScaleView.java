/*
 * Image view that pops in and shrinks out by animating its scale. startScaleAni runs a 500 ms show
 * with a bounce; stopScaleAni runs a 50 ms hide that ends with the view GONE. Visibility and
 * clickability are switched at the start and end of each animation. The view therefore cannot be
 * tapped during a hide and becomes clickable only after a show finishes. The last hide animator is
 * kept so a new show can cancel it first.
 */
package org.velbevik.liveroom.ui.animation;

import android.content.Context;
import android.util.AttributeSet;

import com.belnoro.android.support.frame.view.AImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class AniScaleView extends AImageView {

    /**
     * Shared by both directions; startScaleAni and stopScaleAni overwrite it just before each
     * animation is built.
     */
    private long mDuration = 500;

    /**
     * Holds only the most recent hide animator; show animators are not kept.
     */
    private ValueAnimator mHideAnim;

    public AniScaleView(Context context) {
        super(context);
    }

    public AniScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AniScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void animHeightToView(final boolean isToShow) {

        ValueAnimator heightAnim;
        if (isToShow) {
            // Keyframes grow from 0 to full size, then dip to 0.9 twice before settling at 1.0.
            // These five segments share the duration, about 100 ms each at 500 ms.
            heightAnim = ValueAnimator.ofFloat(0.0f, 1.0f, 0.9f, 1.0f, 0.9f, 1.0f);
        } else {
            heightAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
            mHideAnim = heightAnim;
        }
        getLayoutParams();
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same value goes to both axes so the view scales uniformly.
                float value = ((Float) (animation.getAnimatedValue())).floatValue();
                setScaleX(value);
                setScaleY(value);
                invalidate();
            }
        });

        heightAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // A cancelled animation also reaches onAnimationEnd, so an interrupted hide still
                // ends GONE.
                if (!isToShow) {
                    setVisibility(GONE);
                } else {
                    setClickable(true);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // A show makes the view VISIBLE at its start so the growth from 0 is seen; a hide
                // disables clicks at once.
                if (isToShow) {
                    setVisibility(VISIBLE);
                } else {
                    setClickable(false);
                }
            }
        });
        heightAnim.setDuration(mDuration);
        heightAnim.start();
    }

    public void startScaleAni() {
        // A running hide is cancelled first, which leaves the view gone. Ignored while already
        // visible, including mid show animation, so show animations do not stack.
        if (mHideAnim != null && mHideAnim.isRunning()) {
            mHideAnim.cancel();
        }
        if (getVisibility() == VISIBLE) {
            return;
        }
        mDuration = 500;
        animHeightToView(true);
    }

    public void stopScaleAni() {
        // An already gone view is left alone; otherwise a hide starts even while a show is
        // running.
        if (getVisibility() == GONE) {
            return;
        }
        mDuration = 50;
        animHeightToView(false);
    }

}
