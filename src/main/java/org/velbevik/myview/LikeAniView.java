/*
 * A text view that plays a one-shot animation, is visible only while it runs, and hides again at
 * its end or when stopped.
 */
package org.velbevik.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import org.velbevik.R;

/**
 * 输入点赞图片点赞动画
 */
public class LikeAniView extends TextView {
	public LikeAniView(Context context) {
		super(context);
	}

	public LikeAniView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LikeAniView(final Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void startLikeAni(){
		// Loads a new animation on each call; starting it replaces any animation still running on
		// this view.
		Animation btnAnim = AnimationUtils.loadAnimation(getContext(), R.anim.btn_anim);
		btnAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		startAnimation(btnAnim);
	}

	public void stopAni(){
		this.clearAnimation();
		// Hides explicitly instead of relying on the end callback after the animation is cleared.
		setVisibility(INVISIBLE);
	}

}
