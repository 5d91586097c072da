/*
 * Plays a full-screen gift. The gift image is loaded first, and only when it has loaded does a
 * celebration view run together with a spring that scales the image up; the view hides when the
 * spring comes to rest. A failed load hides at once, so the listener still gets onHide. Timing
 * comes from the spring's tension and friction, not from the duration argument, which show does
 * not store.
 */
package org.velbevik.module.liveroom.ui.animation;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvofen.ajframe.listener.OnResponse;
import com.dalvofen.ajframe.view.AImageView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.widget.anim.CelebrateAnimationView;

public class LrAnimGiftFull extends LrAnimGift {

    /**
     * No initializers, for the same reason as any field set from init(): they are assigned while
     * the superclass constructor runs.
     */
    AImageView mAivGift;
    CelebrateAnimationView mCelebrateAniView;

    public LrAnimGiftFull(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initViewHolder(getView());
    }

    @Override
    protected View getView() {
        return inflate(getContext(), R.layout.item_lr_anim_gift_full, null);
    }

    @Override
    protected void initViewHolder(View item) {
        removeAllViews();
        // Uses its own fields instead of the parent's holder, so the parent's mHolder stays null;
        // startAnim is overridden, so the inherited chain that reads mHolder is never entered.
        mAivGift = (AImageView) item.findViewById(R.id.aiv_gift);
        mCelebrateAniView = (CelebrateAnimationView) item.findViewById(R.id.celebrateAniView);
        addView(item);
    }

    @Override
    public void show(LcMsgInfo lcMsgInfo, int duration, OnHideListener listener) {
        if (lcMsgInfo == null) {
            hide();
        } else {
            mLcMsgInfo = lcMsgInfo;
            mListener = listener;

            mAivGift.setVisibility(View.VISIBLE);
            // Starting only in the load callback means the image is never animated before its
            // bitmap exists.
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
    }

    @Override
    public void startAnim() {
        mCelebrateAniView.start();

        SpringSystem springSystem = SpringSystem.create();
        Spring spring = springSystem.createSpring();
        // Low friction makes the scale overshoot 1 and bounce before it settles.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(10, 2));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float)spring.getCurrentValue();
                if (mAivGift != null) {
                    mAivGift.setScaleX(value);
                    mAivGift.setScaleY(value);
                }
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                // The image is hidden before hide so it does not linger if this view is shown
                // again.
                mAivGift.setVisibility(View.GONE);
                hide();
            }
        });
        spring.setEndValue(1);
    }
}
