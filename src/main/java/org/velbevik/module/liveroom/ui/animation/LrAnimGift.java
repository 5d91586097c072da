/*
 * Plays the regular gift banner: portrait, sender name, gift image and an "X n" counter over a
 * background stretched to fit. show binds the message, and after llContent is laid out it sizes
 * the background and then either starts the chain or hides. The chain runs moveAnimation (slide
 * in), then fadeInAnimation (the gift image pops in), then showNumAnim counting up with one spring
 * per step alongside a frame-by-frame star animation, then fadeOutAnimation, then hide. mLcMsgInfo
 * doubles as a "still showing" flag: hide sets it to null, and the steps that check it return
 * early. Subclasses override init, getView, initViewHolder, show and moveAnimation to reuse the
 * rest.
 */
package org.velbevik.module.liveroom.ui.animation;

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

import com.dalvofen.ajframe.view.AImageView;
import com.belnoro.android.support.frame.view.StrokeTextView;
import com.example.ajhttp.retrofit.module.liveroom.bean.GiftInfo;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;

public class LrAnimGift extends FrameLayout implements ILrAnim {

    protected boolean mIsEnableAnim;

    protected ViewHolder mHolder;
    protected LcMsgInfo mLcMsgInfo;
    /**
     * Total time budget in milliseconds; each phase is a fraction of it.
     */
    protected int mDuration;
    protected OnHideListener mListener;

    public LrAnimGift(Context context) {
        super(context);
        // init() runs inside the constructor, so a subclass override runs before that subclass's
        // own field initializers.
        init();
    }

    public LrAnimGift(Context context, boolean isEnableAnim) {
        super(context);
        mIsEnableAnim = isEnableAnim;
        init();
    }

    protected void init() {
        // Fills the parent so the banner can slide within the whole area.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initViewHolder(getView());
    }

    protected View getView() {
        return inflate(getContext(), R.layout.item_lr_anim_gift, null);
    }

    protected void initViewHolder(View item) {
        removeAllViews();
        mHolder = new ViewHolder(item);
        addView(mHolder.root);
    }

    @Override
    public void show(LcMsgInfo lcMsgInfo, int duration, OnHideListener listener) {
        if (lcMsgInfo == null) {
            hide();
        } else {
            mLcMsgInfo = lcMsgInfo;
            mDuration = duration;
            mListener = listener;

            // Only gift type 2 is bound here; for other gift types show just stores the message
            // and listener, and nothing starts.
            if (mLcMsgInfo.getGift().getGiftType() == 2) {
                mHolder.tvNum.setText("X1");
                mHolder.tvName.setText(mLcMsgInfo.getGift().getUsername());
                mHolder.sdvContent.setCheckedImageUrl(mLcMsgInfo.getGift().getGiftimgPath(), 200, 80, "png");
                mHolder.sdvPortrait.setCheckedImageUrl(mLcMsgInfo.getGift().getUimgPath(), 200, 80, "jpg");

                // Waits for llContent to be laid out so getAutoWidth reads real widths.
                ViewTreeObserver vto = mHolder.llContent.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A banner hidden before its first layout does nothing here.
                        if (mLcMsgInfo == null) return;

                        mHolder.llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mHolder.ivBg.getLayoutParams();
                        // The width comes from getAutoWidth; the height is fixed at the
                        // background's current measured height.
                        param.width = getAutoWidth(mLcMsgInfo.getGift(), mHolder);
                        param.height = mHolder.ivBg.getHeight();
                        mHolder.ivBg.setLayoutParams(param);

                        // Sub type 1 animates; any other sub type hides right after sizing, which
                        // still reports onHide.
                        if (mLcMsgInfo.getGift().getGiftSubType() == 1) {
                            startAnim();
                        } else {
                            hide();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void hide() {
        // Cleared first so callbacks still in flight (layout, fade-in end, counter) stop at their
        // null check.
        mLcMsgInfo = null;
        setVisibility(GONE);
        clearAnimation();
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
        if (mListener != null) {
            mListener.onHide();
            mListener = null;
        }
    }

    @Override
    public void startAnim() {
        moveAnimation();
    }

    /**
     * Example with llContent 300 by 80, sdvContent 60 wide and tvNum 40 wide: gift type 2 gives
     * 300+60+40+20=420, gift type 1 gives 300-16=284, and any other type gives 300. A null
     * argument gives 0.
     */
    protected int getAutoWidth(GiftInfo info, ViewHolder holder) {
        if (info == null || holder == null) {
            return 0;
        }
        int width = holder.llContent.getWidth();
        int height = holder.llContent.getHeight();
        if (info.getGiftType() == 2) {
            width = width + holder.sdvContent.getWidth() + holder.tvNum.getWidth() + height / 4;
        } else if (info.getGiftType() == 1) {
            width = width - height / 5;
        }
        return width;
    }

    protected void moveAnimation() {
        if (mLcMsgInfo == null) return;

        Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.gift_move);
        // One sixth of the total; at 6000 ms the slide takes 1000 ms.
        ani.setDuration(mDuration / 6);
        ani.setAnimationListener(new Animation.AnimationListener() {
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
        // The root is shown while the gift image and counter stay invisible until the fade-in
        // ends.
        mHolder.root.startAnimation(ani);
        mHolder.root.setVisibility(VISIBLE);
        mHolder.sdvContent.setVisibility(INVISIBLE);
        mHolder.tvNum.setVisibility(INVISIBLE);
    }

    protected void fadeInAnimation() {
        if (mLcMsgInfo == null) {
            return;
        }
        Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.ani_gift);
        // One twenty-fourth of the total; at 6000 ms that is 250 ms.
        ani.setDuration(mDuration / 24);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mLcMsgInfo == null) return;
                mHolder.tvNum.setVisibility(VISIBLE);
                mHolder.sdvContent.setVisibility(VISIBLE);
                // The gift count is cast to int and becomes the last step of the counter.
                showNumAnim(1, (int)mLcMsgInfo.getGift().getGiftNum());
                showStarAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mHolder.sdvContent.startAnimation(ani);
    }

    /**
     * Each step sets the label, then drives a fresh spring from its resting value of 0 to 1, so
     * the scale 2-value shrinks from 2 back to about 1 with a bounce. Rest triggers the next step.
     * Example: total 3 shows X1, X2, X3 and then fades out; total 0 or 1 shows only X1; total 250
     * stops at the 100th step, shown as Max.
     */
    private void showNumAnim(final int num, final int total) {
        if (mLcMsgInfo == null) {
            return;
        }
        if (num == 100) { // 约定中 100 表示 max
            mHolder.tvNum.setText("Max");
        } else {
            mHolder.tvNum.setText("X" + num);
        }
        SpringSystem springSystem = SpringSystem.create();
        Spring spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(16, 4));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float)spring.getCurrentValue();
                mHolder.tvNum.setScaleX(2 - value);
                mHolder.tvNum.setScaleY(2 - value);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                // Continues while below both the cap of 100 and the total; otherwise the count is
                // done.
                if (num < 100 && num < total) {
                    showNumAnim(num + 1, total);
                } else {
                    fadeOutAnimation();
                }
            }
        });
        spring.setEndValue(1);
    }

    private void showStarAnim() {
        mHolder.animGift.setVisibility(VISIBLE);
        // The anim_gift background must be an AnimationDrawable or this cast throws. It is started
        // only when not running, so it is not restarted mid-loop.
        AnimationDrawable animationDrawable = (AnimationDrawable)mHolder.animGift.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * Applies to the whole view, with no null check. At 6000 ms it waits 2000 ms, fades over 1500
     * ms, and then hides.
     */
    protected void fadeOutAnimation() {
        Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        ani.setStartOffset(mDuration / 3);
        ani.setDuration(mDuration / 4);
        ani.setAnimationListener(new Animation.AnimationListener() {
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
        startAnimation(ani);
    }

    class ViewHolder {
        View root;
        LinearLayout llContent;
        AImageView sdvContent;
        ImageView ivBg;
        AImageView sdvPortrait;
        TextView tvName;
        TextView tvDescription;
        StrokeTextView tvNum;
        View animGift;

        public ViewHolder(View root) {
            this.root = root;
            // ButterKnife.findById looks each child up by id and returns it typed, with no
            // explicit cast.
            llContent = ButterKnife.findById(root, R.id.ll_content);
            sdvContent = ButterKnife.findById(root, R.id.sdv_content);
            ivBg = ButterKnife.findById(root, R.id.iv_bg);
            sdvPortrait = ButterKnife.findById(root, R.id.sdv_portrait);
            tvName = ButterKnife.findById(root, R.id.tv_name);
            tvDescription = ButterKnife.findById(root, R.id.tv_description);
            tvNum = ButterKnife.findById(root, R.id.tv_num);
            animGift = ButterKnife.findById(root, R.id.anim_gift);
        }
    }
}
