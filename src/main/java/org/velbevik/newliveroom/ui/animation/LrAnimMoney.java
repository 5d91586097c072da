/*
 * Money variant of the gift banner: it reuses LrAnimGift's holder, width sizing and fade-out with
 * its own layout, and shows the amount behind a fixed prefix character instead of a count. After
 * the content row is laid out, it widens the background, slides in, plays one short animation on
 * the amount and image together, reveals them and fades out.
 */
package org.velbevik.newliveroom.ui.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;

public class LrAnimMoney extends LrAnimGift {
	public LrAnimMoney(Context context) {
		super(context);
	}

	@Override
	protected View getView() {
		return inflate(getContext(), R.layout.item_lr_anim_money, null);
	}

	@Override
	public void show(final LcMsgInfo lcMsgInfo, int duration, ILrAnim.OnHideListener listener) {
		if (lcMsgInfo == null) {
			hide();
			return;
		}

		mLcMsgInfo = lcMsgInfo;
		mDuration = duration;
		mListener = listener;

		// Only gift type 1 is drawn; for other types nothing starts.
		if (mLcMsgInfo.getGift().getGiftType() == 1) {
			mHolder.tvNum.setText("\uffe5" + mLcMsgInfo.getGift().getGiftNum());
			mHolder.tvName.setText(mLcMsgInfo.getGift().getUsername());
			mHolder.sdvPortrait.showSmallImage(mLcMsgInfo.getGift().getUimgPath());
			mHolder.llContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					mHolder.llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.ivBg.getLayoutParams();
					params.width = getAutoWidth(mLcMsgInfo.getGift(), mHolder);
					params.height = mHolder.ivBg.getHeight();
					mHolder.ivBg.setLayoutParams(params);
						
					startAnim();
				}
			});
		}
	}

	@Override
	protected void moveAnimation() {
		if (mLcMsgInfo == null) {
			return;
		}

		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.gift_move);
		anim.setDuration(mDuration / 6);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// hide sets this view GONE, so the visibility check stops the chain once it has
				// been hidden.
				if (getVisibility() == View.VISIBLE) {
					fadeInAnimation();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		mHolder.root.startAnimation(anim);
		mHolder.sdvContent.setVisibility(View.INVISIBLE);
		mHolder.tvNum.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void fadeInAnimation() {
		if (mLcMsgInfo == null) {
			return;
		}

		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.ani_gift);
		// A twenty-fourth of the slot duration, e.g. 4000 gives 166 ms; the same Animation
		// instance is started on both views.
		anim.setDuration(mDuration / 24);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Both are revealed only when the animation ends, after which the inherited
				// fade-out holds for a third of mDuration.
				mHolder.tvNum.setVisibility(View.VISIBLE);
				mHolder.sdvContent.setVisibility(View.VISIBLE);
				if (getVisibility() == View.VISIBLE) {
					fadeOutAnimation();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		mHolder.tvNum.startAnimation(anim);
		mHolder.sdvContent.startAnimation(anim);
	}
}
