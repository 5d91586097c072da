/*
 * Shows one gift message as an animated banner that fills its parent. show fills the inflated
 * layout from the message's gift. Once the content row has been laid out, it widens the background
 * to fit and starts a fixed chain: a slide-in, a 300 ms fade-in of the gift image, one count-up
 * pulse per step from 1 up to the gift number (capped at 100), and a delayed fade-out that ends in
 * hide. mLcMsgInfo doubles as a live flag: hide sets it to null, and the slide, fade-in and
 * count-up steps check it, so their later callbacks stop after hiding.
 */
package org.velbevik.newliveroom.ui.animation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.StrokeTextView;
import com.belnoro.android.support.polling.bean.GiftInfo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;

public class LrAnimGift extends FrameLayout implements ILrAnim {
	protected LcMsgInfo mLcMsgInfo;
	protected int mDuration;
	protected ILrAnim.OnHideListener mListener;
	/**
	 * Set only through the two-argument constructor, and assigned there before init runs.
	 */
	protected boolean mIsEnableAnim;

	/**
	 * Built by initViewHolder during construction; a subclass that overrides initViewHolder
	 * without creating one leaves it null.
	 */
	protected ViewHolder mHolder;

	public LrAnimGift(Context context) {
		super(context);
		init();
	}

	public LrAnimGift(Context context, boolean isEnableAnim) {
		super(context);
		// Assigned before init so the value is already in place when the overridable setup methods
		// run from the constructor.
		mIsEnableAnim = isEnableAnim;
		init();
	}

	protected void init() {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		View view = getView();
		initViewHolder(view);
	}

	protected View getView() {
		// Inflated with no parent, so the root's own layout attributes are not applied. Subclasses
		// that keep this class's initViewHolder need a layout with every id ViewHolder looks up.
		return inflate(getContext(), R.layout.item_lr_anim_gift, null);
	}

	protected void initViewHolder(View view) {
		// Clearing first means a repeated setup replaces the content instead of stacking a second
		// copy.
		removeAllViews();

		mHolder = new ViewHolder(view);
		addView(mHolder.root);
	}

	@Override
	public void show(final LcMsgInfo lcMsgInfo, int duration, ILrAnim.OnHideListener listener) {
		// A null message is treated as finished: hide runs and tells any listener stored by an
		// earlier show, while the listener passed here is not kept.
		if (lcMsgInfo == null) {
			hide();
			return;
		}

		mLcMsgInfo = lcMsgInfo;
		mDuration = duration;
		mListener = listener;

		// Only gift type 2 is drawn; for other types the fields are stored but nothing starts and
		// hide is not called.
		if (mLcMsgInfo.getGift().getGiftType() == 2) {
			// Starts at 1 to match the first count-up step.
			mHolder.tvNum.setText("1");
			mHolder.tvName.setText(mLcMsgInfo.getGift().getUsername());
			mHolder.sdvContent.showSmallImage(mLcMsgInfo.getGift().getGiftimgPath());
			mHolder.sdvPortrait.showSmallImage(mLcMsgInfo.getGift().getUimgPath());
			// Widths read 0 before layout, so sizing the background and starting the animation
			// wait for the content row's first global layout.
			mHolder.llContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (mLcMsgInfo == null) { // 已被隐藏
						return;
					}
					// Removed at once so the sizing and the animation start run only once,
					// although global layout fires repeatedly.
					mHolder.llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.ivBg.getLayoutParams();
					params.width = getAutoWidth(mLcMsgInfo.getGift(), mHolder);
					// Only the width changes; the background keeps its measured height.
					params.height = mHolder.ivBg.getHeight();
					mHolder.ivBg.setLayoutParams(params);
					// 判断礼物是否需要显示特级礼物动画
					if (mLcMsgInfo.getGift().getGiftSubType() == 1) {
						startAnim();
					} else {
						// Gifts without the special subtype skip the animation and hide right
						// away, handing control back to the listener.
						hide();
					}
				}
			});
		}
	}

	@Override
	public void hide() {
		// Cleared first so any pending callback that checks it returns without doing more.
		mLcMsgInfo = null;
		ViewGroup viewGroup = null;
		setVisibility(GONE);
		clearAnimation();
		if (getParent() != null) {
			viewGroup = (ViewGroup) getParent();
			// Removing itself frees the slot, since LrAnimLayout treats a slot with no children as
			// free.
			viewGroup.removeView(this);
		}
		if (mListener != null) {
			mListener.onHide();
			// Nulled after the call so a second hide does not notify twice.
			mListener = null;
		}
	}

	@Override
	public void startAnim() {
		moveAnimation();
	}

	/**
	 * Derives the background width from measured sizes. Type 2 adds the gift image width to the
	 * content row width, type 1 subtracts a fifth of the row height, any other type uses the row
	 * width alone, and a null argument gives 0. For example, a 300x60 row with an 80-wide image
	 * gives 380 for type 2 and 300 - 12 = 288 for type 1.
	 */
	protected int getAutoWidth(GiftInfo giftInfo, ViewHolder viewHolder) {
		int llContentWidth = 0, llContentHeight = 1, sdvContentWidth = 0;
		int actualSize = 0;

		if (giftInfo == null || viewHolder == null)
			return 0;

		llContentWidth = viewHolder.llContent.getWidth();
		llContentHeight = viewHolder.llContent.getHeight();
		actualSize = llContentWidth;
		if (giftInfo.getGiftType() == 2) {
			sdvContentWidth = viewHolder.sdvContent.getWidth();
			actualSize = llContentWidth + sdvContentWidth;
		} else if (giftInfo.getGiftType() == 1) {
			actualSize = llContentWidth - (llContentHeight / 5);
		}
		return actualSize;
	}

	protected void moveAnimation() {
		if (mLcMsgInfo == null) {
			return;
		}

		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.gift_move);
		// The slide takes a sixth of the slot duration by integer division, e.g. 4000 gives 666
		// ms.
		anim.setDuration(mDuration / 6);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fadeInAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		mHolder.root.startAnimation(anim);
		mHolder.root.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps their space, so the background width computed from the
		// laid-out row still fits.
		mHolder.sdvContent.setVisibility(View.INVISIBLE);
		mHolder.animGiftBg.setVisibility(View.INVISIBLE);
	}

	protected void fadeInAnimation() {
		if (mLcMsgInfo == null) {
			return;
		}

		// Fixed at 300 ms whatever mDuration is.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
		valueAnimator.addUpdateListener(
				new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value = (Float) animation.getAnimatedValue();
						ViewHelper.setAlpha(mHolder.sdvContent, value);
					}
				});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mHolder.sdvContent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (mLcMsgInfo == null) {
					return;
				}
				// The gift number is cast to int, and counting always starts at 1.
				showNumAnim(1, (int) mLcMsgInfo.getGift().getGiftNum());
			}
		});
		valueAnimator.start();

	}

	/**
	 * Scales the view from 0 up to end over dur ms and fades it during the last stretch. The
	 * circle's alpha is 1.8 - value from 0.8 on, the star's is 2 - value from 1 on, and the final
	 * frame, where value equals end, sets alpha 0. For the circle at 1.5, alpha runs from 1.0 at
	 * 0.8 down to about 0.3 just before the end; the star at 1.7 does the same from 1.0.
	 */
	private void animation(final float end, long dur, final View view) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, end).setDuration(dur);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();

				ViewHelper.setScaleX(view, value);
				ViewHelper.setScaleY(view, value);
				if (view == mHolder.circleImgView) {
					if (value >= 0.8 && value < end) {
						ViewHelper.setAlpha(view, (float) (1.8 - value));
					} else if (value == end) {
						ViewHelper.setAlpha(view, 0);
					}
				} else {
					if (value >= 1 && value < end) {
						ViewHelper.setAlpha(view, 2 - value);
					} else if (value == end) {
						ViewHelper.setAlpha(view, 0);
					}
				}
			}

		});

		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				view.setVisibility(View.VISIBLE);
			}
		});
		animator.start();
	}

	/**
	 * Runs one 800 ms pulse of the number background per count and starts the next count from the
	 * end callback, so the counts play one after another. With giftNum 3 it shows 1, 2 and 3, then
	 * fades out after about 2.4 s. A giftNum of 0 or less still gets one pulse, because count 1
	 * already meets it.
	 */
	private void showNumAnim(final int count, final int giftNum) {
		if (mLcMsgInfo == null) {
			return;
		}

		// 100 is the cap and is shown as "Max" instead of the number.
		if (count == 100) {
			mHolder.tvNum.setText("Max");
		} else {
			mHolder.tvNum.setText(String.valueOf(count));
		}
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1.5f).setDuration(800);
		valueAnimator.addUpdateListener(
				new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value = (Float) animation.getAnimatedValue();
						ViewHelper.setScaleX(mHolder.numBgView, value);
						ViewHelper.setScaleY(mHolder.numBgView, value);
					}
				});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mHolder.animGiftBg.setVisibility(View.VISIBLE);

				// Within each pulse the circle starts 100 ms in and the star 200 ms in, both
				// restarting from scale 0.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						animation(1.5f, 700, mHolder.circleImgView);
					}
				}, 100);

				postDelayed(new Runnable() {
					@Override
					public void run() {
						animation(1.7f, 600, mHolder.starImgView);
					}
				}, 200);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Stops at whichever comes first, the gift number or 100.
				if (count >= 100 || count >= giftNum) {
					fadeOutAnimation();
				} else {
					showNumAnim(count + 1, giftNum);
				}
			}
		});
		valueAnimator.start();
	}

	private void showStarAnim() {
		mHolder.animGiftBg.setVisibility(View.VISIBLE);
		AnimationDrawable anim = (AnimationDrawable) mHolder.animGiftBg.getBackground();
		if (!anim.isRunning()) {
			anim.start();
		}
	}

	/**
	 * Holds the finished banner for a third of mDuration before fading, e.g. 4000 gives 1333 ms.
	 * Then hide removes the view and notifies the listener.
	 */
	protected void fadeOutAnimation() {
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
		anim.setStartOffset(mDuration / 3);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
					hide();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		startAnimation(anim);
	}

	/**
	 * Looks up each child once by id in the inflated layout, so later steps reuse the references.
	 */
	class ViewHolder {
		View root;
		LinearLayout llContent;
		AImageView sdvContent;
		ImageView ivBg;
		AImageView sdvPortrait;
		TextView tvName;
		StrokeTextView tvNum;
		RelativeLayout animGiftBg;
		LinearLayout numBgView;
		ImageView starImgView;
		ImageView circleImgView;

		ViewHolder(View view) {
			root = view;
			llContent = ButterKnife.findById(view, R.id.ll_content);
			sdvContent = ButterKnife.findById(view, R.id.sdv_content);
			ivBg = ButterKnife.findById(view, R.id.iv_bg);
			sdvPortrait = ButterKnife.findById(view, R.id.sdv_portrait);
			tvName = ButterKnife.findById(view, R.id.tv_name);
			tvNum = ButterKnife.findById(view, R.id.tv_num);
			animGiftBg = ButterKnife.findById(view, R.id.anim_gift_bg);
			numBgView = ButterKnife.findById(view, R.id.live_room_send_gift_num_bg);
			starImgView = ButterKnife.findById(view, R.id.anim_gift_star);
			circleImgView = ButterKnife.findById(view, R.id.anim_gift_circle);
		}
	}
}
