/*
 * Shows a banner for a user entering the room. The VIP layout holds a name line, and the plain
 * layout adds a rank image. show() fills the views and calls startAnim() once the next layout is
 * done. moveAnimation() plays gift_move, then shimmers, then calls fadeOutAnimation(). hide() can
 * end this at any point; it detaches the view and notifies the listener once.
 */
package org.velbevik.liveroom.ui.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnoro.android.support.frame.view.AImageView;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;
import org.velbevik.newliveroom.ui.animation.ShimmerFrameLayout;

public class LrAnimEnterRoom extends LrAnimGift {
	protected ViewHolder mHolder;

	private boolean isVip;

	public LrAnimEnterRoom(Context context, LcMsgInfo msgInfo) {
		super(context);

		// isVip must be known before getView() picks a layout, so the holder is built only after
		// it is set.
		isVip = msgInfo != null && msgInfo.getCmd() != null && msgInfo.getCmd().isVipRights();
		initViewHolder(getView());
	}

	@Override
	protected void init() {
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected View getView() {
		return isVip ? inflate(getContext(), R.layout.item_lr_anim_vip_enter_room, null)
				: inflate(getContext(), R.layout.item_lr_anim_enter_room, null);
	}

	@Override
	protected void initViewHolder(View root) {
		// Clears earlier children so only the inflated root remains; in the VIP layout sdvTag is
		// not looked up and stays null.
		removeAllViews();

		mHolder = new ViewHolder();
		mHolder.root = root;
		if (isVip) {
			mHolder.shimmerFrameLayout = (ShimmerFrameLayout) root.findViewById(R.id.shimmer_layout);
			mHolder.tvName = (TextView) root.findViewById(R.id.tv_name);
		} else {
			mHolder.shimmerFrameLayout = (ShimmerFrameLayout) root.findViewById(R.id.shimmer_layout);
			mHolder.tvName = (TextView) root.findViewById(R.id.tv_name);
			mHolder.sdvTag = (AImageView) root.findViewById(R.id.sdv_tag);
		}
		addView(mHolder.root);
	}

	@Override
	public void show(LcMsgInfo mLcMsgInfo, int mDuration, final OnHideListener mListener) {
		// A null message dismisses the banner at once, firing any listener stored by an earlier
		// show.
		if (mLcMsgInfo == null) {
			hide();
			return;
		}
		this.mLcMsgInfo = mLcMsgInfo;
		this.mDuration = mDuration;
		this.mListener = mListener;

		if (isVip) {
			mHolder.tvName.setText(String.format(Locale.CHINA, "%s 进入直播间", this.mLcMsgInfo.getCmd().getUsername()));
		} else {
			mHolder.tvName.setText(this.mLcMsgInfo.getCmd().getUsername());
			mHolder.sdvTag.showSmallImage(this.mLcMsgInfo.getCmd().getRankPath(), true);
		}

		// 布局完成后开始动画
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing itself first makes startAnim run once, after the new text has been laid
				// out.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				startAnim();
			}
		});
	}

	@Override
	public void hide() {
		// Clearing the message makes a later moveAnimation return early; nulling the listener
		// after the call keeps repeated hides from notifying twice.
		mLcMsgInfo = null;
		setVisibility(View.GONE);

		clearAnimation();
		mHolder.shimmerFrameLayout.stopShimmerAnimation();

		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);

		if (mListener != null) {
			mListener.onHide();
			mListener = null;
		}
	}

	@Override
	protected void moveAnimation() {
		if (mLcMsgInfo == null) {
			return;
		}

		// With mDuration in ms, e.g. 4000, the move takes 1000, each shimmer cycle takes 1000, and
		// the shimmer is stopped 2000 after the move ends, so fade-out starts at about 3000.
		mHolder.shimmerFrameLayout.setDuration(mDuration / 4);   // 闪亮动画的持续时间
		mHolder.shimmerFrameLayout.setRepeatCount(2);            // 闪亮动画的次数

		Animation move = AnimationUtils.loadAnimation(getContext(), R.anim.gift_move);
		move.setDuration(mDuration / 4);
		move.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Skips shimmer and fade-out when the banner was hidden during the move.
				if (getVisibility() == VISIBLE) {
					mHolder.shimmerFrameLayout.startShimmerAnimation();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mHolder.shimmerFrameLayout.stopShimmerAnimation();

							fadeOutAnimation();
						}
					}, mDuration / 2);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		startAnimation(move);
	}

	/**
	 * sdvTag is filled only for the non-VIP layout.
	 */
	private class ViewHolder {
		View root;
		ShimmerFrameLayout shimmerFrameLayout;
		TextView tvName;
		AImageView sdvTag;
	}
}
