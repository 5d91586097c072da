/*
 * Shows one centred loading image, sized from two dimension resources, and shares a single fade
 * animator between startLoading, hideLoading and cancelAni. Any new show or hide cancels the fade
 * already running. hideLoading fades only the image's alpha, then sets the whole layout GONE and
 * forwards the end event to an optional listener.
 */
package com.belnoro.android.base.h5.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnoro.android.base.R;
import com.belnoro.android.support.frame.view.AImageView;

/**
 * Centered loading image that fades out on hide; startLoading stops any running fade, restores the
 * image alpha and shows the view without animation.
 */
public class LoadingView extends RelativeLayout {

    private AImageView aivLoading;
    /**
     * Fade length in milliseconds, read only when hideLoading builds a new animator, so
     * setDuration affects later fades and not one already running.
     */
    private int mDuration = 300;
    private ObjectAnimator mHideAnimation;

    public LoadingView(Context context) {
        super(context);
        initUI(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context) {
        aivLoading = new AImageView(context);
        aivLoading.setLocalRes(R.mipmap.ic_loading);
        LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.x_38_00), getResources().getDimensionPixelOffset(R.dimen.x_24_00));
        layoutParams.addRule(CENTER_IN_PARENT);
        aivLoading.setLayoutParams(layoutParams);
        addView(aivLoading);
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void startLoading() {
        // Cancelling a running ObjectAnimator also fires its onAnimationEnd, which sets this view
        // GONE. The visibility check below must therefore come after the cancel, or a mid-fade
        // restart would return early and leave the view hidden.
        if (mHideAnimation != null) {
            mHideAnimation.cancel();
        }
        // A cancelled fade can leave the image partly transparent, for example at 0.4, so full
        // opacity is restored even when the view is already visible.
        aivLoading.setAlpha(1f);
        if (getVisibility() == View.VISIBLE) {
            return;
        }

        setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        hideLoading(null);
    }

    public void hideLoading(final AnimatorListenerAdapter listener) {
        // When already hidden there is no fade: the listener is called at once with a null
        // Animator, so listeners must not rely on that argument.
        if (getVisibility() == View.GONE) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }

        // The earlier fade's end callback runs here, so its own listener still gets an end event
        // before the new fade starts.
        if (mHideAnimation != null) {
            mHideAnimation.cancel();
        }

        // The 300 here is replaced straight away by mDuration on the next line.
        mHideAnimation = ObjectAnimator.ofFloat(aivLoading, "alpha", 1f, 0f).setDuration(300);
        mHideAnimation.setDuration(mDuration);
        mHideAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The image alpha stays at 0 after the fade; startLoading sets it back to 1 when
                // it shows the view again.
                setVisibility(View.GONE);

                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        mHideAnimation.start();
    }

    /**
     * Because cancel triggers the end callback, this also sets the view GONE and notifies the
     * pending listener whenever a fade was running.
     */
    public void cancelAni() {
        if (mHideAnimation != null) {
            mHideAnimation.cancel();
        }
    }
}
