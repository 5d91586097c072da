/*
 * Image view that pops in with a scale bounce and shrinks away quickly, animating scaleX and
 * scaleY together with a NineOldAndroids ValueAnimator. startScaleAni runs the show animation only
 * while the view is not visible, and stopScaleAni runs the hide only while it is not GONE.
 * Listener callbacks set visibility and clickability at the start and end of each run.
 */
package org.velbevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalvofen.ajframe.view.AImageView;
import com.lidroid.xutils.util.LogUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class AniScaleView extends AImageView {

    /**
     * Both runs share this value; the public methods set it just before each start, 500 ms to show
     * and 50 ms to hide.
     */
    private long mDuration = 500;

    private ValueAnimator mHideAnimator;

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
        final ValueAnimator va;
        if (isToShow) {
            // The keyframes grow to full size, then dip to 0.9 and back twice, spread evenly over
            // the duration.
            va = ValueAnimator.ofFloat(0, 1, 0.9f, 1, 0.9f, 1);
        } else {
            va = ValueAnimator.ofFloat(1, 0);
            // Only the hide run is kept, so a later show can cancel it.
            mHideAnimator = va;
        }
        this.getLayoutParams();

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                AniScaleView.this.setScaleX(scale);
                AniScaleView.this.setScaleY(scale);
                AniScaleView.this.invalidate();
                LogUtils.e("onAnimationUpdate = " + scale);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isToShow) {
                    AniScaleView.this.setVisibility(View.GONE);
                } else {
                    AniScaleView.this.setClickable(true);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isToShow) {
                    AniScaleView.this.setVisibility(View.VISIBLE);
                } else {
                    // Clicks are turned off for the hide and turned back on only when a show
                    // finishes.
                    AniScaleView.this.setClickable(false);
                }
            }
        });
        va.setDuration(mDuration);
        va.start();
    }

    public void startScaleAni() {
        if (mHideAnimator != null && mHideAnimator.isRunning()) {
            mHideAnimator.cancel();
        }
        if (this.getVisibility() != View.VISIBLE) {
            mDuration = 500;
            animHeightToView(true);
        }
    }

    public void stopScaleAni() {
        if (this.getVisibility() != View.GONE) {
            mDuration = 50;
            animHeightToView(false);
        }
    }
}
