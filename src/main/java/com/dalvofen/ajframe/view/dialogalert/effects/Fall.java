/*
 * Entry animation that shrinks the view from double size to normal while fading it in, the fade
 * lasting 1.5 times as long as the scale.
 */
package com.dalvofen.ajframe.view.dialogalert.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffects {
	@Override
	protected void setupAnimation(View view) {
		// With mDuration 400, both scales run 400 ms and alpha runs 400 * 3 / 2 = 600 ms.
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "scaleX", 2f, 1.5f, 1).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", 2f, 1.5f, 1).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
	}
}
