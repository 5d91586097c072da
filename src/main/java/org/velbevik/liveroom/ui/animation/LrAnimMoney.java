/*
 * Plays a money gift through the base holder on its own layout. show writes the amount with a ￥
 * sign, the sender name and the portrait, sizes the background after layout, and starts the slide.
 * Unlike the base, the pop step goes straight to the delayed fade-out, with no counting or star
 * frames. Each step continues only while the view is VISIBLE, which hide ends by setting GONE.
 */
package org.velbevik.liveroom.ui.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;

/**
 * 金额动画
 */
public class LrAnimMoney extends LrAnimGift {

    public LrAnimMoney(Context context) {
        super(context);
    }

    @Override
    protected View getView() {
        return inflate(getContext(), R.layout.item_lr_anim_money, null);
    }

    @Override
    public void show(LcMsgInfo model, int duration, ILrAnim.OnHideListener listener) {
        if ( model == null ) {
            hide();
            return;
        }
        mLcMsgInfo = model;
        mDuration = duration;
        mListener = listener;

        // Only gift type 1 fills the views and schedules the animation; other types leave nothing
        // scheduled.
        if (mLcMsgInfo.getGift().getGiftType() == 1) {
            mHolder.tvNum.setText("￥" + mLcMsgInfo.getGift().getGiftNum());
            mHolder.tvName.setText(mLcMsgInfo.getGift().getUsername());
            mHolder.sdvPortrait.showSmallImage(mLcMsgInfo.getGift().getUimgPath());

            mHolder.llContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mHolder.llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mHolder.ivBg.getLayoutParams();
                    rlp.width = getAutoWidth(mLcMsgInfo.getGift(), mHolder);
                    rlp.height = mHolder.ivBg.getHeight();
                    mHolder.ivBg.setLayoutParams(rlp);

                    // There is no subtype check here, so every laid-out money gift animates.
                    startAnim();
                }
            });
        }
    }

    @Override
    protected void moveAnimation() {
        if ( mLcMsgInfo == null ) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.gift_move);
        animation.setDuration(mDuration / 6);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // hide sets the view GONE, so a view hidden during the slide stops here instead of
                // popping.
                if ( getVisibility() == VISIBLE ) {
                    fadeInAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mHolder.root.startAnimation(animation);
        mHolder.sdvContent.setVisibility(View.INVISIBLE);
        mHolder.tvNum.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void fadeInAnimation() {
        if ( mLcMsgInfo == null ) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ani_gift);
        animation.setDuration(mDuration / 24);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHolder.tvNum.setVisibility(View.VISIBLE);
                mHolder.sdvContent.setVisibility(View.VISIBLE);
                // The image and amount are revealed before the visibility check, and the fade-out
                // starts only if the view was not hidden meanwhile.
                if ( getVisibility() == VISIBLE ) {
                    fadeOutAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The same animation object is started on both views, so the amount and the image pop
        // together.
        mHolder.tvNum.startAnimation(animation);
        mHolder.sdvContent.startAnimation(animation);
    }

}
