/*
 * A bottom bar for a topic page, holding an input box, like and favourite buttons with captions, a
 * count badge and a small player strip for the current audio item. Host code wires a ViewListener,
 * whose like and collect callbacks fire through OnFastClickListener wrappers, and pushes state in
 * through the update methods and didStatusChanged. setIsNeedDarkMode sets how later like and
 * favourite updates draw their icons: either straight from drawables and the current skin, or
 * through the binding variables.
 */
package com.belnoro.android.feature.content.comment.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.feature.content.R;
import com.belnoro.android.feature.content.databinding.LayoutTopicBottomInputBinding;
import com.belnoro.android.support.frame.listener.OnFastClickListener;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;

public class TopicInputView extends ConstraintLayout {

    private ViewListener mListener;

    private LayoutTopicBottomInputBinding viewDataBinding;

    private boolean isHideImage = false;

    /**
     * When true, like and favourite icons are set from drawables and the current skin; when false,
     * the binding's isLike and isCollect variables drive them.
     */
    private boolean isNeed = false;

    public void setHideImage(boolean hideImage) {
        isHideImage = hideImage;
    }

    public void setLikeButtonEnable(boolean enable){
        viewDataBinding.ivLike.setEnabled(enable);
    }

    public void setFavButtonEnable(boolean enable){
        viewDataBinding.ivFav.setEnabled(enable);
    }

    public void updateLikeStatus(boolean isLike) {
        // The word over the picture follows it: 已点赞 with the liked picture, else 点赞.
        ((TextView) viewDataBinding.getRoot().findViewById(R.id.tv_like_word)).setText(isLike ? R.string.topic_words_liked : R.string.topic_tools_like_praise);
        if(isNeed){
            if(isLike){
                viewDataBinding.ivLike.setImageResource(R.drawable.pic_topic_like);
            }else {
                viewDataBinding.ivLike.setImageResource(DarkModeManager.getInstance().currentSkin.getTopicInputNoLikeImgResId());
            }
        }else {
            viewDataBinding.setIsLike(isLike);
        }

    }

    public void updateCollectStatus(boolean isCollected) {
        ((TextView) viewDataBinding.getRoot().findViewById(R.id.tv_fav_word)).setText(isCollected ? R.string.topic_words_collected : R.string.screens_favorite);
        if(isNeed){
            if(isCollected){
                viewDataBinding.ivFav.setImageResource(R.drawable.pic_topic_fav);
            }else {
                viewDataBinding.ivFav.setImageResource(DarkModeManager.getInstance().currentSkin.getTopicInputNoFavImgResId());
            }
        }else {
            viewDataBinding.setIsCollect(isCollected);
        }
    }

    /**
     * Colours and drawables are read from the skin once per call, and the flag also chooses the
     * icon path for later like and favourite updates.
     */
    public void setIsNeedDarkMode(boolean isNeed){
        this.isNeed = isNeed;

        viewDataBinding.lineView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        viewDataBinding.topicInputBg.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        viewDataBinding.ivScroll.setImageResource(DarkModeManager.getInstance().currentSkin.getTopicInputCommentImgResId());
        viewDataBinding.topicBottomInputBg.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getCommentaryInputBgResId());
        viewDataBinding.topicBottomInputBg.setTextColor(DarkModeManager.getInstance().currentSkin.getCommentaryInputPlaceholderColor());

    }


    public void didStatusChanged(MediaContext mediaContext){
        // Only PlayListItem media updates the strip; any other media, or a null context, leaves it
        // as it was.
        if(mediaContext != null && mediaContext.getCurrentMediaInfo() instanceof PlayListItem){
            MediaInfo item = mediaContext.getCurrentMediaInfo();
            // Once the strip is visible it stays visible for a valid non-video item even when the
            // context is not active, because its own visibility feeds this condition.
            boolean visible = item != null && item.isValid() && !item.isVideo && (mediaContext.isActive || viewDataBinding.vPlayer.getVisibility() == VISIBLE);
            viewDataBinding.vPlayer.setVisibility(visible && !isHideImage ? VISIBLE : GONE);
            // With images hidden the strip stays gone, and the thumbnail and animation are left
            // untouched.
            if(!visible || isHideImage){
                return;
            }
            PlayListItem info = (PlayListItem) mediaContext.getCurrentMediaInfo();
            if(info != null){
                viewDataBinding.aivPlayer.showSmallImage(info.getShowImage());
            }

            viewDataBinding.aivPlayer.setVisibility(VISIBLE);
            viewDataBinding.playAniView.setVisibility(View.VISIBLE);
            viewDataBinding.playAniView.setHasPlayBackground(false);
            // The animation follows the media status: it runs while playing and stops otherwise.
            if (mediaContext.mediaStatus.isPlay()) {
                viewDataBinding.playAniView.startPlay();
            } else {
                viewDataBinding.playAniView.stopPlay();
            }
        }
    }

    public void updateCount(int count) {
        viewDataBinding.tvCount.setVisibility(count > 0 ? VISIBLE : GONE);
        // Counts above 99 show as 99+; zero or a negative count hides the badge.
        viewDataBinding.tvCount.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewDataBinding.unbind();
    }

    public TopicInputView(Context context) {
        super(context);
        init(context);
    }

    public TopicInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated with attachToParent true, so the layout becomes this view's child. Every later
        // method reaches the children through this binding.
        viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_topic_bottom_input, this, true);
        viewDataBinding.ivFav.setOnClickListener(new OnFastClickListener(3000) {
            @Override
            public void onFastClickListener(View v) {
                if(mListener != null){
                    mListener.onClickCollect();
                }
            }
        });
        viewDataBinding.ivLike.setOnClickListener(new OnFastClickListener(3000) {
            @Override
            public void onFastClickListener(View v) {
                if(mListener != null){
                    mListener.onClickLike();
                }
            }
        });
    }

    public void setOnViewClickListener(ViewListener listener) {
        this.mListener = listener;
        // The listener is kept for the like and favourite clicks and is also given to the binding
        // for use by the layout's own expressions.
        viewDataBinding.setListener(listener);
    }

    ValueAnimator valueAnimator;
    private boolean isPlayAnimed;

    private void playerAnim(View target) {

        target.post(() -> {
            // Posted so the target's width is known after layout. The flag limits it to one run
            // per view once an animator exists.
            if (valueAnimator != null && isPlayAnimed) return;
            isPlayAnimed = true;
            // Slides the target in from the left by animating its left margin from minus its width
            // to 0 over one second: a 200-pixel view starts at -200.
            valueAnimator = ValueAnimator.ofFloat(-target.getWidth(), 0);
            valueAnimator.setDuration(1000);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> updateLeft(target, (int) ((float) animation.getAnimatedValue())));
            valueAnimator.start();
        });
    }

    private void updateLeft(View target, int value) {
        // Treats the target's params as LinearLayout params. Reassigning them requests a new
        // layout on every animation frame.
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();
        mLayoutParams.leftMargin = value;
        target.setLayoutParams(mLayoutParams);
    }


    public interface ViewListener {

        void onInputClick(View view);

        void onClickLike();

        void onClickCollect();

        void onReplyClick();

        void  onClickPlay();
    }
}
