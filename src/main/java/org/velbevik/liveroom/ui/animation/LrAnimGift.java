/*
 * Plays one gift message as a chain of view animations inside a full-size frame. show fills the
 * holder views from the gift and waits for the first layout pass to size the background. startAnim
 * then slides the content in, pops the gift image, counts the number up with a spring while star
 * frames run, and fades the whole view out. hide detaches the view and notifies the listener.
 * mLcMsgInfo doubles as a live flag: hide clears it and most steps return when it is null, so a
 * hidden view stops its chain.
 */
package org.velbevik.liveroom.ui.animation;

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
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;

public class LrAnimGift extends FrameLayout implements ILrAnim {
    protected boolean mIsEnableAnim;
    protected ViewHolder mHolder;
    protected LcMsgInfo mLcMsgInfo;
    /**
     * Time budget in milliseconds that the steps divide by integer division. For 4000, the slide
     * takes 666, the pop 166, and the fade-out waits 1333 and then runs 1000.
     */
    protected int mDuration;
    /**
     * Set by show and cleared by hide right after it is called, so one show reports onHide at most
     * once.
     */
    protected ILrAnim.OnHideListener mListener;

    public LrAnimGift(Context context) {
        super(context);
        init();
    }

    public LrAnimGift(Context context, boolean isEnableAnim) {
        super(context);
        mIsEnableAnim = isEnableAnim;
        init();
    }

    /**
     * Runs from the constructor, so a subclass's overrides of getView and initViewHolder run
     * before that subclass's constructor body.
     */
    protected void init() {
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initViewHolder(getView());
    }

    protected View getView() {
        return inflate(getContext(), R.layout.item_lr_anim_gift, null);
    }

    protected void initViewHolder(View view) {
        // Clears earlier content so a repeated call replaces the holder instead of stacking views.
        removeAllViews();
        mHolder = new ViewHolder(view);
        addView(mHolder.root);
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
        // Only gift type 2 fills the views and schedules the animation; for any other type nothing
        // further happens here.
        if (mLcMsgInfo.getGift().getGiftType() == 2) {
            mHolder.tvNum.setText("X1");
            mHolder.tvName.setText(mLcMsgInfo.getGift().getUsername());
            mHolder.sdvContent.showSmallImage(mLcMsgInfo.getGift().getGiftimgPath());
            mHolder.sdvPortrait.showSmallImage(mLcMsgInfo.getGift().getUimgPath());

            // The background width is built from measured widths, which are zero before layout, so
            // sizing waits for the first global layout.
            mHolder.llContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // hide may have run before layout, in which case there is nothing to size or
                    // animate.
                    if ( mLcMsgInfo == null ) {
                        return;
                    }
                    // Removed first so the layout pass caused by setLayoutParams below does not
                    // run this again.
                    mHolder.llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // The cast needs ivBg to sit in a RelativeLayout. The height keeps its
                    // measured value, so only the width changes.
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mHolder.ivBg.getLayoutParams();
                    rlp.width = getAutoWidth(mLcMsgInfo.getGift(), mHolder);
                    rlp.height = mHolder.ivBg.getHeight();
                    mHolder.ivBg.setLayoutParams(rlp);

                    // Subtype 1 animates; any other subtype is hidden at once, which still calls
                    // onHide so the caller can move on.
                    if ( mLcMsgInfo.getGift().getGiftSubType() == 1 ) {
                        startAnim();
                    } else {
                        hide();
                    }
                }
            });
        }
    }

    @Override
    public void hide() {
        mLcMsgInfo = null;
        setVisibility(GONE);
        clearAnimation();
        if ( getParent() != null ) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if ( mListener != null ) {
            mListener.onHide();
            mListener = null;
        }
    }

    @Override
    public void startAnim() {
        moveAnimation();
    }

    /**
     * Widens the background past llContent. With llContent 300 by 80, sdvContent 60 and tvNum 50,
     * type 2 gives 300 + 60 + 50 + 20 = 430, type 1 gives 300 - 16 = 284, and other types keep
     * 300. Null input gives 0.
     */
    protected int getAutoWidth(GiftInfo giftInfo, ViewHolder holder) {
        if (giftInfo == null || holder == null) {
            return 0;
        }
        int width = holder.llContent.getWidth();
        int height = holder.llContent.getHeight();
        if (giftInfo.getGiftType() == 2) {
            width = width + holder.sdvContent.getWidth() + holder.tvNum.getWidth() + height / 4;
        } else if (giftInfo.getGiftType() == 1) {
            width = width - height / 5;
        }
        return width;
    }

    /**
     * First step: slides the root in over a sixth of the duration, keeping the gift image and
     * count hidden until the pop step shows them.
     */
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
                fadeInAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mHolder.root.startAnimation(animation);
        mHolder.root.setVisibility(View.VISIBLE);
        mHolder.sdvContent.setVisibility(View.INVISIBLE);
        mHolder.tvNum.setVisibility(View.INVISIBLE);
    }

    /**
     * Pops the gift image over a twenty-fourth of the duration. At its end the image and count
     * appear, and the counting and the star frames start together.
     */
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
                if ( mLcMsgInfo == null ) {
                    return;
                }
                mHolder.tvNum.setVisibility(View.VISIBLE);
                mHolder.sdvContent.setVisibility(View.VISIBLE);
                showNumAnim(1, (int) mLcMsgInfo.getGift().getGiftNum());
                showStarAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mHolder.sdvContent.startAnimation(animation);
    }

    /**
     * Shows one count and bounces it: each step makes a fresh spring from 0 to 1 and scales the
     * text to 2 minus its value, so the text shrinks from double size and wobbles. When it rests
     * the next number follows, so an end of 3 shows X1, X2, X3 and then fades out; an end of 1 or
     * less shows only X1.
     */
    private void showNumAnim(final int num, final int endNum) {
        if ( mLcMsgInfo == null ) {
            return;
        }
        // Counting stops at 100, which is shown as Max instead of a number.
        if (num == 100) {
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
                float value = (float) spring.getCurrentValue();
                mHolder.tvNum.setScaleX(2f - value);
                mHolder.tvNum.setScaleY(2f - value);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                if (num < 100 && num < endNum) {
                    showNumAnim(num + 1, endNum);
                } else {
                    fadeOutAnimation();
                }
            }
        });
        spring.setEndValue(1);
    }

    /**
     * The animGift background must be an AnimationDrawable; it is started only if it is not
     * already running.
     */
    private void showStarAnim() {
        mHolder.animGift.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable;
        animationDrawable = (AnimationDrawable) mHolder.animGift.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * Holds the final state for a third of the duration, fades the whole view over a quarter, and
     * then calls hide.
     */
    protected void fadeOutAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        animation.setStartOffset(mDuration / 3);
        animation.setDuration(mDuration / 4);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        startAnimation(animation);
    }

    /**
     * Looks up the children by id once. LrAnimMoney reads its own layout through this holder, so
     * that layout carries the same ids and view types for the members it uses.
     */
    class ViewHolder {
        View root;
        LinearLayout llContent;
        AImageView sdvContent;
        ImageView ivBg;
        AImageView sdvPortrait;
        TextView tvName;
        TextView tvDescription;
        StrokeTextView tvNum;
        View animGift;//星星动画背景

        ViewHolder(View root) {
            this.root = root;
            llContent = (LinearLayout) ButterKnife.findById(root, R.id.ll_content);
            sdvContent = (AImageView) ButterKnife.findById(root, R.id.sdv_content);
            ivBg = (ImageView) ButterKnife.findById(root, R.id.iv_bg);
            sdvPortrait = (AImageView) ButterKnife.findById(root, R.id.sdv_portrait);
            tvName = (TextView) ButterKnife.findById(root, R.id.tv_name);
            tvDescription = (TextView) ButterKnife.findById(root, R.id.tv_description);
            tvNum = (StrokeTextView) ButterKnife.findById(root, R.id.tv_num);
            animGift = ButterKnife.findById(root, R.id.anim_gift);
        }
    }


}
