/*
 * Image view that slides sideways and fades as it goes, using one ValueAnimator at a time. start()
 * runs it out to two thirds of its width, and stop() cancels any run and brings it back to 0. Two
 * flags gate every new run through the guard in enterActivityAni.
 */
package org.velbevik.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.dalvofen.ajframe.view.AImageView;
import com.nineoldandroids.view.ViewHelper;

public class ActivityEnterView extends AImageView {

	private boolean mIsStarted;
	private boolean mIsHideAniFinish = true;
	private ValueAnimator animator;

	public ActivityEnterView(Context context) {
		super(context);
	}

	public ActivityEnterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start() {
		// Dividing by 1.5 gives two thirds of the width, so a 300 px view slides to 200. The flag
		// is set only after this call, so this run still passes the guard.
		enterActivityAni((int) (getWidth() / 1.5));
		mIsStarted = true;
	}

	public void stop() {
		if (animator != null) {
			animator.cancel();
		}
		mIsStarted = false;
		// A run still in progress is cancelled, and both flags are cleared, so that the slide back
		// to 0 passes the guard.
		mIsHideAniFinish = true;
		enterActivityAni(0);
	}

	private void enterActivityAni(final int toTranslationX) {
		if (!mIsHideAniFinish || mIsStarted || getVisibility() == GONE
				|| ViewHelper.getTranslationX(this) == toTranslationX) {
			return;
		}
		// The width is read once, so alpha uses one scale for the whole run. At 200 on a 300 px
		// view, alpha is 1 - 200/300, about 0.33.
		final int width = getWidth();
		animator = ValueAnimator.ofFloat(
				ViewHelper.getTranslationX(this), toTranslationX)
				.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float toTranslationX = (Float) animation.getAnimatedValue();
				ViewHelper.setTranslationX(ActivityEnterView.this,
						toTranslationX);
				ViewHelper.setAlpha(ActivityEnterView.this, 1
						- (toTranslationX / width));
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

				mIsHideAniFinish = false;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {

				mIsHideAniFinish = true;
				if (toTranslationX != 0) {
					enterActivityAni(0);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.start();

	}

}
