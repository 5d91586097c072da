/*
 * Shows an entry banner for a joining user, choosing a VIP or a standard layout from the message's
 * VIP flag at construction. show() fills in the name; for standard users it also fills the rank
 * image and colors read from a JSON config, then starts the animation after the next layout pass.
 * moveAnimation plays the move over a quarter of the duration, shimmers for half the duration,
 * then fades out; hide() detaches the view and notifies the listener.
 */
package org.velbevik.newliveroom.ui.animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import org.velbevik.newliveroom.bean.LcMsgInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class LrAnimEnterRoom extends LrAnimGift {

	protected ViewHolder mHolder;

	private boolean isVip;
	public LrAnimEnterRoom(Context context, LcMsgInfo mLcMsgInfo) {
		super(context);
		// This flag must be set before getView and initViewHolder run, since both branch on it; a
		// null message or command counts as non-VIP.
		this.isVip = mLcMsgInfo != null && mLcMsgInfo.getCmd() != null && mLcMsgInfo.getCmd().isVipRights();
		initViewHolder(getView());
	}

	@Override
	protected void init() {
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected View getView() {
		if (isVip) {
			return inflate(getContext(), R.layout.item_lr_anim_vip_enter_room, null);
		} else {
			return inflate(getContext(), R.layout.item_lr_anim_enter_room, null);
		}
	}

	@Override
	protected void initViewHolder(View root) {
		// Clears any earlier root so that repeated initialisation does not stack layouts.
		removeAllViews();
		mHolder = new ViewHolder();
		mHolder.root = root;

		// The VIP layout binds only the shimmer and the name, leaving sdvTag, levelBg and
		// levelUserHint null; show() uses those three only on the non-VIP branch.
		if (isVip) {
			mHolder.shimmerFrameLayout = (ShimmerFrameLayout) root.findViewById(R.id.shimmer_layout);
			mHolder.tvName = (TextView) root.findViewById(R.id.tv_name);
		} else {
			mHolder.shimmerFrameLayout = (ShimmerFrameLayout) root.findViewById(R.id.shimmer_layout);
			mHolder.tvName = (TextView) root.findViewById(R.id.tv_name);
			mHolder.sdvTag = (AImageView) root.findViewById(R.id.sdv_tag);
			mHolder.levelBg = root.findViewById(R.id.live_room_level_user_bg);
			mHolder.levelUserHint = (TextView) root.findViewById(R.id.live_room_level_user_hint);
		}

		addView(mHolder.root);
	}

	@Override
	public void show(LcMsgInfo mLcMsgInfo, int mDuration, OnHideListener mListener) {
		// A null message hides the banner at once, which also fires any listener already set.
		if(mLcMsgInfo == null) {
			hide();
			return;
		}
		this.mLcMsgInfo = mLcMsgInfo;
		this.mDuration = mDuration;
		this.mListener = mListener;

		if (isVip) {
			mHolder.tvName.setText(String.format(Locale.CHINA, "%s 进入直播间", mLcMsgInfo.getCmd().getUsername()));
		} else {
			mHolder.tvName.setText(mLcMsgInfo.getCmd().getUsername());
			mHolder.sdvTag.showSmallImage(mLcMsgInfo.getCmd().getRankPath(), true);
			// mutate() keeps the color change from reaching other views that share this
			// background's state; the cast requires a GradientDrawable background.
			GradientDrawable drawable = (GradientDrawable) mHolder.levelBg.getBackground().mutate();
			String configInfo = mLcMsgInfo.getCmd().getConfigInfo();
			// configInfo holds hex colors without '#', such as bgColor "ff6600" → "#ff6600"; a
			// missing key or a bad color is caught, but a background color already set stays if
			// only fontColor fails.
			try {
				JSONObject jsonObject = new JSONObject(configInfo);
				drawable.setColor(Color.parseColor("#"+jsonObject.getString("bgColor")));
				mHolder.levelBg.setBackground(drawable);
				String fontColor = "#" + jsonObject.getString("fontColor");
				mHolder.tvName.setTextColor(Color.parseColor(fontColor));
				mHolder.levelUserHint.setTextColor(Color.parseColor(fontColor));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		// Starting waits for layout so the banner is measured first; the listener removes itself
		// so the animation starts once.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				startAnim();
			}
		});
	}

	@Override
	public void hide() {
		// Clearing the message makes a later moveAnimation return early.
		mLcMsgInfo = null;
		setVisibility(GONE);
		clearAnimation();
		mHolder.shimmerFrameLayout.stopShimmerAnimation();
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (mListener != null) {
			mListener.onHide();
			// The listener is cleared so that onHide fires at most once per show.
			mListener = null;
		}
	}

	@Override
	protected void moveAnimation() {
		if (mLcMsgInfo == null)
			return;

		// Example with mDuration 4000: the move takes 1000 ms, the shimmer cycles run 1000 ms with
		// 2 repeats, and after 2000 ms the shimmer stops and the fade-out begins.
		mHolder.shimmerFrameLayout.setDuration(mDuration/4);
		mHolder.shimmerFrameLayout.setRepeatCount(2);

		Animation mMoveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.gift_move);
		mMoveAnimation.setDuration(mDuration/4);
		mMoveAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// hide() sets GONE, so a banner hidden during the move skips the shimmer and the
				// fade.
				if (getVisibility()==VISIBLE) {
					mHolder.shimmerFrameLayout.startShimmerAnimation();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mHolder.shimmerFrameLayout.stopShimmerAnimation();
							fadeOutAnimation();
						}
					}, mDuration/2);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		startAnimation(mMoveAnimation);
	}

	private class ViewHolder {

		View root;
		ShimmerFrameLayout shimmerFrameLayout;
		TextView tvName;
		AImageView sdvTag;
		View levelBg;
		TextView levelUserHint;

	}

}
