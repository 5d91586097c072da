/*
 * Loading overlay that shows itself and starts an optional frame animation through startLoading,
 * and fades itself out through hideLoading. mHideAnimation is shared by hideLoading, cancelAni and
 * startLoading, so each of them can cancel or detach a fade that another one started. The end
 * callback of a completed fade sets the view to GONE and stops the frame animation.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class CordovaLoadingView extends RelativeLayout {
	
	/**
	 * Fade length in milliseconds, 300 by default. setDuration only affects fades started after
	 * the call.
	 */
	private int mDuration = 300;
	private AlphaAnimation mHideAnimation;
	private AnimationDrawable mLoadingAnimation;
	
	public CordovaLoadingView(Context context) {
		super(context);
	}
	
	public CordovaLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CordovaLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setLoadingAnimation(AnimationDrawable animation){
		mLoadingAnimation = animation;
	}
	
	public void setDuration(int duration){
		mDuration = duration;
	}
	
	public void hideLoading() {
		if (mHideAnimation != null) {
			// Cancelling first leaves only one fade tied to mHideAnimation at a time.
			mHideAnimation.cancel();
		}
		mHideAnimation = new AlphaAnimation(1, 0);
		mHideAnimation.setDuration(mDuration);
		mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The view is hidden only after the alpha reaches 0, so the whole fade stays
				// visible.
				CordovaLoadingView.this.setVisibility(View.GONE);
				if(mLoadingAnimation != null){
					mLoadingAnimation.stop();
				}
			}
		});

		this.startAnimation(mHideAnimation);
	}

	/**
	 * Stops both animations but leaves visibility as it is.
	 */
	public void cancelAni() {
		if (mHideAnimation != null) {
			mHideAnimation.cancel();
		}
		if(mLoadingAnimation != null){
			mLoadingAnimation.stop();
		}
	}

	public void startLoading() {
		// A running fade is dropped without its end callback, so it cannot hide the view again.
		if (mHideAnimation != null) {
			mHideAnimation.setAnimationListener(null);
			clearAnimation();
		}
		this.setVisibility(View.VISIBLE);
		if(mLoadingAnimation != null){
			mLoadingAnimation.start();
		}
	}
}
