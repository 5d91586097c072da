/*
 * Switches an image button between a stopped look and a playing look with a running frame
 * animation. The stopped background is captured when the view is built; startPlay swaps in a
 * playing background, or none with the image cropped, plus the animated image, and stopPlay stops
 * the animation, clears the image and restores the captured background. mIsStarted makes repeated
 * start or stop calls do nothing, and both togglePlay forms go through those two methods.
 */
package com.belnoro.android.base.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belnoro.android.base.R;

/**
 * 修改播放状态的view: the play button that shows a running animation while playing.
 *
 */
public class PlayAniView extends AppCompatImageView {
	private boolean mIsStarted;
	private Drawable mStopDrawable;

	/**
	 * Read only by startPlay, so a change takes effect on the next start.
	 */
	private boolean mHasPlayBackground = true;

	public PlayAniView(Context context) {
		super(context);
		setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		setBackgroundResource(R.mipmap.btn_play_home);
		// The default background drawn here is kept as the stopped look.
		mStopDrawable = getBackground();
	}

	public PlayAniView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// A background given in the layout is kept as the stopped look; the default is used only
		// when there is none.
		if (getBackground() == null)
			setBackgroundResource(R.mipmap.btn_play_home);
		mStopDrawable = getBackground();
	}

	public boolean getHasPlayBackground() {
		return mHasPlayBackground;
	}

	public void setHasPlayBackground(boolean hasPlayBackground) {
		this.mHasPlayBackground = hasPlayBackground;
	}

	public void startPlay() {
		if (!mIsStarted) {
			mIsStarted = true;
			if (mHasPlayBackground) {
				setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				setBackgroundResource(R.mipmap.btn_playing_home);
			} else {
				// With no playing background the animation fills the view, cropped, instead of
				// sitting centred inside it.
				setScaleType(ImageView.ScaleType.CENTER_CROP);
				setBackgroundResource(0);
			}

			setImageResource(R.drawable.anim_play_white);
			// getDrawable now returns the drawable just set from the animation resource, which is
			// started unless already running.
			AnimationDrawable anim = (AnimationDrawable) getDrawable();
			if (!anim.isRunning())
				anim.start();
		}
	}

	public void stopPlay() {
		if (mIsStarted) {
			mIsStarted = false;
			AnimationDrawable anim = (AnimationDrawable) getDrawable();
			if (anim.isRunning())
				anim.stop();
			// Clears the animated image, then brings back the background kept at construction.
			setImageResource(R.color.trans);
			// setBackground exists only from API 16; earlier versions use the older setter.
			if (Build.VERSION.SDK_INT < 16)
				setBackgroundDrawable(mStopDrawable);
			else
				setBackground(mStopDrawable);
		}
	}

	public void togglePlay() {
		if (mIsStarted)
			stopPlay();
		else
			startPlay();
	}

	/**
	 * Switches only when the requested state differs from the current one.
	 */
	public void togglePlay(boolean isPlay) {
		if (mIsStarted != isPlay)
			togglePlay();
	}

	public boolean isStarted() {
		return mIsStarted;
	}

}
