/*
 * Plays a gift in the centre of the screen. show loads the gift image, and only once it loads does
 * startAnim run the celebration view together with a spring that scales the image up from zero.
 * When the spring settles, the image is hidden and hide detaches the view and notifies the
 * listener. The base layout and holder are replaced, so mHolder stays null and the base slide,
 * count and fade steps are not used. The duration argument is not stored.
 */
package org.velbevik.liveroom.ui.animation;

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
import org.velbevik.liveroom.model.localbean.LcMsgInfo;

/**
 * 屏幕中央送花
 */
public class LrAnimGiftFull extends LrAnimGift {

    /**
     * These fields have no initializers, so the values set by initViewHolder during the super
     * constructor are kept.
     */
    CelebrateAnimationView mCelebrateAniView;
    AImageView mAivGift;

    public LrAnimGiftFull(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initViewHolder(getView());
    }

    @Override
    protected View getView() {
        return inflate(getContext(), R.layout.item_lr_anim_gift_full, null);
    }

    @Override
    protected void initViewHolder(View view) {
        removeAllViews();
        mAivGift = (AImageView) view.findViewById(R.id.aiv_gift);
        mCelebrateAniView = (CelebrateAnimationView) view.findViewById(R.id.celebrateAniView);
        addView(view);
    }

    @Override
    public void show(LcMsgInfo model, int duration, ILrAnim.OnHideListener listener) {
        if ( model == null ) {
            hide();
            return;
        }
        mLcMsgInfo = model;
        mListener = listener;

        mAivGift.setVisibility(View.VISIBLE);
        // A failed load hides the view at once, which still calls onHide so the queue moves on.
        mAivGift.setAutoImageUrl(mLcMsgInfo.getGift().getGiftimgPath(), 500, 80, "png", new OnResponse<ImageInfo>() {
            @Override
            public void onSuccess(ImageInfo response) {
                startAnim();
            }

            @Override
            public void onFailure() {
                hide();
            }
        });
    }

    /**
     * The spring runs from 0 to 1 and scales the image, so it grows from nothing. The low friction
     * lets it swing past full size before it settles.
     */
    @Override
    public void startAnim() {
        mCelebrateAniView.start();
        SpringSystem springSystem = SpringSystem.create();
        Spring spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(10, 2));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();
                if (mAivGift != null) {
                    mAivGift.setScaleX(value);
                    mAivGift.setScaleY(value);
                }
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                mAivGift.setVisibility(View.GONE);
                hide();
            }
        });
        spring.setEndValue(1);
    }

}
