/*
 * Full-screen gift variant. It inflates its own layout, keeps only the gift image and celebration
 * view, and on show loads the gift image. A successful load starts the celebration plus a spring
 * that scales the image, and once the spring comes to rest the inherited fade-out runs and hides.
 * A failed load hides at once, so the listener can move on.
 */
package org.velbevik.newliveroom.ui.animation;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.view.AImageView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;

public class LrAnimGiftFull extends LrAnimGift {
	/**
	 * Assigned by initViewHolder while the super constructor runs; a field initializer here would
	 * run afterwards and overwrite them.
	 */
	CelebrateAnimationView mCelebrateAniView;
	AImageView mAivGift;

	public LrAnimGiftFull(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		View view = getView();
		initViewHolder(view);
	}

	@Override
	protected View getView() {
		return inflate(getContext(), R.layout.item_lr_anim_gift_full, null);
	}

	/**
	 * No ViewHolder is built, so mHolder stays null; show, startAnim, fadeOutAnimation and hide as
	 * used here never read it.
	 */
	@Override
	protected void initViewHolder(View view) {
		removeAllViews();
		mAivGift = (AImageView) view.findViewById(R.id.aiv_gift);
		mCelebrateAniView = (CelebrateAnimationView) view.findViewById(R.id.celebrateAniView);
		addView(view);
	}

	@Override
	public void show(final LcMsgInfo lcMsgInfo, int duration, final ILrAnim.OnHideListener listener) {
		if (lcMsgInfo == null) {
			hide();
			return;
		}

		mLcMsgInfo = lcMsgInfo;
		mListener = listener;

		mAivGift.setVisibility(View.VISIBLE);
		mAivGift.setAutoImageUrl(lcMsgInfo.getGift().getGiftimgPath(), 500, 80, "png", new OnResponse<ImageInfo>() {
			@Override
			public void onSuccess(ImageInfo data) {
				startAnim();
			}

			@Override
			public void onFailure() {
				hide();
			}
		});
	}

	@Override
	public void startAnim() {
		mCelebrateAniView.start();

		SpringSystem systems = SpringSystem.create();
		Spring mSpring = systems.createSpring();
		// Tension 10 with friction 2 is lightly damped, so the scale overshoots 1 and oscillates
		// before settling.
		SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(10, 2);
		mSpring.setSpringConfig(config);
		mSpring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				float currentValue = (float) spring.getCurrentValue();
				if (mAivGift != null) {
					mAivGift.setScaleX(currentValue);
					mAivGift.setScaleY(currentValue);
				}
			}

			@Override
			public void onSpringAtRest(Spring spring) {
				fadeOutAnimation();
			}
		});
		mSpring.setEndValue(1f);
	}
}
