/*
 * Entry animation that swings the view about its Y axis from 90 degrees while it slides in from
 * 300 pixels to the left and fades in, the fade lasting 1.5 times longer.
 */
package com.dalvofen.ajframe.view.dialogalert.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateLeft extends BaseEffects {
	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationY", 90, 0).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "translationX", -300, 0).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
	}
}
