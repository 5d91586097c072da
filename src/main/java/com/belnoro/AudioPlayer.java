/*
 * Drives a single IjkMediaPlayer, set up for audio only with stream reconnect, as one shared
 * instance for the whole process. play() stores the AudioBean and posts a prepare message to a
 * background HandlerThread, which resets the player, sets the source and calls prepareAsync.
 * onPrepared then starts playback, optionally seeks to the bean's start time and starts a
 * one-second progress timer. State changes are assigned only in dispatchCurrentStatusDirect,
 * reached through dispatchCurrentStatus, which posts off-main calls to mMainThreadHandler,
 * refreshes time and duration in the shared PlayStatus and hands that object to the listener. A
 * 16-second timeout, armed when preparing or buffering starts, reports failure 8192 unless it is
 * removed first.
 */
package com.belnoro;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 音频播放控制
 * 音频播放模块介绍
 * 由一个线程handler来控制音频流的播放暂停重播等，播放器暴露接口就是播放 暂停 重播 停止，播放状态通过接口回调抛出
 */
public class AudioPlayer implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

    /**
     * The same value also names the background HandlerThread created in the constructor.
     */
    public static String TAG = "AudioPlayer";//标签

    private static final int HANDLER_PREPARE = 0;//线程Handler-准备播放
    /**
     * 16 * 1000 = 16000 ms, the delay startTimeOutTimer uses before mTimeOutRunnable fires.
     */
    private static final int TIME_OUT = 16 * 1000;//超时加载时间
    private IjkMediaPlayer mMediaPlayer;                        //音频播放器实例
    private HandlerThread mMediaHandlerThread;                  //音频播放器的子线程
    private MediaHandler mMediaHandler;                         //音频播放器的handler
    private Handler mMainThreadHandler;                         //主线程的handler
    /**
     * Created anew by each startProgressTimer and nulled by cancelProgressTimer, because a
     * cancelled java.util.Timer cannot schedule again.
     */
    private Timer updateProcessTimer;
    private ProgressTimerTask mProgressTimerTask;               //进度条的定时器
    /**
     * Written and read from the Timer thread, the HandlerThread and player callbacks; the same
     * instance is mutated in place and passed to the listener on every update.
     */
    private volatile PlayStatus mCurrentStatus = new PlayStatus();//当前播放状态
    /**
     * Set by play() before the prepare message is posted; read later by prepare, by onPrepared for
     * the start time and by resume when restarting from state 0.
     */
    private AudioBean mAudioBean;                                //当前的音频信息实体类

    private IMediaEventListener mListener;              //状态回调
    /**
     * Only stored and returned by setLiveTotalDuration and getLiveTotalDuration; no playback logic
     * here reads it.
     */
    private long mTotalDuration;                        //直播录播总时长
    /**
     * 播放器的超时器，超时过后表明播放器播放失败
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            cancelProgressTimer();
            if (mMediaPlayer != null)
                mMediaPlayer.stop();
            dispatchCurrentStatus(8192);//播放失败
        }
    };
    /**
     * 单例
     */
    private static AudioPlayer mInstance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return mInstance;
    }

    /**
     * initialize
     */
    private AudioPlayer() {
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        //断线重连
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", "1");
        // Format options asking the demuxer to reconnect when the stream drops, including at end
        // of file.
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect_at_eof", "1");
        //禁用视频
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn","1");
        // This listener returns true for every native invoke event.
        mMediaPlayer.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
            @Override
            public boolean onNativeInvoke(int what, Bundle args) {
                return true;
            }
        });

        // This instance receives all six player callbacks registered here.
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);

        // Handler() binds to the looper of the thread that runs the constructor; status dispatch,
        // onInfo handling and the timeout all run on that looper.
        mMainThreadHandler = new Handler();
        mMediaHandlerThread = new HandlerThread(TAG);
        // start() has to come before getLooper(), which returns null for a thread that is not
        // alive.
        mMediaHandlerThread.start();
        mMediaHandler = new MediaHandler(mMediaHandlerThread.getLooper());
    }

    public void setListener(IMediaEventListener listener) {
        this.mListener = listener;
    }

    /**
     * The buffer percentage is ignored; buffering state is tracked through onInfo instead.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        cancelProgressTimer();
        // A failure already reported, for example by the timeout, is not replaced by completion
        // state 2.
        if (getCurrentState() != 8192)//非播放失败
            dispatchCurrentStatus(2);//播放完毕
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        cancelProgressTimer();
        cancelTimeOutTimer();
        dispatchCurrentStatus(8192);
        return false;
    }

    /**
     * 播放信息反馈
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Posted to mMainThreadHandler so reading and writing mCurrentStatus happen on the same
        // thread as dispatchCurrentStatusDirect.
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (what == IjkMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    //缓冲开始
                    startTimeOutTimer();
                    // While still in 4097 the state is left unchanged; otherwise the current state
                    // is saved and 4098 reported, e.g. playing 4096 → backup 4096, state 4098.
                    if (mCurrentStatus.state != 4097) {
                        mCurrentStatus.backupPlayingBufferState = mCurrentStatus.state;
                        dispatchCurrentStatus(4098);
                    }
                } else if (what == IjkMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    //缓冲结束
                    cancelTimeOutTimer();
                    // On buffer end the saved state is restored, e.g. 4098 back to 4096, except
                    // while in 4097 or when the saved state is 4112 from seekTo; then nothing is
                    // dispatched here and the next progress tick reports 4096.
                    if (mCurrentStatus.state == 4097 ||
                            mCurrentStatus.backupPlayingBufferState == 4112) {
                    } else {
                        dispatchCurrentStatus(mCurrentStatus.backupPlayingBufferState);
                    }
                }
            }
        });
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        //播放器开始
        iMediaPlayer.start();
        // Only a positive duration allows the start-time seek, so sources reporting 0 start from
        // their current position.
        long duration = iMediaPlayer.getDuration();//获取直播录播的时长

        //开始播放之前跳转到seekTime
        if (duration > 0 && mAudioBean.getStartTime() > 0) {
            iMediaPlayer.seekTo(mAudioBean.getStartTime());
        }

        // Ticks start immediately, and the timeout armed in prepare is removed because the source
        // is ready.
        startProgressTimer();
        cancelTimeOutTimer();
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        // seekTo cancelled the ticks; they resume here unless the player is paused.
        if (!isPaused())
            startProgressTimer();
    }

    /**
     * 状态改变
     */
    private void dispatchCurrentStatus(final int state) {
        // Calls arrive from the Timer thread, the HandlerThread and player callbacks; those off
        // the main thread are posted, so the listener runs on the main looper or on
        // mMainThreadHandler's looper.
        if (isMainThread()) {
            dispatchCurrentStatusDirect(state);
        } else {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchCurrentStatusDirect(state);
                }
            });
        }
    }

    private void dispatchCurrentStatusDirect(int state) {
        // During 4097 the player may still hold the previous source, so time and duration are
        // zeroed rather than read.
        if (state == 4097) {//准备播放
            mCurrentStatus.time = 0;
            mCurrentStatus.duration = 0;
        } else {
            // getLiveState reads the state before it is overwritten below; when the previous state
            // was 4097 it returns -1, so that update takes the live branch.
            if (getLiveState() == 0) {
                mCurrentStatus.time = mMediaPlayer.getCurrentPosition();    //录播的时长进度
                mCurrentStatus.duration = mMediaPlayer.getDuration();       //总时长
            } else {
                mCurrentStatus.time = mMediaPlayer.getLiveCurrentPosition();        //直播的当前进度
                mCurrentStatus.duration = mMediaPlayer.getLiveDuration();           //直播的时长
            }
        }

        // The state is set after time and duration so the listener receives all three fields
        // together.
        mCurrentStatus.state = state;
        if (mListener != null)
            mListener.onPlayStatusUpdated(mCurrentStatus);

    }

    /**
     * 16秒的播放超时限制开始
     */
    private void startTimeOutTimer() {
        // Each call queues another copy of the same runnable; removeCallbacks in
        // cancelTimeOutTimer removes every pending copy.
        mMainThreadHandler.postDelayed(mTimeOutRunnable, TIME_OUT);
    }

    /**
     * 播放超时限制取消
     */
    private void cancelTimeOutTimer() {
        mMainThreadHandler.removeCallbacks(mTimeOutRunnable);
    }

    /**
     * 开启播放状态的定时器
     */
    private void startProgressTimer() {
        // Cancelling first keeps at most one Timer alive; delay 0 with period 1000 ms means 4096
        // is reported at once and then every second.
        cancelProgressTimer();
        updateProcessTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        updateProcessTimer.schedule(mProgressTimerTask, 0, 1000);
    }

    /**
     * 取消所有定时器
     */
    private void cancelProgressTimer() {
        // Both the Timer and its task are cancelled and the references dropped, so repeated calls
        // do nothing further.
        if (updateProcessTimer != null) {
            updateProcessTimer.cancel();
            updateProcessTimer = null;
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
            mProgressTimerTask = null;
        }
    }

    /**
     * 开始播放准备[在线程中实现]
     */
    private void prepare(AudioBean audioBean) {
        // Runs on the HandlerThread; the timeout is armed first so a source that never prepares
        // ends in 8192 after 16 s unless onPrepared or onError removes it.
        try {
            startTimeOutTimer();
            // reset() returns the player to its idle state so a new data source can be set after
            // earlier playback.
            mMediaPlayer.reset();
            // Beans flagged by isSecret() are passed to setDataSourceSecret, all others to
            // setDataSource.
            if (audioBean.isSecret())
                mMediaPlayer.setDataSourceSecret(audioBean.getUrl());
            else
                mMediaPlayer.setDataSource(audioBean.getUrl());
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            dispatchCurrentStatus(8192);
        }
    }

    /**
     * 开始播放
     */
    public void play(final AudioBean audioBean) {
        // A playing, paused, loading or failed session is stopped first, so listeners see 0 and
        // then 4097, e.g. going from 4096.
        if (!isStopped() && !isCompleted()) {//状态不是停止也不是播放完毕
            stop();
        }
        dispatchCurrentStatus(4097);
        mAudioBean = audioBean;
        // The prepare runs on the HandlerThread and reads mAudioBean when handled, so a later
        // play() before it runs replaces the bean, and stop() removes the pending message.
        mMediaHandler.sendEmptyMessage(HANDLER_PREPARE);
    }

    /**
     * 暂停
     */
    public void pause() {
        // Ignored when already in state 1; while in 4097 there is nothing to pause, so stop()
        // cancels the pending prepare instead.
        if (getCurrentState() != 1) {//未暂停就暂停
            if (getCurrentState() != 4097) {
                // Drops a queued prepare and the ticks, then pauses and mutes; resume restores
                // volume to 1, 1.
                mMediaHandler.removeAll();
                cancelProgressTimer();
                mMediaPlayer.pause();
                mMediaPlayer.setVolume(0, 0);
                dispatchCurrentStatus(1);
            } else {
                stop();
            }
        }
    }

    /**
     * 重新播放
     */
    public void resume() {
        // Does nothing in 4096 or 4113; from 0 it replays mAudioBean through play(), otherwise it
        // restarts the player, unmutes, reports 4113 and restarts ticks.
        if (getCurrentState() != 4096 && getCurrentState() != 4113) {
            if (getCurrentState() != 0) {
                mMediaPlayer.start();
                mMediaPlayer.setVolume(1, 1);
                dispatchCurrentStatus(4113);
                startProgressTimer();
            } else {
                play(mAudioBean);
            }
        }
    }

    /**
     * 播放进度跳转
     */
    public void seekTo(long time) {
        // Requests past the end are clamped, e.g. duration 60000 and time 90000 seeks to 60000.
        long seekTime = time;
        long totalTime;

        // getLiveState returns -1 during 4097, which takes the live branch here.
        if (getLiveState() == 0)
            totalTime = mMediaPlayer.getDuration();
        else
            totalTime = mMediaPlayer.getLiveDuration();

        if (seekTime > totalTime)
            seekTime = totalTime;

        // No tick fires while the seek is in flight; onSeekComplete restarts them when not paused.
        cancelProgressTimer();
        mMediaPlayer.seekTo(seekTime);
        // A seek while paused keeps state 1 instead of reporting 4112.
        if (!isPaused()) {
            dispatchCurrentStatus(4112);
        }
    }

    /**
     * 播放停止
     */
    public void stop() {
        // Removing the queued prepare stops a pending play from starting after stop; both timers
        // are cleared before 0 is reported.
        mMediaHandler.removeAll();
        cancelProgressTimer();
        cancelTimeOutTimer();
        mMediaPlayer.stop();
        dispatchCurrentStatus(0);
    }

    /**
     * 播放进度持续时间[只有直播才使用]
     */
    public long getLiveDuration() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getLiveDuration();
    }

    /**
     * 录播的总时长
     */
    public void setLiveTotalDuration(long totalDuration) {
        mTotalDuration = totalDuration;
    }

    /**
     * 录播的总时长
     */
    public long getLiveTotalDuration() {
        return mTotalDuration;
    }

    /**
     * 播放状态是否停止
     */
    public boolean isStopped() {
        return getCurrentState() == 0;
    }

    /**
     * 播放是否完毕
     */
    public boolean isCompleted() {
        return getCurrentState() == 2;
    }

    /**
     * 播放暂停状态
     */
    public boolean isPaused() {
        // Paused requires both that the player is not playing and that the state is 1.
        return !mMediaPlayer.isPlaying() && getCurrentState() == 1;
    }

    /**
     * 播放状态
     */
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    /**
     * 播放加载状态
     */
    public boolean isPreparing() {
        // True in 4097, 4112, 4113 and 4098, the states reported before the next progress tick
        // sets 4096.
        return getCurrentState() == 4097 ||
                getCurrentState() == 4112 ||
                getCurrentState() == 4113 ||
                getCurrentState() == 4098;
    }

    /**
     * 播放加载状态
     */
    public boolean isPlayingOrPreparing() {
        return isPlaying() || isPreparing();
    }

    /**
     * 正在直播还是录播
     */
    public int getLiveState() {
        // Returns -1 in 4097, 0 when getDuration is positive, and 1 otherwise, e.g. duration 0
        // gives 1.
        if (getCurrentState() == 4097)
            return -1;
        else
            return mMediaPlayer.getDuration() > 0 ? 0 : 1;
    }

    /**
     * 当前音频播放器所处状态
     */
    public int getCurrentState() {
        return mCurrentStatus.state;
    }

    /**
     * 是否在主线程
     */
    private boolean isMainThread() {
        // Threads without a looper, such as the Timer thread, get null from myLooper and so
        // compare false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 设置音频Log
     */
    public void setLogEnable(boolean isEnable) {
        // The native log level is set through a static call, so it applies beyond this player
        // instance: debug when enabled, default otherwise.
        mMediaPlayer.setLogEnabled(isEnable);
        if (isEnable)
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        else
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEFAULT);
    }

    /**
     * 音频播放handler尽量不要放入业务回调
     */
    private class MediaHandler extends Handler {
        MediaHandler(Looper looper) {
            super(looper);
        }

        /**
         * Only HANDLER_PREPARE is ever sent, so removing it clears every pending message.
         */
        public void removeAll() {
            removeMessages(HANDLER_PREPARE);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_PREPARE:
                    // Reads mAudioBean at handling time, not the bean current when the message was
                    // sent.
                    prepare(mAudioBean);
                    break;
            }
        }
    }

    /**
     * Runs on the Timer's own thread every second; each tick reports 4096 with refreshed time and
     * duration through the main-thread post.
     */
    private class ProgressTimerTask extends TimerTask {

        @Override
        public void run() {
            dispatchCurrentStatus(4096);//播放中
        }
    }
}
