/*
 * Shows a money gift. show fills in the amount, the sender name and the portrait, then waits for
 * the first layout pass to size the background to the content before starting the animation. The
 * overridden moveAnimation leads into fadeInAnimation, which leads into fadeOutAnimation. Each
 * step's length is a fraction of the duration given to show, and each step goes on only while this
 * view is still visible.
 */
package org.velbevik.module.liveroom.ui.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;

public class LrAnimMoney extends LrAnimGift {

    public LrAnimMoney(Context context) {
        super(context);
    }

    @Override
    protected View getView() {
        return inflate(getContext(), R.layout.item_lr_anim_money, null);
    }

    @Override
    public void show(LcMsgInfo lcMsgInfo, int duration, OnHideListener listener) {
        if (lcMsgInfo == null) {
            hide();
        } else {
            this.mLcMsgInfo = lcMsgInfo;
            this.mDuration = duration;
            this.mListener = listener;

            // Only gift type 1 is filled in and animated. For any other gift type the fields are
            // stored, but nothing is started here.
            if (mLcMsgInfo.getGift().getGiftType()
                    == 1) {
                mHolder.tvNum.setText("￥" + mLcMsgInfo.getGift().getGiftNum());
                mHolder.tvName.setText(mLcMsgInfo.getGift().getUsername());
                mHolder.sdvPortrait.setCheckedImageUrl(mLcMsgInfo.getGift().getUimgPath(), 200, 80, "jpg");

                ViewTreeObserver vto = mHolder.llContent.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //唯一的一次移除layout监听
                        mHolder.llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // The listener is removed first, so resizing ivBg, which triggers another
                        // layout pass, does not run this block again. The height is pinned to the
                        // measured pixel height so that only the width changes.
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mHolder.ivBg.getLayoutParams();
                        param.width = LrAnimMoney.this.getAutoWidth(mLcMsgInfo.getGift(), mHolder);
                        param.height = mHolder.ivBg.getHeight();
                        mHolder.ivBg.setLayoutParams(param);
                        startAnim();
                    }
                });
            }
        }
    }

    @Override
    protected void moveAnimation() {
        if (mLcMsgInfo != null) {
            // 设置动画
            Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.gift_move);
            // The slide takes a sixth of the display time; with integer division, 4000 / 6 gives
            // 666 ms.
            ani.setDuration(mDuration / 6);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (getVisibility() == View.VISIBLE) {
                        fadeInAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // 运行动画
            mHolder.root.startAnimation(ani);
            // The amount and the gift image stay hidden during the slide and are shown again when
            // the fade-in ends.
            mHolder.sdvContent.setVisibility(View.INVISIBLE);
            mHolder.tvNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void fadeInAnimation() {
        if (mLcMsgInfo != null) {
            // 设置动画
            Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.ani_gift);
            // The fade-in takes a twenty-fourth of the display time: 4000 gives 166 ms and 2000
            // gives 83 ms.
            ani.setDuration(mDuration / 24);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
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

            // The same Animation object runs on both views, so they fade in together.
            mHolder.tvNum.startAnimation(ani);
            mHolder.sdvContent.startAnimation(ani);
        }
    }
}
