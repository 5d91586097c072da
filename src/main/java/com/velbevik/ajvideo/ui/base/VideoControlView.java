/*
 * An abstract video player view that layers playback controls, gestures and playback statistics on
 * top of VideoView. Every player state change goes through setStateAndUi, which stores the numeric
 * state, starts or cancels two timers, reports a statistics event and calls one of the abstract
 * changeUiTo* methods that subclasses implement. A repeating progress task refreshes the seek bar,
 * the time labels and the next-title callback. A one-shot task hides the widgets after a delay.
 * Touches on the surface container pass through down, move and up handlers that share the recorded
 * start point and gesture flags. User actions such as play, pause, seek and volume swipes feed
 * back into the player and the statistics reports.
 */
package com.velbevik.ajvideo.ui.base;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajvideo.AjVideoManager;
import com.velbevik.ajvideo.R;
import com.velbevik.ajvideo.ui.view.VideoProgress;
import com.belnoro.android.base.video.utils.CommonUtil;
import com.belnoro.android.base.video.utils.L;
import com.belnoro.android.base.video.utils.NetworkUtils;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.ScreenUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频的控制页面
 */
public abstract class VideoControlView extends VideoView implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "VideoControlView";
    protected ViewGroup mLlCenter;
    protected int mDownPosition;
    protected Timer updateProcessTimer;
    protected ProgressTimerTask mProgressTimerTask;
    protected DismissControlViewTimerTask mDismissControlViewTimerTask;
    protected Timer mDismissControlViewTimer;
    /**
     * Distance in pixels that a finger must move from its down point before a swipe is treated as
     * a gesture instead of a tap.
     */
    protected int mThreshold = 80;
    /**
     * Delay in milliseconds before the one-shot task hides the control widgets.
     */
    protected int mDismissControlTime = 3000;

    protected float mDownX;
    protected float mDownY;
    protected float mMoveY;
    protected boolean mChangeVolume = false;
    protected boolean mChangePosition = false;
    protected boolean mShowVKey = false;

    /**
     * Music stream volume read when a vertical swipe begins; the volume deltas in touchSurfaceMove
     * are added to this value, not to the current volume.
     */
    protected int mGestureDownVolume;
    /**
     * Set in init to 50dp in pixels.
     */
    protected int mSeekEndOffset;//手动滑动的结束偏移值，当手指距离屏幕边缘小于这个距离的时候，不处理滑动，改为显示导航键

    /**
     * Volume gestures in onTouch are only checked while this flag is true.
     */
    protected boolean mIsFullScreen;
    /**
     * True while the user drags the seek bar, so setProgressAndTime leaves the bar and labels
     * alone.
     */
    private boolean mIsTrackingProgress;
    /**
     * Set on ACTION_DOWN when a full-screen touch lands in the region from isTouchAdjustVolume; it
     * gates touchSurfaceMoveFullLogic and the closing onAdjustVolume(false) callback.
     */
    private boolean mIsTouchAdjustVolume;

    protected ImageView mIvClose;

    protected TextView mTvAction;
    protected ImageView mFullscreenButton;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTotalTime;
    protected ImageView mStartButton;
    protected ViewGroup mBottomContainer;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mPlayButton;
    protected TextView fullVideoSubjectView;

    protected RelativeLayout mTopContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected VideoProgress mLoadingProgressBar;

    protected RelativeLayout mRlInfo;
    protected TextView mTvSubjectNext;

    protected TextView mTvBitRate;
    protected View mThumbImageView;
    protected boolean mIsShowVideoInfo;


    protected TextView errorTextView;

    protected View surfaceContainerOverLayView;
    protected View ListContainerOverLayView;

    public VideoControlView(@NonNull Context context) {
        super(context);
    }

    public VideoControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        // The superclass sets up its views first, so the lookups below and the
        // mTextureViewContainer check find inflated children.
        super.init(context);
        mLlCenter = findViewById(R.id.ll_center);
        mTotalTime = findViewById(R.id.tv_total_time);
        mStartButton = findViewById(R.id.start);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mProgressBar = findViewById(R.id.progress);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);
        mThumbImageViewLayout = findViewById(R.id.thumb);


        mLoadingProgressBar = findViewById(R.id.loading);

        mIvClose = findViewById(R.id.iv_close);
        mTvAction = findViewById(R.id.tv_action);
        mRlInfo = findViewById(R.id.rl_info);
        mTvBitRate = findViewById(R.id.tv_bit_rate);

        mPlayButton = findViewById(R.id.iv_play);
        fullVideoSubjectView = findViewById(R.id.tv_video_subject);
        mTopContainer = findViewById(R.id.layout_top);
        mTvSubjectNext = findViewById(R.id.tv_video_subject_next);

        errorTextView = findViewById(R.id.tv_error);
        surfaceContainerOverLayView = findViewById(R.id.surface_container_overlay);
        ListContainerOverLayView = findViewById(R.id.list_surface_container_overlay);

        // Listeners and the pixel offset are only set up at runtime, not in the layout editor
        // preview, where the activity context and helpers may not be usable.
        if (!this.isInEditMode()) {
            if (mLlCenter != null) {
                mLlCenter.setOnClickListener(this);
            }
            if (mFullscreenButton != null) {
                mFullscreenButton.setOnClickListener(this);
            }
            if (mProgressBar != null) {
                mProgressBar.setOnSeekBarChangeListener(this);
            }
            if (mBottomContainer != null) {
                mBottomContainer.setOnClickListener(this);
            }
            if (mTextureViewContainer != null) {
                mTextureViewContainer.setOnTouchListener(this);
            }
            if (mThumbImageViewLayout != null) {
                mThumbImageViewLayout.setVisibility(GONE);
            }

            if (mThumbImageView != null && mThumbImageViewLayout != null) {
                mThumbImageViewLayout.removeAllViews();
                resolveThumbImage(mThumbImageView);
            }
            if (mPlayButton != null) {
                mPlayButton.setOnClickListener(this);
            }

            // A swipe that starts closer to the right or bottom screen edge than this many pixels
            // turns into a navigation-key reveal instead of a seek or volume change.
            mSeekEndOffset = CommonUtil.dip2px(getActivityContext(), 50);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Timers are restarted only when attached in state 2. The comment above this line says the
        // controls may only hide once playback has started.
        super.onAttachedToWindow();
        //开始播放了才能隐藏
        if (mCurrentVideoState == 2) {
            startProgressTimer();
            startDismissControlViewTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both timers run on their own threads. Cancelling them here stops ticks from posting UI
        // work to a view that is no longer in a window.
        super.onDetachedFromWindow();
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        dismissNetWarnDialog();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();

    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    /**
     * 显示哪些控件，隐藏哪些控件，什么需要禁用等具体监听
     *
     * @param state
     */
    @Override
    protected void setStateAndUi(int state) {
        // The state is stored before the switch so that the timer tasks and getCurrentVideoState
        // see the new value. Each case pairs a UI method with timer changes and one statistics
        // event.
        setCurrentVideoState(state);
        switch (state) {
            // State 0 shows the normal UI and stops both timers. The progress timer and pause
            // cover are released only when this view is the current media listener, so another
            // view's player is left alone.
            case 0:
                if (isCurrentMediaListener()) {
                    cancelProgressTimer();
                    releasePauseCover();
                }
                releaseNetWorkState();
                changeUiToNormal();
                cancelDismissControlViewTimer();
                break;
            // Clears the previous bar and labels before the preparing UI appears, and reports
            // START.
            case 1:
                resetProgressAndTime();
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                statVideo("START");
                break;
            // States 2 and 6 share one path. State 6 reports RESUME, and state 2 reports PLAY
            // unless PLAY was the last event sent.
            case 2:
            case 6:
                // 状态6表示恢复播放，统计后按播放中处理
                if (state == 6) {
                    statVideo("RESUME");
                    // The stored state is rewritten to 2 after the RESUME report, so the timers
                    // and later checks treat it as normal playing.
                    setCurrentVideoState(2);
                }else{
                    statVideo("PLAY");
                }
                startProgressTimer();
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                // onVideoPlay is only sent to the callback when this view is the current media
                // listener.
                if (mVideoCallback != null && isCurrentMediaListener()) {
                    mVideoCallback.onVideoPlay(getOriginItem().getUrl(), this);
                }
                break;
            // While paused, the progress timer keeps running, because ProgressTimerTask also ticks
            // in state 5. The hide timer is cancelled so the controls stay on screen.
            case 5:
                startProgressTimer();
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                statVideo("PAUSE");
                break;
            // The shared player is released only when this view owns the listener; the error UI is
            // shown either way.
            case 8:
                if (isCurrentMediaListener()) {
                    getVideoPlayer().release();
                }
                changeUiToError();
                break;
            case 3:
                changeUiToPlayingBufferingShow();
                break;
            // The progress timer is stopped first so no later tick can overwrite the forced end
            // values. The bar is set to 100, and the current time label copies the total time,
            // since the last tick may have run just before the end.
            case 7:
                cancelProgressTimer();
                if (mProgressBar != null) {
                    mProgressBar.setProgress(100);
                }
                if (mCurrentTimeTextView != null && mTotalTimeTextView != null) {
                    mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
                }
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress(100);
                }
                changeUiToCompleteShow();
                cancelDismissControlViewTimer();
                statVideo("COMPLETE");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Every click is reported to the click agent before the view id is checked.
        ClickAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.ll_center || i == R.id.iv_play) {
            // A start from a non-playing state is held back by the network dialog when
            // isShowWifiTip is true. Pausing is never blocked.
            if (!isPlayingOrWillPlaying() && isShowWifiTip()) {
                showWifiDialog();
                return;
            }
            onClickStart();
        }

    }

    /**
     * Tells whether a point lies inside the volume-touch band of the first child of the texture
     * container. The point must be vertically within the child and horizontally between getX()/3
     * and getX()+width/3. For example, a child at x=0 with width 1080 gives the range 0 to 360, so
     * a touch at x=200 matches. The comparisons are strict, so points exactly on a bound do not
     * match. The result is false when there is no child.
     */
    private boolean isTouchAdjustVolume(float x, float y) {
        boolean needAdjustVolume = false;
        if (mTextureViewContainer != null && mTextureViewContainer.getChildAt(0) != null) {
            View videoView = mTextureViewContainer.getChildAt(0);
            float endY = videoView.getY() + videoView.getHeight();
            float startY = videoView.getY();
            float endX = videoView.getX() + videoView.getWidth() / 3;
            float startX = videoView.getX() / 3;
            if (endY > y && y > startY && endX > x && x > startX) {
                needAdjustVolume = true;
            }
        }
        return needAdjustVolume;
    }


    /**
     * 点击空白区域处理的逻辑
     *
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the surface container drive gestures, but the return value applies to
        // any view. Events are consumed in every state except 0, so in state 0 they reach views
        // below.
        int id = v.getId();
        float x = event.getX();
        float y = event.getY();

        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                // On down, the start point is recorded and the gesture flags are reset. In full
                // screen, the callback hears onAdjustVolume(true) when the touch starts in the
                // volume band.
                case MotionEvent.ACTION_DOWN:
                    touchSurfaceDown(x, y);
                    if (mIsFullScreen) {
                        mIsTouchAdjustVolume = isTouchAdjustVolume(x, y);
                        if (mIsTouchAdjustVolume && mVideoCallback != null) {
                            mVideoCallback.onAdjustVolume(true, this);
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Deltas are measured from the down point, not from the previous move, so each
                    // move sees the total travel since the gesture began.
                    float deltaX = x - mDownX;
                    float deltaY = y - mDownY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    // The swipe is classified only while neither flag is set. Once
                    // touchSurfaceMoveFullLogic picks seek or volume, later moves skip
                    // classification.
                    if (!mChangePosition && !mChangeVolume) {
                        if (mIsTouchAdjustVolume) {
                            touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
                        }
                    }
                    touchSurfaceMove(deltaX, deltaY, y);
                    break;

                // On up, both timers are restarted, because touchSurfaceMoveFullLogic may have
                // cancelled the progress timer.
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    touchSurfaceUp();

                    startProgressTimer();
                    // When the swipe turned into a navigation-key reveal, the event is consumed
                    // here and the volume-end callback and flag reset are skipped.
                    if (!mShowVKey) {
                        if (mIsFullScreen && mIsTouchAdjustVolume) {
                            if (mVideoCallback != null) {
                                mVideoCallback.onAdjustVolume(false, this);
                            }
                            mIsTouchAdjustVolume = false;
                        }
                    } else return true;// if navigationbar showing, ignore touch actionUp
                    break;
            }
        }
        if (getCurrentVideoState() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Not used for live updates; seeking happens only when the drag ends in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsTrackingProgress = true;
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Example for the seek target: progress 30 on a 0 to 100 bar with a 200000 ms duration
        // seeks to 30*200000/100 = 60000 ms. The seek is tried only after playback has started
        // (mHadPlay). A failure is only logged, but the SEEK_START report is still sent with the
        // fraction of the bar, here 0.3.
        mIsTrackingProgress = false;
        startDismissControlViewTimer();
        if (mHadPlay) {
            try {
                getVideoPlayer().seekTo((seekBar.getProgress() * getDuration()) / 100);
            } catch (Exception e) {
                L.e(e.toString());
            }
        }
        statVideo("SEEK_START",((double) seekBar.getProgress()/seekBar.getMax()));
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // The progress timer starts here only if the state is still 1 after the superclass handles
        // prepare.
        if (getCurrentVideoState() == 1) {
            startProgressTimer();
        }
    }


    @Override
    public void onBufferingUpdate(int percent) {
        // Buffer updates are ignored in states 0 and 1, where setStateAndUi has just reset or not
        // yet filled the bar.
        if (getCurrentVideoState() != 0 && getCurrentVideoState() != 1) {

            // A zero percent is not passed on, so it cannot wipe the secondary progress shown so
            // far.
            if (percent != 0) {
                setTextAndProgress(percent);
                mTotalDuration = getDuration();
                L.d("Net speed: " + getNetSpeedText() + " percent " + percent);
            }

            // For a looping video, a zero buffer report while the bar is at max-1 or more (99 on a
            // 0 to 100 bar) is taken as the wrap to the start, and the display is reset to zero.
            if (mLooping && mHadPlay && percent == 0 && mProgressBar != null && mProgressBar.getProgress() >= mProgressBar.getMax() - 1) {
                loopSetProgressAndTime();
            }
        }

    }

    /***
     * 按下了surfaceView,记录下坐标，用作后面的判断关联操作
     *
     * @param x
     * @param y
     */
    protected void touchSurfaceDown(float x, float y) {
        // Each new touch clears the previous gesture, so the flags set by
        // touchSurfaceMoveFullLogic last only for one gesture.
        mDownX = x;
        mDownY = y;
        mMoveY = 0;
        mChangeVolume = false;
        mChangePosition = false;
        mShowVKey = false;
    }

    /**
     * 移动动作的处理
     *
     * @param deltaX
     * @param deltaY
     * @param y
     */
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        int curWidth, curHeight;
        // The names are swapped by orientation. curWidth is the screen's long side in landscape
        // (mScreenWidth) and mScreenHeight otherwise, and it serves as the swipe scale for volume.
        curHeight = CommonUtil.getCurrentScreenLand((Activity) getActivityContext()) ? mScreenHeight : mScreenWidth;
        curWidth = CommonUtil.getCurrentScreenLand((Activity) getActivityContext()) ? mScreenWidth : mScreenHeight;
        // Without an AudioManager, no volume change or dialog happens.
        AudioManager mAudioManager = getVideoPlayer().getAudioManager();

        if (mAudioManager == null) {
            return;
        }
        // Only the volume gesture is acted on here. deltaY is negated so an upward swipe (negative
        // y) raises the volume.
        if (mChangeVolume) {
            deltaY = -deltaY;
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Swiping a third of curWidth covers the full range. Example: max 15, upward swipe 200
            // px, curWidth 1080 gives (int)(15*200*3/1080) = 8 steps added to mGestureDownVolume.
            int deltaV = (int) (max * deltaY * 3 / curWidth);

            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);
            // The percent for the dialog uses the same scale. With a start volume of 5 of 15 and
            // the swipe above, the integer part 5*100/15 = 33 plus 200*300/1080 = 55.5 gives
            // (int)88.5 = 88.
            int showVolume = (int) (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / curWidth);

            showVolumeDialog(-deltaY, showVolume);
        }
    }

    /**
     * Decides, once a move exceeds mThreshold on either axis, whether the gesture seeks, changes
     * volume or reveals navigation keys. The progress timer is cancelled as soon as a gesture is
     * recognised.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        int curWidth = CommonUtil.getCurrentScreenLand((Activity) getActivityContext()) ? mScreenHeight : mScreenWidth;
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            // Horizontal travel at or above the threshold takes priority. A swipe that moves 90 px
            // across and 100 px down is classified as horizontal.
            if (absDeltaX >= mThreshold) {
                int maxRight = CommonUtil.getScreenWidth(getContext());
                // Example: screen width 1080 and offset 150 px (50dp at density 3). A swipe
                // starting at x=1000 is 80 px from the right edge, so it sets mShowVKey instead of
                // seeking.
                if (Math.abs(maxRight - mDownX) > mSeekEndOffset) {
                    // 在滑动距离内滑动才进中设置
                    mChangePosition = true;
                    // The playback position at gesture start is kept as the base for the seek
                    // gesture.
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    mShowVKey = true;
                }
            } else {
                int maxRight = CommonUtil.getScreenHeight(getContext());
                // The same edge rule applies vertically. A start within mSeekEndOffset of the
                // bottom edge reveals navigation keys, and any other start enables the volume
                // change. The starting volume is read either way.
                mChangeVolume = Math.abs(maxRight - mDownY) > mSeekEndOffset;
                // 音量调节
                AudioManager audioManager = getVideoPlayer().getAudioManager();
                if (audioManager != null) {
                    mGestureDownVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                // 展示导航键
                if (mChangeVolume) {
                    mShowVKey = false;
                } else {
                    mShowVKey = true;
                }
            }

        }

    }

    /**
     * 手指抬起时的处理，当前是数据显示的处理，和一些其他动作的处理
     */
    protected void touchSurfaceUp() {

        // A touch that never became a seek or volume gesture counts as a tap and toggles the
        // controls.
        if (!mChangePosition && !mChangeVolume) {
            onClickUiToggle();
        }

        dismissVolumeDialog();
    }

    /**
     * 是否需要显示非wifi网络的流量提示
     */
    protected boolean isShowWifiTip() {
        // True only while the view is shown, wifi is not connected and the manager has not allowed
        // mobile data. onClick uses it to gate starts.
        return isShown() && !NetworkUtils.isWifiConnected(mContext) && !AjVideoManager.instance().isAllowMobileFlow(mContext);
    }


    /***
     * 确认播放的逻辑，在用户点击某个播放按钮的时候触发，不自动播放会执行，自动播放也会执行
     */
    public void startPlayLogicInternal() {
        // The stored position is refreshed before prepare. statVideo reads mVideoPos to report the
        // rate.
        mVideoPos = getVideoPos();
        startPrepare();
        addTextureView();
        startDismissControlViewTimer();
    }

    @Override
    public void startPlayLogic() {
        startPlayLogicInternal();
    }

    /***
     * 开始播放和停止播放
     */
    protected void onClickStart() {
        // Actions for the tap: states 0, 7 and 8 start playback anew, states 1, 2 and 3 pause,
        // state 5 resumes, and any other state does nothing.
        switch (getCurrentVideoState()) {
            case 0:
            case 7:
            case 8:
                startPlayLogic();
                break;
            case 1:
            case 2:
            case 3:
                pause();
                break;
            case 5:
                resume();
                break;
            default:
                break;
        }
    }

    /***
     * 计时轮询器，在计时器任务触发的时候，设置各个视图的一些状态，比如说当前音乐进度等等
     */
    protected void startProgressTimer() {
        // Any running timer is cancelled first, so repeated starts never leave two progress tasks
        // ticking.
        cancelProgressTimer();
        updateProcessTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        // The task runs at once and then every 300 ms on the Timer's own thread.
        updateProcessTimer.schedule(mProgressTimerTask, 0, 300);
    }

    protected void cancelProgressTimer() {
        if (updateProcessTimer != null) {
            // Cancelling a Timer ends its thread. The task is cancelled as well, so a reference
            // held elsewhere cannot run it again.
            updateProcessTimer.cancel();
            updateProcessTimer = null;
        }

        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
            mProgressTimerTask = null;
        }
    }

    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            // Ticks do nothing outside states 2 and 5. UI work is posted to the view's thread
            // because TimerTask runs on a background thread.
            if (getCurrentVideoState() == 2 || getCurrentVideoState() == 5) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setTextAndProgress(0);
                        checkIsFinalPosition();
                        loopStatVideoPlay();
                    }
                });
            }
        }
    }

    /**
     * 剩余播放时间小于3秒时，通知显示下一个视频的标题
     */
    private void checkIsFinalPosition() {
        // Example: with a 60000 ms duration, any position above 57000 ms sends true, so the
        // callback can show the next title during the last three seconds.
        if (mVideoCallback != null) {
            mVideoCallback.onShowNextTitle(getCurrentPositionWhenPlaying() > getDuration() - 3000, this);
        }
    }

    protected void setTextAndProgress(int secProgress) {
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        // Integer percent of the duration, for example 45000*100/180000 = 25. A zero duration
        // divides by 1, which avoids a divide-by-zero before the duration is known.
        int progress = position * 100 / (duration == 0 ? 1 : duration);
        setProgressAndTime(progress, secProgress, position, duration);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // The whole update is skipped while the user drags the seek bar, so timer ticks do not
        // pull the thumb away from the finger.
        if (!mIsTrackingProgress) {
            if (mProgressBar != null) {
                // A zero progress or secondary value is not applied, so zero readings from the
                // timer (which passes secProgress 0) keep the last values.
                if (progress != 0) mProgressBar.setProgress(progress);
                // Buffer values of 95 or more are shown as 100, so the secondary bar fills
                // completely near the end.
                if (secProgress > 94) secProgress = 100;
                if (secProgress != 0) {
                    mProgressBar.setSecondaryProgress(secProgress);
                }
            }
            if (mTotalTimeTextView != null) {
                mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
            }
            // The current time label only updates for positive positions, so a zero reading keeps
            // the last shown time.
            if (mCurrentTimeTextView != null && currentTime > 0) {
                mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
            }
            if (mBottomProgressBar != null) {
                if (progress != 0) {
                    mBottomProgressBar.setProgress(progress);
                }
                if (secProgress != 0) {
                    mBottomProgressBar.setSecondaryProgress(secProgress);
                }
            }
        }
    }

    /**
     * Nothing is reset unless the bar and both time labels exist. The bottom bar is then reset
     * only if it exists too.
     */
    protected void resetProgressAndTime() {
        if (mProgressBar != null && mTotalTimeTextView != null && mCurrentTimeTextView != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
            mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
            if (mBottomProgressBar != null) {
                mBottomProgressBar.setProgress(0);
                mBottomProgressBar.setSecondaryProgress(0);
            }
        }
    }

    /**
     * Used for the looping wrap in onBufferingUpdate. The total time label and the bottom bar's
     * secondary progress are left unchanged.
     */
    protected void loopSetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }

        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        }

        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
        }
    }

    /**
     * 开始进度条定时消失的计时
     */
    protected void startDismissControlViewTimer() {
        // Restarting cancels the pending hide, so each call gives the full mDismissControlTime
        // before the widgets hide.
        cancelDismissControlViewTimer();
        mDismissControlViewTimer = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
        // One-shot: the task runs once after the delay and is not repeated.
        mDismissControlViewTimer.schedule(mDismissControlViewTimerTask, mDismissControlTime);
    }

    /**
     * 取消进度条定时自动消失的计时器
     */
    protected void cancelDismissControlViewTimer() {
        if (mDismissControlViewTimer != null) {
            mDismissControlViewTimer.cancel();
            mDismissControlViewTimer = null;
        }

        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask.cancel();
            mDismissControlViewTimerTask = null;
        }
    }

    /**
     * 进度条消失计时器
     */
    private class DismissControlViewTimerTask extends TimerTask {

        @Override
        public void run() {
            // When the delay ends, hiding is skipped in states 0, 7 and 8 or when there is no
            // activity context. Otherwise the work moves to the UI thread, the widgets hide, and
            // the navigation keys are hidden again when a swipe near the edge had revealed them.
            if (getCurrentVideoState() != 0
                    && getCurrentVideoState() != 8
                    && getCurrentVideoState() != 7
                    && getActivityContext() != null) {
                ((Activity) getActivityContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideAllWidget();
                        if (mShowVKey) {
                            CommonUtil.hideNavKey(mContext);
                        }

                    }
                });
            }
        }
    }

    /***
     * 设置缩略图的内容
     *
     * @param thumnimageview
     */
    protected void resolveThumbImage(View thumnimageview) {
        // The thumbnail replaces any previous child and is stretched to fill the layout. addView
        // gives the child default layout params, so getLayoutParams below returns a value.
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(thumnimageview);
            ViewGroup.LayoutParams layoutParams = thumnimageview.getLayoutParams();
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.width = LayoutParams.MATCH_PARENT;
            thumnimageview.setLayoutParams(layoutParams);
        }
    }

    protected abstract void showVolumeDialog(float deltaY, int volumePercent);

    protected abstract void dismissVolumeDialog();

    protected abstract void showWifiDialog();

    protected abstract void dismissNetWarnDialog();

    protected abstract void onClickUiToggle();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void hideAllWidget();

    /**
     * Text is only shown after setShowVideoInfo(true) has enabled the info section.
     */
    protected void setInfo(String info) {
        if (mIsShowVideoInfo && mTvBitRate != null) {
            mTvBitRate.setText(info);
        }
    }


    /**
     * 设置下一首标题显示
     *
     * @param show  是否显示
     * @param title 下一首标题
     */
    public void setNextTitle(boolean show, String title) {
        // Showing the next title also switches to the playing UI, so the label appears with the
        // controls.
        if (show) {
            if (mTvSubjectNext != null) {
                mTvSubjectNext.setText(title);
                mTvSubjectNext.setVisibility(View.VISIBLE);
                changeUiToPlayingShow();
            }
        } else {
            if (mTvSubjectNext != null) {
                mTvSubjectNext.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获得下一题标题view
     */
    public TextView getNextTitleView() {
        return mTvSubjectNext;
    }

    /**
     * The flag also gates setInfo, so hiding the section stops later info text from being written.
     */
    public void setShowVideoInfo(boolean show) {
        mIsShowVideoInfo = show;
        if (mRlInfo != null) {
            mRlInfo.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setTotalTimeText(long duration) {
        if (mTotalTime != null) {
            // The argument is in seconds and is multiplied by 1000 before formatting.
            String totalTime = CommonUtil.stringForTime(duration * 1000);
            mTotalTime.setText(totalTime);
        }
    }

    /**
     * Sizes the cover to fit the screen width minus screenPadding, limited by maxAspectRatio.
     * Example: screen 1080, padding 40, max 1.0. Ratio 1.5 gives width 1040 and height 693. Ratio
     * 0.75 gives height 1040 and width 780. The resulting size also becomes mVideoWidth and
     * mVideoHeight. Nothing happens unless the cover view is an AImageView.
     */
    public void setThumbImageView(String url, float aspectRatio, float maxAspectRatio, int screenPadding) {
        mThumbImageView = findViewById(R.id.aiv_cover);
        if (mThumbImageView instanceof AImageView) {
            if (aspectRatio > maxAspectRatio) {
                mThumbImageView.getLayoutParams().width = ScreenUtils.getScreenWidth(getContext()) - screenPadding;
                mThumbImageView.getLayoutParams().height = (int) (mThumbImageView.getLayoutParams().width / aspectRatio);
            } else {
                mThumbImageView.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth(getContext()) - screenPadding) / maxAspectRatio);
                mThumbImageView.getLayoutParams().width = (int) (mThumbImageView.getLayoutParams().height * aspectRatio);
            }
            ((AImageView) mThumbImageView).setImageUrl(url, 800, 80, "");
            mVideoWidth = mThumbImageView.getLayoutParams().width;
            mVideoHeight = mThumbImageView.getLayoutParams().height;
        }
    }

    /**
     * The width fills the parent, and the image view's aspect ratio sets the height. mVideoWidth
     * and mVideoHeight are not changed here.
     */
    public void setThumbImageView(String url, float aspectRatio) {
        mThumbImageView = findViewById(R.id.aiv_cover);
        if (mThumbImageView instanceof AImageView) {
            mThumbImageView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            ((AImageView) mThumbImageView).setImageUrl(url, 800, 80, "");
            ((AImageView) mThumbImageView).setAspectRatio(aspectRatio);
        }
    }

    public void setVideoSubject(String videoSubject) {
        if (fullVideoSubjectView != null) {
            fullVideoSubjectView.setText(videoSubject);
        }
    }

    public ImageView getIvClose() {
        return mIvClose;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }


    /**
     * The last state reported by the two-argument statVideo. It is only set after the report call
     * returns without an exception.
     */
    private String mLastVideoState;
    private void statVideo(String state) {
        // A state equal to the last one reported is dropped. The PLAY ticks from loopStatVideoPlay
        // also set mLastVideoState, so a later state-2 PLAY right after them is dropped as well.
        if(!TextUtils.equals(mLastVideoState,state)){
            statVideo(state,0);
        }
    }

    /**
     * In seconds, compared with TimeUtils.now()/1000. Starting at 0 makes the first tick in state
     * 2 report at once.
     */
    private long mLastVideoStateTime = 0;

    private void loopStatVideoPlay(){
        long now = TimeUtils.now()/1000;
        // Runs on every 300 ms progress tick but reports PLAY at most once every 5 seconds while
        // in state 2. It calls the two-argument method directly, so the repeat check does not
        // apply.
        if(now >= mLastVideoStateTime + 5 && getCurrentVideoState() ==2){
            statVideo("PLAY",0);
            mLastVideoStateTime = now;
        }
    }

    /**
     * 视频统计
     * 播放:        PLAY
     * 暂停:        PAUSE
     * 恢复播放:     RESUME
     * 结束:        COMPLETE
     * 拖动进度:     SEEK_START
     * 准备播放:     START
     * 缓冲:        BUFFER
     *
     * @param state
     */
    private void statVideo(String state,double indent) {
        // Builds one statistics map per event. Any exception in building or sending it is printed
        // and the event is dropped, and mLastVideoState then keeps its previous value.
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("islive", 0);//0点播 1直播
            params.put("t2", state);
            String netType = "wifi";
            int netState = NetworkUtils.getNetWorkType(getContext());
            // Network codes 1 to 4 map to wifi, 2g, 3g and 4g, and any other code is reported as
            // 5g.
            if (netState == 1) {
                netType = "wifi";
            } else if (netState == 2) {
                netType = "2g";
            } else if (netState == 3) {
                netType = "3g";
            } else if (netState == 4) {
                netType = "4g";
            } else {
                netType = "5g";
            }
            //清晰度
            String rate = "720";
            // Rate follows mVideoPos: 0 is reported as 720, 1 as 480, and any other value as 320.
            if (mVideoPos == 0) {
                rate = "720";
            } else if (mVideoPos == 1) {
                rate = "480";
            } else {
                rate = "320";
            }

            params.put("rate", rate);

            //网络状态
            params.put("netstat", netType);
            //栈内Fragment
            Fragment currentFragment = NavigationStack.getInstance(getContext()).getCurrentNavigationInfo().getFragment();
            // The full and controller keys are only added when the navigation stack has a current
            // fragment. full is "1" only when that fragment's simple class name is
            // VideoFullListFragment.
            if (null != currentFragment) {
                //是否是播放详情页面
                params.put("full", currentFragment.getClass().getSimpleName().equals("VideoFullListFragment") ? "1" : "0");
                //栈内Fragment
                params.put("controller", currentFragment.getClass().getSimpleName());
            }

            // The metadata ids are only added when metadata has been set.
            if(mMetaData!=null){
                //节目id
                params.put("pid", mMetaData.pid);
                //栏目id
                params.put("phid", mMetaData.phid);
                params.put("tid", mMetaData.tid);
                params.put("ttype", mMetaData.ttype);
            }

            // Only one group of timing keys is added per event. BUFFER adds buffer keys,
            // SEEK_START adds seek keys, and every other state adds playtime and totalTime.
            if ("BUFFER".equals(state)) {
                //缓冲时间
                float progress = getBufferPoint() / (float) 100;
                // Example: buffer point 40 with a 200000 ms duration gives 0.4*200000/1000 = 80
                // seconds.
                params.put("bufferTime", progress * getDuration() / (float) 1000);
                //缓冲长度
                params.put("bufferLength", progress * getDuration() / (float) 1000);
            } else if("SEEK_START".equals(state)){
                //开始时间
                params.put("startTime", 0);
                //目标时间
                params.put("targetTime", (int) (getDuration() * indent / (double) 1000));
            } else {
                //已播放时间
                params.put("playtime", getCurrentPositionWhenPlaying() / 1000);
                //总播放时间
                params.put("totalTime", getDuration() / 1000);
            }

            // mLastVideoState is updated only after this call returns, so a failed send lets the
            // same state be reported again.
            StatisticManager.getInstance().statVideo(params);

            mLastVideoState = state;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置封面中间播放按钮是否可见
     */
    public void setLlCenterVisible(boolean visible) {
        // VISIBLE or GONE applies to the center area that onClick treats like the play button.
        if (mLlCenter != null) {
            mLlCenter.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
