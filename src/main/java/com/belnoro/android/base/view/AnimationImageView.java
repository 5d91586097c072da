package com.belnoro.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that keeps playing the animation resource given to setAnimation(int) while it is
 * shown: the animation starts again when the view comes back on screen (attached and visible) and
 * is cleared when it leaves. Animations started directly with startAnimation are left alone.
 */
public class AnimationImageView extends AppCompatImageView {

    @AnimRes
    private int mAnimRes;

    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimation(@AnimRes int animRes) {
        mAnimRes = animRes;
        startIfShown();
    }

    private void startIfShown() {
        if (mAnimRes != 0 && isShown()) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), mAnimRes));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startIfShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimRes != 0) {
            clearAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mAnimRes == 0) {
            return;
        }
        if (visibility == VISIBLE) {
            startIfShown();
        } else {
            clearAnimation();
        }
    }
}
