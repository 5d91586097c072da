/*
 * Drives playback of one MediaAgent position at a time and turns Player.Wrapper callbacks into
 * MediaStatus updates for an OnChangedListener. play() runs a PrepareTask, which runs the
 * interceptors through InterceptorProxy and then the agent's own prepare step. If that result is
 * still current, callPlay() replaces mediaContext and starts a fresh Player.Wrapper. Wrapper
 * events write into the shared mediaContext.mediaStatus and pass through updateStatus.
 * updateStatus holds back BUFFER reports for 500 ms and arms a five-minute timeout on
 * MainThreadHandler while the state is a loading-like one. autoStart and hasPrepared are read and
 * written under the instance lock, so start() is called when the wrapper is prepared and auto
 * start is on, whichever of the two comes last.
 */
package com.belnoro.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.TextureView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayer implements Player.PlayerEventListener {

    private static final String TAG = "MediaPlayer";

    /**
     * Both are delays in milliseconds for the MAIN_HANDLER_TIMEOUT message (5*60*1000 = 300000,
     * five minutes); startTimeoutTimer picks LIVE_TIMEOUT when mediaInfo.isLive is set.
     */
    private static final int TIMEOUT = 5 * 60 * 1000;
    private static final int LIVE_TIMEOUT = 5 * 60 * 1000;
    /**
     * onComplete compares this with duration - time. A completion that arrives more than 5000
     * before the reported end is treated as an error; for example, duration 60000 and time 52000
     * give 8000 > 5000, so the result is ERROR.
     */
    private static final int MIN_ENDED_TIME_DIFF = 5 * 1000;
    private static final double MILLISECOND = 1000.0;
    private static final int MAIN_HANDLER_TIMEOUT = 2;
    private final MainThreadHandler mainThreadHandler;


    /**
     * onStatusChanged and onProgressChanged receive mediaContext.clone(), while onVideoSizeChanged
     * receives the live mediaContext itself.
     */
    protected interface OnChangedListener {
        void onStatusChanged(MediaPlayer wrapper, MediaContext status);

        void onVideoSizeChanged(MediaPlayer wrapper, MediaContext status);

        void onProgressChanged(MediaPlayer wrapper, MediaContext status);
    }

    /**
     * Holds the MediaPlayer only through a WeakReference, so a queued delayed message keeps no
     * strong reference to it. The no-argument Handler constructor binds to the Looper of the
     * thread that builds the MediaPlayer.
     */
    private static class MainThreadHandler extends Handler {
        private final WeakReference<MediaPlayer> ref;

        private MainThreadHandler(MediaPlayer player) {
            ref = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the timeout code is handled; if the player has already been collected, the
            // message is dropped.
            switch (msg.what) {
                case MAIN_HANDLER_TIMEOUT:
                    if (ref.get() != null) {
                        ref.get().doOnTimeout();
                    }
                    break;
            }
        }
    }

    /**
     * One-shot timer: delay posts this Runnable on the calling thread's Looper. cancel only sets a
     * flag, so run still executes later but skips the callback. isWaiting is true from delay until
     * either run or cancel.
     */
    private static class BufferTimer implements Runnable {

        boolean canceled = false;
        boolean timeout = false;
        BufferTimeout callback;
        Handler handler;

        public BufferTimer() {

        }

        @Override
        public void run() {
            timeout = true;
            if (!canceled) {
                callback.onTimeout();
            }
            // References are dropped after firing, so a spent timer no longer points at the
            // callback lambda or its Handler.
            handler = null;
            callback = null;
        }

        public void delay(int milliseconds, BufferTimeout callback) {
            this.callback = callback;
            handler = new Handler(Looper.myLooper());
            handler.postDelayed(this, milliseconds);
        }

        public void cancel() {
            canceled = true;
        }

        public boolean isWaiting() {
            if (canceled) {
                return false;
            } else {
                return !timeout;
            }
        }
    }

    private interface BufferTimeout {
        void onTimeout();
    }

    private int maxBufferSize;
    private Context context;
    private OnChangedListener listener;

    /**
     * The whole object is replaced by the prepared context when play succeeds, while the wrapper
     * callbacks mutate its mediaStatus in place.
     */
    protected MediaContext mediaContext;
    /**
     * The preparation currently in flight; the continuation in play compares its own task with
     * this field to drop results from a superseded or stopped preparation.
     */
    private PrepareTask prepareTask = null;
    private Player.Wrapper player = null;
    /**
     * Non-null while a BUFFER report is being held back or has just been released, and cleared by
     * the next non-buffer status.
     */
    private BufferTimer bufferTimer = null;

    private boolean autoStart;

    /**
     * An explicit playPosition is pushed into the agent and used for the context; otherwise the
     * agent's own position is used.
     */
    protected MediaPlayer(MediaAgent mediaAgent, Integer playPosition, Context context) {
        autoStart = true;
        this.context = context;
        if (playPosition != null && mediaAgent != null) {
            mediaAgent.setPlayPosition(playPosition);
        }
        mainThreadHandler = new MainThreadHandler(this);
        mediaContext = new MediaContext(mediaAgent, playPosition != null ? playPosition : mediaAgent.getPlayPosition(), null, null);

    }

    @Override
    public void onPlaying(Player.Wrapper wrapper, Player.PlayerEvent event) {
        // State and progress are written directly, then calling updateStatus() with no argument
        // re-reads state PLAY, which also cancels any pending buffer hold. A changed value other
        // than 1 or 2 updates the fields without notifying the listener.
        onPlayerAgentEvent(wrapper, event);
        mediaContext.mediaStatus.state = MediaStatus.MEDIA_STATUS_PLAY;
        mediaContext.mediaStatus.time = event.time;
        mediaContext.mediaStatus.duration = event.duration;
        mediaContext.mediaStatus.liveDuration = event.liveDuration;
        mediaContext.mediaStatus.liveState = event.liveState;
        // 2: status changed, 1: progress changed
        if (event.changed == 2) {
            updateStatus();
        } else if (event.changed == 1) {
            updateProgress();
        }
    }

    @Override
    public void onPause(Player.Wrapper wrapper, Player.PlayerEvent event) {
        onPlayerAgentEvent(wrapper, event);
        updateStatus(MediaStatus.MEDIA_STATUS_PAUSE);
    }

    @Override
    public void onComplete(Player.Wrapper wrapper, Player.PlayerEvent event) {
        onPlayerAgentEvent(wrapper, event);
        // A zero duration or an early end is reported through onError, which calls
        // onPlayerAgentEvent a second time for the same event.
        if (mediaContext.mediaStatus.duration == 0 || mediaContext.mediaStatus.duration - mediaContext.mediaStatus.time > MIN_ENDED_TIME_DIFF) {
            onError(wrapper, event);
        } else {
            // Time is reset so the completed status reports position 0.
            mediaContext.mediaStatus.time = 0;
            updateStatus(MediaStatus.MEDIA_STATUS_PLAY_COMPLETE);
        }
    }

    @Override
    public void onStop(Player.Wrapper wrapper, Player.PlayerEvent event) {
        onPlayerAgentEvent(wrapper, event);
        mediaContext.mediaStatus.time = 0;
        updateStatus(MediaStatus.MEDIA_STATUS_STOP);
    }

    @Override
    public void onSeekPause(Player.Wrapper wrapper, Player.PlayerEvent event) {
        onPlayerAgentEvent(wrapper, event);
        updateStatus(MediaStatus.MEDIA_STATUS_PAUSE);
    }

    @Override
    public void onLoadStart(Player.Wrapper wrapper, Player.PlayerEvent event) {
        onPlayerAgentEvent(wrapper, event);
    }

    @Override
    public void onLoading(Player.Wrapper wrapper, Player.PlayerEvent event) {
        onPlayerAgentEvent(wrapper, event);
        mediaContext.mediaStatus.time = event.time;
        // Duration falls back from the event to mediaInfo and then to 0; for example, event 0 and
        // mediaInfo 3600 give 3600.
        mediaContext.mediaStatus.duration = event.duration > 0 ? event.duration : mediaContext.mediaInfo.duration > 0 ? mediaContext.mediaInfo.duration : 0;
        mediaContext.mediaStatus.liveDuration = event.liveDuration;
        mediaContext.mediaStatus.liveState = event.liveState;
        // BUFFER goes through the 500 ms hold in updateStatus, so a short load may never reach the
        // listener.
        updateStatus(MediaStatus.MEDIA_STATUS_BUFFER);
    }

    @Override
    public void onSeekStart(Player.Wrapper wrapper, Player.PlayerEvent event) {
        onPlayerAgentEvent(wrapper, event);
        updateStatus(MediaStatus.MEDIA_STATUS_SEEK_START);
    }

    @Override
    public void onSeeked(Player.Wrapper wrapper, Player.PlayerEvent event) {
        onPlayerAgentEvent(wrapper, event);
        // A finished seek reports BUFFER rather than PLAY; a later onPlaying moves the state back
        // to PLAY.
        updateStatus(MediaStatus.MEDIA_STATUS_BUFFER);
    }

    @Override
    public void onPrepared(Player.Wrapper wrapper, Player.PlayerEvent event) {
        onPlayerAgentEvent(wrapper, event);
        // This lock pairs with setAutoStart, so a late setAutoStart(true) still starts a wrapper
        // that is already prepared.
        synchronized (this) {
            hasPrepared = true;
            if (autoStart) {
                player.start();
            }
        }
    }

    @Override
    public void onResume(Player.Wrapper wrapper, Player.PlayerEvent event) {
        onPlayerAgentEvent(wrapper, event);
        updateStatus(MediaStatus.MEDIA_STATUS_RESUME);
    }

    /**
     * Empty hook, called first by each callback that carries a Player.PlayerEvent.
     */
    public void onPlayerAgentEvent(Player.Wrapper wrapper, Player.PlayerEvent event) {
    }

    @Override
    public void onError(Player.Wrapper wrapper, Player.PlayerEvent event) {
        onPlayerAgentEvent(wrapper, event);
        updateStatus(MediaStatus.MEDIA_STATUS_ERROR);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        if (mediaContext == null) {
            return;
        }
        // Zero or negative sizes are ignored. Valid sizes are written into the current media's
        // QualityItem in place.
        if (!(width > 0 && height > 0)) {
            return;
        }
        MediaInfo mediaInfo = mediaContext.getCurrentMediaInfo();

        if (mediaInfo == null) {
            return;
        }

        mediaInfo.getQualityItem().width = width;
        mediaInfo.getQualityItem().height = height;

        listener.onVideoSizeChanged(this, mediaContext);

    }


    public void setMaxBufferSize(int size) {
        maxBufferSize = size;
    }

    public void setAutoStart(boolean start) {
        synchronized (this) {
            autoStart = start;
            // This starts the wrapper only if it is already prepared; otherwise onPrepared starts
            // it once preparation completes.
            if (autoStart && player != null && hasPrepared) {
                player.start();
            }
        }
    }

    /**
     * True between the wrapper's onPrepared and the next callPlay; it is guarded by the instance
     * lock.
     */
    private boolean hasPrepared = false;

    public void setQualityLevel(MediaInfo.QualityLevel qualityLevel) {
    }

    // region 对内播放接口

    public void play(Long userStartTime, Long totalDuration, ArrayList<IInterceptor> interceptor) {
        // Any earlier preparation is canceled and forgotten before a new one takes its place.
        if (prepareTask != null) {
            prepareTask.cancel();
            prepareTask = null;
        }
        // Progress is zeroed, so the PLAY_START report carries no values from the previous item.
        mediaContext.mediaStatus.duration = 0;
        mediaContext.mediaStatus.liveDuration = 0;
        mediaContext.mediaStatus.time = 0;
        updateStatus(MediaStatus.MEDIA_STATUS_PLAY_START);
        PrepareTask task = new PrepareTask(mediaContext, interceptor);
        prepareTask = task;
        task.run();
        // The identity check drops a result from a task that a later play or stop has replaced. A
        // null result means preparation failed and is reported as ERROR.
        prepareTask.wait(finalPreparedContext1 -> {
            if (task != prepareTask) {
                return;
            }
            if (task.isCanceled()) {
                return;
            }
            if (finalPreparedContext1 != null) {
                // The prepared clone, with the position and startTime chosen by the interceptors
                // and the agent, becomes the live context.
                mediaContext = finalPreparedContext1;
                callPlay();
            } else {
                updateStatus(MediaStatus.MEDIA_STATUS_ERROR);
            }
            prepareTask = null;
        });

    }

    private void callPlay() {
        // mediaInfo is resolved lazily from the agent; if it is still missing, or no Context is
        // held, ERROR is reported and no wrapper is made.
        if (mediaContext.mediaInfo == null) {
            mediaContext.mediaInfo = mediaContext.mediaAgent.getMediaInfo(mediaContext.playPosition);
        }
        if (mediaContext.mediaInfo == null || context == null) {
            updateStatus(MediaStatus.MEDIA_STATUS_ERROR);
            return;
        }
        mediaContext.playTime = (int) new Date().getTime();
        if (mediaContext.startTime == null) {
            mediaContext.startTime = 0.0;
        }
        // Any previous wrapper is stopped and dropped first, so at most one wrapper is held.
        if (player != null) {
            player.stop();
            player = null;
        }
        // hasPrepared is reset under the lock so that setAutoStart cannot start the new wrapper
        // before its own onPrepared.
        synchronized (this) {
            hasPrepared = false;
        }
        mediaContext.isActive = true; // 拨用 play 后要激活媒体对象
        // PREPARED arms the timeout timer, so a wrapper that never leaves the loading states is
        // stopped with a timeout error after five minutes.
        updateStatus(MediaStatus.MEDIA_STATUS_PREPARED);
        // A fresh Wrapper is made for every play; the previous one is stopped above.
        player = new Player.Wrapper(context);
        player.setListener(this);
        player.play(mediaContext.mediaInfo, mediaContext.startTime);
    }

    public void pause() {
        // Each of these controls is ignored when no wrapper exists, for example before play or
        // after stop.
        if (player == null) {
            return;
        }
        player.pause();
    }

    public void resume() {
        if (player == null) {
            return;
        }
        player.resume();
    }

    public void seek(long ms) {
        if (player == null) {
            return;
        }
        player.seek(ms);
    }

    public void stop() {
        Log.e("Player", "调用stop");
        // Cancelling the preparation makes a late prepare result a no-op through the identity
        // check in play.
        if (prepareTask != null) {
            prepareTask.cancel();
            prepareTask = null;
        }
        if (mainThreadHandler != null) {
            // A null token removes every queued message, including a pending timeout.
            mainThreadHandler.removeCallbacksAndMessages(null);
        }
        // A STOP status is reported here only when no wrapper exists; with a wrapper, this method
        // reports nothing itself.
        if (player == null) {
            updateStatus(MediaStatus.MEDIA_STATUS_STOP);
            return;
        }
        player.stop();
        player = null;
    }



    public void releaseSurfaceTexture() {
        if (player != null) {
            player.releaseSurfaceTexture();
        }
    }

    public TextureView getTextureView(Context context) {
        if (player != null) {
            return player.getTextureView(context);
        }
        return null;
    }

    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public float getSpeed() {
        // Returns 0 when there is no wrapper.
        if (player == null) {
            return 0;
        }
        return player.getSpeed();
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        // The state must be in the PLAYING_MASK group but not PLAY_START or PREPARED, so PLAY,
        // BUFFER, SEEK_START and RESUME all count as playing.
        if (player.isPlaying() && mediaContext != null && mediaContext.mediaStatus != null && mediaContext.mediaStatus.isPlay() && mediaContext.mediaStatus.state != MediaStatus.MEDIA_STATUS_PLAY_START && mediaContext.mediaStatus.state != MediaStatus.MEDIA_STATUS_PREPARED) {
            return true;
        }
        return false;
    }
// endregion

// region 状态更新接口

    public void setListener(OnChangedListener listener) {
        this.listener = listener;
    }

    private void updateStatus() {
        updateStatus(null, null);
    }

    private void updateStatus(Integer newState) {
        updateStatus(newState, null);
    }

    private void updateStatus(Integer newState, String errorCode) {
        if (mediaContext != null && listener != null) {
            // Buffering is detected from the requested state, or from the current state when
            // newState is null.
            boolean shouldWaitBuffer = (newState != null ? newState == MediaStatus.MEDIA_STATUS_BUFFER : mediaContext.mediaStatus.state == MediaStatus.MEDIA_STATUS_BUFFER);
            Log.w(TAG, String.format("update status %d", newState != null ? newState : mediaContext.mediaStatus.state));
            if (shouldWaitBuffer) {
                Log.w(TAG, "buffer");
                // The timer is created only on the first buffer report, and later buffer reports
                // while it waits return early. When it fires after 500 ms, it re-enters with
                // BUFFER and finds the timer no longer waiting, so BUFFER is stored and reported.
                if (bufferTimer == null) {
                    bufferTimer = new BufferTimer();
                    bufferTimer.delay(500, () -> {
                        Log.w(TAG, "buffer timeout");
                        updateStatus(MediaStatus.MEDIA_STATUS_BUFFER, null);
                    });
                }
                // While waiting, nothing is stored or reported and the timeout timer is left
                // alone. For example, BUFFER at 0 ms followed by PLAY at 300 ms cancels the timer,
                // so BUFFER is never seen.
                if (bufferTimer.isWaiting()) {
                    return;
                }
            } else {
                if (bufferTimer != null) {
                    bufferTimer.cancel();
                    bufferTimer = null;
                }
            }

            // A null newState keeps the current state; a non-null one also overwrites errorCode,
            // and a null code clears any earlier one.
            if (newState != null) {
                mediaContext.mediaStatus.state = newState;
                mediaContext.mediaStatus.errorCode = errorCode;
            }
            // Loading-like states arm the timeout, and every other state removes it.
            if (mediaContext.mediaStatus.state == MediaStatus.MEDIA_STATUS_BUFFER ||
                    mediaContext.mediaStatus.state == MediaStatus.MEDIA_STATUS_PLAY_START ||
                    mediaContext.mediaStatus.state == MediaStatus.MEDIA_STATUS_PREPARED ||
                    mediaContext.mediaStatus.state == MediaStatus.MEDIA_STATUS_SEEK_START) {
                startTimeoutTimer();
            } else {
                stopTimeoutTimer();
            }
            listener.onStatusChanged(this, mediaContext.clone());
        }
    }

    private void updateProgress() {
        if (mediaContext != null && listener != null) {
            listener.onProgressChanged(this, mediaContext.clone());
        }
    }

    /**
     * A pending message is kept, so repeated loading states do not push the deadline back; the
     * five minutes count from the first one.
     */
    private void startTimeoutTimer() {
        if (mainThreadHandler.hasMessages(MAIN_HANDLER_TIMEOUT)) {
            return;
        }
        mainThreadHandler.sendEmptyMessageDelayed(MAIN_HANDLER_TIMEOUT, (mediaContext.mediaInfo != null && mediaContext.mediaInfo.isLive) ? LIVE_TIMEOUT : TIMEOUT);
    }

    private void stopTimeoutTimer() {
        mainThreadHandler.removeMessages(MAIN_HANDLER_TIMEOUT);
    }

    private void doOnTimeout() {
        // After stop() the wrapper is null, so a late timeout does nothing.
        if (player == null) {
            return;
        }
        player.stop();
        updateStatus(MediaStatus.MEDIA_STATUS_ERROR, MediaStatus.MEDIA_ERROR_TIMEOUT);
        // Removing the message here as well covers the case where updateStatus returned early
        // because no listener is set.
        stopTimeoutTimer();
    }
    // endregion

    // region - PrepareTask 播放预准备

    public static class PrepareCompleteHandlerImp extends CompleteHandler<PrepareResult> {

    }

    private static class InterceptorHandlerImpl extends CompleteHandler<MediaContext> {

    }

    /**
     * Runs in two stages, the interceptor chain and then the agent's prepare step. It delivers the
     * final MediaContext, or null on failure, through its own CompleteHandler result.
     */
    private static class PrepareTask extends CompleteHandler<MediaContext> {
        private PrepareCompleteHandlerImp prepareHandler = null;
        private InterceptorHandlerImpl interceptorHandlerImpl = null;
        private InterceptorProxy interceptorProxy = null;

        MediaContext sourcePreparedContext;
        MediaContext finalPreparedContext;
        ArrayList<IInterceptor> interceptorList = null;

        public PrepareTask(MediaContext sourcePreparedContext, ArrayList<IInterceptor> interceptorList) {
            // A null interceptor list becomes empty, so the proxy completes at once.
            this.interceptorList = interceptorList == null ? new ArrayList<>() : interceptorList;
            this.sourcePreparedContext = sourcePreparedContext;
        }

        public void run() {
            runInterceptor();
        }

        private void runInterceptor() {
            interceptorHandlerImpl = new InterceptorHandlerImpl();
            interceptorProxy = new InterceptorProxy(interceptorList);
            // The proxy works on a clone, so MediaPlayer.mediaContext is untouched until play
            // swaps in the result.
            interceptorProxy.onBeforePlay(sourcePreparedContext, interceptorHandlerImpl);
            interceptorHandlerImpl.wait(finalPreparedContext -> {
                if (isCanceled()) {
                    callbackCancelled();
                    interceptorHandlerImpl = null;
                    interceptorProxy = null;
                    return;
                }
                this.finalPreparedContext = finalPreparedContext;
                runPrepare();
                interceptorHandlerImpl = null;
                interceptorProxy = null;
            });
        }

        private void runPrepare() {
            MediaAgent agent = finalPreparedContext.mediaAgent;
            // A negative position is clamped to 0 before the agent is asked about it.
            if (finalPreparedContext.playPosition < 0) {
                finalPreparedContext.playPosition = 0;
            }
            // An item the agent already reports as ready skips prepare entirely.
            if (agent.isReady(finalPreparedContext.playPosition)) {
                onComplete(finalPreparedContext);
                return;
            }

            prepareHandler = new PrepareCompleteHandlerImp();
            // prepare gives an immediate PrepareResult: failure ends with null at once, while
            // success means the final result arrives later on prepareHandler.
            PrepareResult prepareResult = agent.prepare(finalPreparedContext.playPosition, prepareHandler);
            if (!prepareResult.isSuccess) {
                onComplete(null);
                prepareHandler = null;
                return;
            }
            prepareHandler.wait(result -> {
                if (isCanceled()) {
                    callbackCancelled();
                } else {
                    if (result.isSuccess) {
                        // Non-null values from the agent override the position and start time
                        // chosen so far.
                        if (result.playPosition != null) {
                            finalPreparedContext.playPosition = result.playPosition;
                        }
                        if (result.platStartTime != null) {
                            finalPreparedContext.startTime = result.platStartTime;
                        }
                        onComplete(finalPreparedContext);
                    } else {
                        onComplete(null);
                    }
                }
                prepareHandler = null;
            });
        }

        @Override
        public void onComplete(MediaContext result) {
            // A failed stage passes null straight through; otherwise mediaInfo is filled from the
            // agent, and a context with no media info also becomes null.
            if (result == null) {
                super.onComplete(null);
                return;
            }
            MediaInfo mediaInfo;
            if (result.mediaInfo == null) {
                result.mediaInfo = result.mediaAgent.getMediaInfo(result.playPosition);
            }
            mediaInfo = result.mediaInfo;
            if (mediaInfo == null) {
                super.onComplete(null);
                return;
            }
            // startTime is taken in order from the context, then mediaInfo, then 0.0; for example,
            // null and 12.5 give 12.5.
            result.startTime = result.startTime != null ? result.startTime : mediaInfo.startTime != null ? mediaInfo.startTime : 0.0;
            result.duration = result.duration != null ? result.duration : 0.0;
            super.onComplete(result);
        }

        private void callbackCancelled() {
        }
    }
    //endregion

    // region - InterceptorProxy 拦截器代理类
    private static class InterceptorProxy implements IInterceptor {
        private final ArrayList<IInterceptor> _interceptors;
        /**
         * The position of the next interceptor. It is advanced before each call, so resuming after
         * an asynchronous one continues with the following interceptor.
         */
        private int index = 0;
        private MediaContext _mediaContext;
        private CompleteHandler<MediaContext> _completeHandler;
        private boolean _canceled = false;

        InterceptorProxy(ArrayList<IInterceptor> interceptors) {
            _interceptors = interceptors;
        }

        @Override
        public boolean onBeforePlay(MediaContext mediaContext, CompleteHandler<MediaContext> completeHandler) {
            // With no interceptors, the handler gets a clone at once and false is returned.
            if (_interceptors.isEmpty()) {
                if (completeHandler != null) {
                    completeHandler.onComplete(mediaContext.clone());
                }
                return false;
            }
            this._completeHandler = completeHandler;
            this._mediaContext = mediaContext.clone();
            next();
            return true;
        }

        private void next() {
            if (_canceled) {
                return;
            }
            // This is reached when next is resumed after the last interceptor finished
            // asynchronously.
            if (index >= _interceptors.size()) {
                if (_completeHandler != null) {
                    _completeHandler.onComplete(_mediaContext);
                }
                return;
            }
            // Example: for [A returns false, B completes at once, C completes later], A is
            // skipped, B's result is merged in the loop, and the method returns to wait for C; C's
            // continuation merges and calls next, which finds index 3 and completes.
            while (index < _interceptors.size() && !_canceled) {
                IInterceptor interceptor = _interceptors.get(index++);
                InterceptorHandlerImpl handler = new InterceptorHandlerImpl();
                // Each interceptor gets its own clone and handler; a false return means its
                // handler is ignored.
                if (interceptor.onBeforePlay(_mediaContext.clone(), handler)) {
                    if (handler.completed()) {
                        // 已经完成拦截，不需要等待
                        MediaContext context = handler.getResult();
                        // The result is folded into the accumulated context with update, and the
                        // loop continues synchronously.
                        _mediaContext.update(context);
                    } else {
                        // 得等待拦截完成
                        handler.wait(context -> {
                            _mediaContext.update(context);
                            next();
                        });
                        // Returning here ends this pass, and the continuation above resumes the
                        // chain through next.
                        return;
                    }
                }
            }
            // All the remaining interceptors finished synchronously, so the accumulated context is
            // delivered.
            if (_completeHandler != null) {
                _completeHandler.onComplete(_mediaContext);
            }
        }

        public void cancel() {
            _canceled = true;
        }
    }


    //endregion
}
