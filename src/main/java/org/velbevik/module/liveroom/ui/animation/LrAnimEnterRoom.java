/*
 * Plays a user's room-entry strip: the name and a rank image slide in, shimmer, then fade out, and
 * the view removes itself. It reuses LrAnimGift's life cycle. show stores the message, duration
 * and listener, then waits for the next global layout to call the inherited startAnim, which runs
 * the moveAnimation override here. The end of the slide starts the shimmer and, after a delay, the
 * inherited fadeOutAnimation, which ends in hide. Example with a duration of 4000 ms: the slide
 * takes 1000 ms, the shimmer runs 2000 ms, and the fade waits 1333 ms and then lasts 1000 ms.
 */
package org.velbevik.module.liveroom.ui.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.newliveroom.ui.animation.ShimmerFrameLayout;

/**
 * 进入聊天室动画
 */
public class LrAnimEnterRoom extends LrAnimGift {

    /**
     * Hides the parent's holder field, so the parent's holder stays null in this class. It must
     * have no initializer: it is set while the superclass constructor runs init(), and an
     * initializer would run afterwards and reset it to null.
     */
    protected ViewHolder mHolder;

    public LrAnimEnterRoom(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Wrap-content, unlike the parent's match-parent, so the strip takes only the size of its
        // contents.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        initViewHolder(getView());
    }

    @Override
    protected View getView() {
        return inflate(getContext(), R.layout.item_lr_anim_enter_room, null);
    }

    @Override
    protected void initViewHolder(View item) {
        // Clears any earlier child so only the freshly inflated root is hosted.
        removeAllViews();

        mHolder = new ViewHolder();
        mHolder.root = item;
        mHolder.shimmerFrameLayout = (ShimmerFrameLayout) item.findViewById(R.id.shimmer_layout);
        mHolder.sdvTag = (AImageView) item.findViewById(R.id.sdv_tag);
        mHolder.tvName = (TextView) item.findViewById(R.id.tv_name);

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

            // getCmd() must not be null for an entry message.
            mHolder.tvName.setText(mLcMsgInfo.getCmd().getUsername());
            mHolder.sdvTag.setAutoImageUrl(mLcMsgInfo.getCmd().getRankPath(), 200, 80, "png");

            // Starting after layout means the view has been measured; the listener removes itself,
            // so it fires once per show. If the view is never laid out, the animation never
            // starts.
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    startAnim();
                }
            });
        }
    }

    @Override
    public void hide() {
        // Clearing the message first makes moveAnimation return early if it is called after hide.
        mLcMsgInfo = null;
        setVisibility(GONE);
        clearAnimation();
        mHolder.shimmerFrameLayout.stopShimmerAnimation();
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
        // The listener is cleared after it is called, so a second hide does not report onHide
        // again.
        if (mListener != null) {
            mListener.onHide();
            mListener = null;
        }
    }

    @Override
    protected void moveAnimation() {
        if (mLcMsgInfo == null) return;

        // A quarter of the total per shimmer pass, repeated twice more; at 4000 ms each pass lasts
        // 1000 ms.
        mHolder.shimmerFrameLayout.setDuration(mDuration / 4);
        // 重复次数
        mHolder.shimmerFrameLayout.setRepeatCount(2);

        Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.gift_move);
        ani.setDuration(mDuration / 4);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A strip already hidden (GONE) stops here instead of shimmering again.
                if (getVisibility() == VISIBLE) {
                    mHolder.shimmerFrameLayout.startShimmerAnimation();
                    // The no-argument Handler posts to the current thread's looper, which is the
                    // UI thread inside an animation callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs half the total after the slide ends, for example 2000 ms for
                            // 4000 ms, and hands over to the shared fade-out that ends in hide.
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

        startAnimation(ani);
    }

    private class ViewHolder {
        public View root;
        public ShimmerFrameLayout shimmerFrameLayout;
        public AImageView sdvTag;
        public TextView tvName;
    }
}
