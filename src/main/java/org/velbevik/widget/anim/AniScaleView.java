/*
 * Scales the view in and out around a visibility change: a show call grows it from nothing with
 * two small bounces, and a hide call shrinks it to nothing and then sets it GONE. Both public
 * methods set mDuration and then call animHeightToView, which keeps a single animator in mAni and
 * records its direction in mIsToShow.
 */
package org.velbevik.widget.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalvofen.ajframe.view.AImageView;
import com.lidroid.xutils.util.LogUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class AniScaleView extends AImageView {

	private long mDuration = 500;

	private ValueAnimator mAni;

	/**
	 * Direction of the animator started last; startScaleAni reads it to tell a running hide from a
	 * running show.
	 */
	private boolean mIsToShow;

	public AniScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AniScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AniScaleView(Context context) {
		super(context);
	}

	private void animHeightToView(final boolean isToShow) {
		ValueAnimator ani = null;
		if(isToShow){
			// The keyframes are spread evenly over the duration. At 500 ms the view reaches full
			// size near 100 ms, then dips to 0.9 and comes back twice.
			ani = ValueAnimator.ofFloat(0,1f, 0.9f, 1f, 0.9f, 1f);
		}else{
			ani = ValueAnimator.ofFloat(1, 0f);
		}

		getLayoutParams();

		ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator ani) {
				 // 为目标对象的属性赋值
				float val = (Float) ani.getAnimatedValue();
				AniScaleView.this.setScaleX(val);
				AniScaleView.this.setScaleY(val);
				invalidate();
				LogUtils.e("onAnimationUpdate = "+val);
			}
		});

		ani.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (!isToShow) {
					AniScaleView.this.setVisibility(View.GONE);
				} else {
					AniScaleView.this.setClickable(true);
				}
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				if (isToShow) {
					AniScaleView.this.setVisibility(View.VISIBLE);
				} else {
					AniScaleView.this.setClickable(false);
				}
			}

		});
		ani.setDuration(mDuration);
		// If the previous animator is still running, cancelling it fires its end callback here,
		// before the new animator's start callback. So a hide cut short still sets GONE, and the
		// show's start then sets VISIBLE again.
		if (mAni != null) {
			mAni.cancel();
		}
		mAni = ani;
		mIsToShow = isToShow;
		ani.start();
	}

	public void startScaleAni() {
		// Runs only while not visible or while hiding, so repeated calls do not restart the bounce.
		if(getVisibility() != View.VISIBLE || (mAni != null && mAni.isRunning() && !mIsToShow)){
			mDuration = 500;
			animHeightToView(true);
		}
	}

	public void stopScaleAni() {
		if(getVisibility() != View.GONE){
			mDuration = 50;
			animHeightToView(false);
		}
	}


}
