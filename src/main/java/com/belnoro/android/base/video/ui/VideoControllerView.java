/*
 * Builds the player's control layer from an inflated layout and turns its touches into calls on a
 * VideoViewListener, while the hosting player pushes state in through didStatusChanged and
 * didProgressChanged. Which widgets show depends on the show type and the live flag; their setters
 * also forward these values to the nested VideoVolumeView. Taps on the layer itself go through a
 * small timing state machine, in which a second tap within 200 ms toggles playback. Otherwise a
 * single tap shows or hides the control panel after that delay. Once the panel is shown, it hides
 * itself 5 seconds later, and pending runnables are removed on detach.
 */
package com.belnoro.android.base.video.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnoro.android.base.R;
import com.belnoro.android.base.bean.ReviewSplitBean;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.mediaagent.video.VideoAgent;
import com.belnoro.android.base.video.listener.VideoViewListener;
import com.belnoro.android.base.video.utils.CommonUtil;
import com.belnoro.android.base.widget.PlayAniView;
import com.belnoro.android.support.frame.utils.LogUtils;
import com.belnoro.media.MediaContext;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

/**
 * Layer for controlling the media player.
 */
public class VideoControllerView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * True while the user drags sbProgress. didProgressChanged skips updates then, so incoming
     * playback progress does not pull the thumb away from the finger.
     */
    protected boolean mIsTrackingProgress;

    private SeekBar sbProgress;
    private RelativeLayout rlProgress;

    private ConstraintLayout clController;

    private TextView tvSubject;
    private TextView tvTotalTime;
    private TextView tvCurrentTime;
    private LinearLayout llThumb;
    private ImageView ivPlay;
    private VideoSpotView spotView;
    private ImageView ivFullscreen;
    private PlayAniView playAniView;

    private ImageView ivClose;
    private ImageView ivShare;
    private View bottomBack;
    private View topBackView;

    private VideoVolumeView progressControlView;

    private VideoViewListener viewListener;
    private VideoAttach videoAttach;


    private VideoView.VideoShowType videoShowType;
    private boolean isLive;

    /**
     * spotView is found in init, which every constructor runs, so this is usable right after
     * construction.
     */
    public void setSpotHotArray(ArrayList<ReviewSplitBean.ReviewSplitItemBean> spotHotArray) {
        this.spotView.setSpotHotArray(spotHotArray);
    }

    public VideoControllerView(Context context) {
        super(context);
        init(context);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor. The layout is inflated into this view and every lookup below
     * assumes that id exists. The click listener set on this view itself catches taps no child
     * consumed, and these end up in handleOnOtherClick.
     */
    protected void init(Context context) {
        inflate(context, R.layout.layout_video_controller, this);
        clController = findViewById(R.id.cl_controller);
        ivClose = findViewById(R.id.iv_close);
        ivShare = findViewById(R.id.iv_share);
        tvSubject = findViewById(R.id.tv_subject);
        ivPlay = findViewById(R.id.iv_play);
        tvCurrentTime = findViewById(R.id.tv_current_time);
        rlProgress = findViewById(R.id.rl_progress);
        sbProgress = findViewById(R.id.sb_progress);
        llThumb = findViewById(R.id.ll_thumb);
        spotView = findViewById(R.id.seek_bar_spot_view);
        spotView.itemSize = getContext().getResources().getDimensionPixelSize(R.dimen.x_4_00);
        tvTotalTime = findViewById(R.id.tv_total_time);
        ivFullscreen = findViewById(R.id.iv_fullscreen);
        topBackView = findViewById(R.id.top_back);
        bottomBack = findViewById(R.id.bottom_back);
        progressControlView = findViewById(R.id.video_vp_view);
        playAniView = findViewById(R.id.play_video_ani_view);
        playAniView.setHasPlayBackground(true);
        playAniView.setOnClickListener(this);
        setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivFullscreen.setOnClickListener(this);
        sbProgress.setOnSeekBarChangeListener(this);
        progressControlView.setOnClickListener(this);
    }

    /**
     * Pending show, hide and click-window runnables are removed, so none of them runs after the
     * view has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (clController != null) {
            clController.removeCallbacks(clickRunnable);
            clController.removeCallbacks(delayShowRunnable);
            clController.removeCallbacks(delayHideRunnable);
        }
    }

    public void setVideoAttach(VideoAttach attach) {
        this.videoAttach = attach;
        if (tvSubject != null && attach != null) {
            tvSubject.setText(attach.getTitle());
        }
        // The duration is only read when an attach is present.
        if (attach != null) {
            spotView.setTotalTime(attach.getDuration());
        }
        // The nested view gets the attach even when it is null.
        progressControlView.setVideoAttach(attach);
    }

    public void setViewListener(VideoViewListener listener) {
        this.viewListener = listener;
        progressControlView.setListener(listener);
    }

    /**
     * A live stream has no current time, total time or seek row; they come back as VISIBLE when
     * the flag is cleared.
     */
    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
        progressControlView.setIsLive(isLive);
        tvCurrentTime.setVisibility(this.isLive ? GONE : VISIBLE);
        tvTotalTime.setVisibility(this.isLive ? GONE : VISIBLE);
        rlProgress.setVisibility(this.isLive ? GONE : VISIBLE);
    }

    /**
     * ivShare's visibility is overwritten by setVideoShowType, so this must be called after it to
     * take effect.
     */
    public void setIsCustomTopic(boolean is){
        ivShare.setVisibility(is?GONE:VISIBLE);
    }

    /**
     * FULLSCREEN shows the close, share, subject and top-bar views and hides them otherwise.
     * PLAYBAR hides the bottom bar, the fullscreen button and ivPlay, and shows the animated play
     * button in their place.
     */
    public void setVideoShowType(VideoView.VideoShowType videoShowType) {
        this.videoShowType = videoShowType;
        if (ivClose != null) {
            ivClose.setVisibility(videoShowType == VideoView.VideoShowType.FULLSCREEN ? VISIBLE : GONE);
        }
        if (ivShare != null) {
            ivShare.setVisibility(videoShowType == VideoView.VideoShowType.FULLSCREEN ? VISIBLE : GONE);
        }
        if (tvSubject != null) {
            tvSubject.setVisibility(videoShowType == VideoView.VideoShowType.FULLSCREEN ? VISIBLE : GONE);
        }
        if (topBackView != null) {
            topBackView.setVisibility(videoShowType == VideoView.VideoShowType.FULLSCREEN ? VISIBLE : GONE);
        }
        if (bottomBack != null) {
            bottomBack.setVisibility(videoShowType == VideoView.VideoShowType.PLAYBAR ? GONE : VISIBLE);
        }
        if (ivFullscreen != null) {
            ivFullscreen.setVisibility(videoShowType == VideoView.VideoShowType.PLAYBAR ? GONE : VISIBLE);
            ivFullscreen.setImageResource(videoShowType == VideoView.VideoShowType.FULLSCREEN ? R.mipmap.ic_video_close_full_screen : R.mipmap.ic_video_open_full_screen);
            // The label follows ivFullscreen's visibility and swaps its text between the enter and
            // exit wording.
            TextView fullscreenWord = findViewById(R.id.tv_fullscreen_word);
            fullscreenWord.setVisibility(ivFullscreen.getVisibility());
            fullscreenWord.setText(videoShowType == VideoView.VideoShowType.FULLSCREEN ? R.string.video_controller_iv_close : R.string.video_controller_iv_fullscreen);
        }
        if (ivPlay != null) {
            ivPlay.setVisibility(videoShowType == VideoView.VideoShowType.PLAYBAR ? GONE : VISIBLE);
        }
        if (playAniView != null) {
            playAniView.setVisibility(videoShowType == VideoView.VideoShowType.PLAYBAR ? VISIBLE : GONE);
        }
        progressControlView.setVideoShowType(videoShowType);
    }

    /**
     * State for telling single taps from double taps on the layer. didClicked marks that a first
     * tap was seen. The three flags record which 200 ms runnable is still pending. The runnables
     * are created once and reused, so removeCallbacks can cancel them.
     */
    private Runnable clickRunnable;
    private boolean didClicked;
    private boolean delayClick;
    private Runnable delayShowRunnable;
    private boolean delayShowing;
    private Runnable delayHideRunnable;
    private boolean delayHiding;

    /**
     * With no listener set, taps are only tracked. Ids not matched below, such as this layer or
     * the volume view, count as background taps: sharing is reported as not requested, then the
     * tap goes to the tap state machine.
     */
    @Override
    public void onClick(View view) {
        if (viewListener == null) {
            ClickTracker.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.iv_close) {
            viewListener.didOnExitFullScreen(videoAttach);
        } else if (view.getId() == R.id.iv_play) {
            viewListener.didOnClickPlay(videoAttach);
        } else if (view.getId() == R.id.iv_fullscreen) {
            if (videoShowType == VideoView.VideoShowType.FULLSCREEN) {
                viewListener.didOnExitFullScreen(videoAttach);
            } else {
                viewListener.didOnEnterFullScreen(videoAttach);
            }
        } else if (view.getId() == R.id.play_video_ani_view) {
            viewListener.didOnClickPlay(videoAttach);
        }else if (view.getId()==R.id.iv_share){
            viewListener.didOnClickShowShare(true);
        } else {
            viewListener.didOnClickShowShare(false);
            handleOnOtherClick();
        }
        ClickTracker.trackViewOnClick(view);
    }

    /**
     * Moves the thumb label by setting its left padding in proportion to progress across the
     * usable track width. For example, with width 300 and padding 20 on each side the track is
     * 260, so progress 50 gives a padding of 130. The result is clamped to 0 through 260.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int curLeft = (int) (progress/100.0 * (sbProgress.getWidth()-sbProgress.getPaddingLeft()-sbProgress.getPaddingRight()));
        LogUtils.e("curLeft = " + curLeft+"   progress = "+progress+"   sbProgress.getWidth() =  "+sbProgress.getWidth() + "  sbProgress.getPaddingLeft()  = "+sbProgress.getPaddingLeft()+" sbProgress.getPaddingRight() = "+sbProgress.getPaddingRight());
        if (curLeft < 0) {
            curLeft = 0;
        } else if (curLeft > sbProgress.getWidth() - sbProgress.getPaddingLeft() - sbProgress.getPaddingRight()) {
            curLeft = sbProgress.getWidth() - sbProgress.getPaddingLeft() - sbProgress.getPaddingRight();
        }
        llThumb.setPadding(curLeft, 0, 0, 0);
    }

    /**
     * Stops the panel from hiding itself while the user is dragging.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsTrackingProgress = true;
        if (clController != null) {
            clController.removeCallbacks(delayHideRunnable);
        }
    }

    /**
     * Showing the view restarts the 5 second auto-hide. The listener gets a fraction from 0 to 1;
     * for example, progress 25 is sent as 0.25f.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mIsTrackingProgress = false;
        showView();
        if (viewListener != null) {
            viewListener.didOnSeekTo(videoAttach, seekBar.getProgress() / 100.0f);
        }
        ClickTracker.trackViewOnClick(seekBar);
    }

    /**
     * Returns early if either play control is missing. Playing state comes from VideoAgent, not
     * from the context. isComplete is true for any of three state codes or for an error
     * completion.
     */
    public void didStatusChanged(MediaContext context) {
        if (ivPlay == null || playAniView == null) {
            return;
        }
        boolean isPlaying = VideoAgent.isPlay(videoAttach);
        boolean isDuring = context.mediaStatus.state == 2;
        boolean isComplete = context.mediaStatus.state == 4097 || context.mediaStatus.state == 4100
                || context.mediaStatus.state == 4098 || context.mediaStatus.isErrorCompletion();
        // In PLAYBAR mode the animated button is hidden once playback is complete. Otherwise the
        // layer's background is cleared while playing and tinted while paused. In the other modes
        // only the play icon and its label are swapped.
        if (videoShowType == VideoView.VideoShowType.PLAYBAR) {
            if (isComplete) {
                playAniView.setVisibility(GONE);
            } else {
                if (isPlaying) {
                    this.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    this.setBackgroundColor(Color.parseColor("#25000000"));
                }
                // A live video in state 2 hides the animated button, so there is nothing to
                // toggle.
                if (isDuring && isLive&& videoShowType == VideoView.VideoShowType.PLAYBAR) {
                    playAniView.setVisibility(View.GONE);
                } else {
                    playAniView.togglePlay(isPlaying);
                    playAniView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ivPlay.setImageResource(isPlaying ? R.mipmap.aj_video_pause_icon : R.mipmap.aj_video_play_icon);
            ((TextView) findViewById(R.id.tv_play_word)).setText(isPlaying ? R.string.tb_pause : R.string.video_controller_iv_play);
        }
    }

    /**
     * Ignored while dragging or while the view is not shown. Progress is time * 100 / duration;
     * for example, time 30 and duration 120 give 25. The duration check keeps the division from
     * running on zero.
     */
    public void didProgressChanged(MediaContext context) {
        if (!mIsTrackingProgress && isShown() && sbProgress != null && tvTotalTime != null && tvCurrentTime != null) {
            if (context.mediaStatus.duration > 0) {
                int progress = (int) (context.mediaStatus.time * 100 / context.mediaStatus.duration);
                sbProgress.setProgress(progress);
                // bufferPoint is used unchanged, so it is taken to be on the same 0 to 100 scale
                // as the progress.
                sbProgress.setSecondaryProgress(context.mediaStatus.bufferPoint);
                tvTotalTime.setText(CommonUtil.stringForTime((int) (context.mediaStatus.duration * 1000)));
                // At 100 the current time copies the total text, so both read the same. A time of
                // 0 leaves the previous current-time text in place.
                if (progress == 100) {
                    tvCurrentTime.setText(tvTotalTime.getText());
                } else if (context.mediaStatus.time > 0) {
                    tvCurrentTime.setText(CommonUtil.stringForTime((int) (context.mediaStatus.time * 1000)));
                }
                spotView.setTotalTime(context.mediaStatus.duration);
            }
            // Runs even when the duration is 0, as long as the outer checks pass.
            progressControlView.setProgress(context);
        }
    }

    /**
     * Posted 200 ms after a tap in VERTICAL_FULLSCREEN. Clearing the flag closes the double-tap
     * window without showing or hiding anything.
     */
    private void doubleClick() {
        delayClick = false;
    }

    /**
     * Shows the panel and restarts the 5 second auto-hide, dropping any show or hide still pending
     * so only one runs.
     */
    private void showView() {
        if (clController != null) {
            clController.setVisibility(VISIBLE);
            clController.removeCallbacks(delayShowRunnable);
            clController.removeCallbacks(delayHideRunnable);
            clController.postDelayed(getDelayHideRunnable(), 5000);
            delayShowing = false;
        }
    }

    /**
     * Hides the panel and cancels any pending show or hide. The 5 second timer is not rearmed
     * until the panel is shown again.
     */
    private void hideView() {
        if (clController != null) {
            clController.setVisibility(GONE);
            clController.removeCallbacks(delayShowRunnable);
            clController.removeCallbacks(delayHideRunnable);
            delayHiding = false;
        }
    }

    /**
     * A tap is taken as the second of a double tap only when didClicked is set and one of the 200
     * ms runnables is still pending. It then toggles playback and cancels all timers. didClicked
     * is not cleared when a timer fires, so a later tap with no pending flag falls into the else
     * branch and counts as a fresh first tap.
     */
    private void handleOnOtherClick() {
        if (didClicked && (delayShowing || delayHiding || delayClick)) {
            if (viewListener != null) {
                viewListener.didOnClickPlay(videoAttach);
            }
            didClicked = false;
            delayClick = false;
            if (clController != null) {
                clController.removeCallbacks(clickRunnable);
                clController.removeCallbacks(delayShowRunnable);
                clController.removeCallbacks(delayHideRunnable);
            }
            delayShowing = false;
            delayHiding = false;
        } else {
            didClicked = true;
            // PLAYBAR starts no timer, so with no pending flag every tap there is a first tap.
            if (videoShowType == VideoView.VideoShowType.PLAYBAR) {
                return;
            }
            // Vertical fullscreen never shows or hides the panel on tap; it only opens the
            // double-tap window.
            if (videoShowType == VideoView.VideoShowType.VERTICAL_FULLSCREEN) {
                delayClick = true;
                clController.removeCallbacks(clickRunnable);
                clController.postDelayed(getClickRunnable(), 200);
            } else {
                // Show or hide runs after 200 ms, so a second tap in that gap can cancel it and
                // toggle playback instead.
                if (clController.getVisibility() == GONE) {
                    clController.removeCallbacks(delayShowRunnable);
                    clController.postDelayed(getDelayShowRunnable(), 200);
                    delayShowing = true;
                } else {
                    clController.removeCallbacks(delayHideRunnable);
                    clController.postDelayed(getDelayHideRunnable(), 200);
                    delayHiding = true;
                }
            }
        }
    }

    /**
     * Created once and reused, because removeCallbacks only cancels a runnable when it gets the
     * same instance that was posted.
     */
    private Runnable getClickRunnable() {
        if (clickRunnable == null) {
            clickRunnable = this::doubleClick;
        }
        return clickRunnable;
    }

    private Runnable getDelayShowRunnable() {
        if (delayShowRunnable == null) {
            delayShowRunnable = this::showView;
        }
        return delayShowRunnable;
    }

    private Runnable getDelayHideRunnable() {
        if (delayHideRunnable == null) {
            delayHideRunnable = this::hideView;
        }
        return delayHideRunnable;
    }
}
