/*
 * Entry animation that tilts the view about its X axis from 90 degrees to flat while it slides up
 * 300 pixels and fades in, the fade lasting 1.5 times longer.
 */
package com.dalvofen.ajframe.view.dialogalert.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateBottom extends BaseEffects {
	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationX", 90, 0).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
	}
}
