/*
 * Animation that moves the view's horizontal offset back and forth through the listed translationX
 * values, swinging about 25 pixels each way, over mDuration with no fade.
 */
package com.dalvofen.ajframe.view.dialogalert.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffects {
	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "translationX", 0, 0.10f, -25, .26f,
						25, .42f,
						-25, .58f,
						25, .74f,
						-25, .90f,
						1, 0).setDuration(mDuration)
		);
	}
}
