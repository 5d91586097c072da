/*
 * Entry animation that shrinks the view from double size while a 25-degree rotation and an
 * 80-pixel horizontal offset both settle to zero; meanwhile it fades in over 1.5 times mDuration.
 */
package com.dalvofen.ajframe.view.dialogalert.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SideFall extends BaseEffects {
	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "scaleX", 2f, 1.5f, 1).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", 2f, 1.5f, 1).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "rotation", 25f, 0).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "translationX", 80f, 0).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
	}
}
