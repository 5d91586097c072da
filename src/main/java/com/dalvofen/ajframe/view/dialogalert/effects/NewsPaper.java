/*
 * Entry animation that spins the view three full turns back to zero while growing it from a tenth
 * of its size and fading it in over 1.5 times mDuration.
 */
package com.dalvofen.ajframe.view.dialogalert.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaper extends BaseEffects {
	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotation", 1080, 720, 360, 0).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2),
				ObjectAnimator.ofFloat(view, "scaleX", 0.1F, 0.5F, 1.0F).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", 0.1F, 0.5F, 1.0F).setDuration(mDuration));
	}
}
