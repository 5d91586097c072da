/*
 * Entry animation that turns the view about its Y axis from edge-on to flat, lingering near 88
 * degrees first, while it scales up from nothing and fades in stepwise.
 */
package com.dalvofen.ajframe.view.dialogalert.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Slit extends BaseEffects {
	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationY", 90, 88, 88, 45, 0).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0, .4f, .8f, 1).setDuration(mDuration * 3 / 2),
				ObjectAnimator.ofFloat(view, "scaleX", 0.0F, 0.5F, 0.9F, .9F, 1).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", 0.0F, 0.5F, 0.9F, .9F, 1).setDuration(mDuration));

	}
}
