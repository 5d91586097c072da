/*
 * Coordinates all media playback through one shared instance. A caller's IMediaContext is wrapped
 * in a MediaContext that holds the play list, position, play mode and latest MediaStatus. Actions
 * go through requestAndPlay, which stops the current player, installs the context, may fetch the
 * play list asynchronously, and then has playInternal take a MediaPlayer from a pool keyed by
 * media id. Player callbacks store each status on the context and pass it to weakly held
 * listeners, progress listeners and interceptors, and to the context data when it implements those
 * interfaces. Most actions ask the interceptors first, and the context data's mediaActionResult
 * can chain further play, next or seek calls.
 */
package com.belnoro.android.media.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.TextureView;

import com.belnoro.android.media.player.core.IMediaPlayerCallback;
import com.belnoro.android.media.player.core.IVideoPlayerCallback;
import com.belnoro.android.media.player.core.MediaInfo;
import com.belnoro.android.media.player.core.MediaPlayer;
import com.belnoro.android.media.player.core.MediaStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 播放器管理者
 */

public class MediaManager implements IMediaPlayerCallback, IVideoPlayerCallback {
    /**
     * Used as the starting global speed and as the rate forced on a player when the context does
     * not support global speed.
     */
    public static final float DEFAULT_SPEED = 1.0f;
    /**
     * Both error codes are posted with state 3 through sendDidStatusChanged; the network code gets
     * ":" plus the error message appended when an Error is given.
     */
    public static final String MEDIA_ERROR_EXTERNAL_NET = "MEDIA_ERROR_EXTERNAL_NET";//网络错误
    public static final String MEDIA_ERROR_EXTERNAL_DATA = "MEDIA_ERROR_EXTERNAL_DATA";//数据错误
    /**
     * Caps playerPool; adding a sixth distinct media id shuts down and removes the oldest inserted
     * player.
     */
    public static final int MAX_PLAYER_COUNT = 5;

    /**
     * Created eagerly when the class loads, so sharedInstance needs no locking or null check.
     */
    private static MediaManager mInstance = new MediaManager();

    /**
     * Every new pooled player is built with whatever this holds at that moment, which is null
     * until setContext is called; players already pooled keep the value they were built with.
     */
    private Context context;
    /**
     * The active context, null until the first requestAndPlay; most public methods return early
     * while it is null.
     */
    private MediaContext mediaContext;
    /**
     * Assigned only in playInternal, after the previous player's callbacks are detached, so only
     * this player reports status back here.
     */
    private MediaPlayer currentPlayer;

    /**
     * Kept across player switches and applied again when a status of 4096 arrives for a context
     * that supports global speed.
     */
    private float globalSpeed = DEFAULT_SPEED;
    /**
     * Passed to each player in playInternal.
     */
    private int maxBufferSize;

    /**
     * Insertion order lets createFromPool evict the oldest entry; reusing an id does not move it,
     * because the default constructor orders by insertion, not by access.
     */
    private LinkedHashMap<String, MediaPlayer> playerPool = new LinkedHashMap<>();//播放器池

    /**
     * Weak references keep registration from holding callers alive; cleared entries are skipped
     * during notification and pruned only by addPointer and removePointer.
     */
    private ArrayList<WeakReference> interceptorArray = new ArrayList<>();
    private ArrayList<WeakReference> listenerArray = new ArrayList<>();
    private ArrayList<WeakReference> progressArray = new ArrayList<>();

    private ArrayList<WeakReference> videoListenerArray = new ArrayList<>();

    private MediaManager() {
    }

    public static MediaManager sharedInstance() {
        return mInstance;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    private void setCurrentPlayer(MediaPlayer player) {
        currentPlayer = player;
    }

    public MediaPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    /**
     * Never returns null; with no active context a fresh empty MediaContext is returned, and
     * changes to it are not stored here.
     */
    public MediaContext getMediaContext() {
        return mediaContext == null ? new MediaContext(null) : mediaContext;
    }

    //动作
    public boolean toggle(IMediaContext listener) {
        // Three cases: with no context or a different one, the request is made from scratch; with
        // the same context but another player bound, it stops, replays a reset position or
        // requests again; otherwise it pauses or resumes through toggleInternal. Returns true when
        // playback was started or resumed.
        boolean result = false;
        MediaContext data = new MediaContext(listener);
        if (mediaContext == null || !data.isEqualContext(mediaContext)) {
            requestAndPlay(data);
            result = true;

        } else if (getCurrentPlayer() != findPlayer(mediaContext)) {
            if (mediaContext.mediaStatus.isPlay()) {
                stop();
            } else if (mediaContext.isReset) {
                // isReset is set by reset() when a non-looping list runs past its end; clearing it
                // first keeps the next toggle from taking this branch again.
                mediaContext.isReset = false;
                playForPosition(mediaContext.getPlayPosition());
                result = true;

            } else {
                requestAndPlay(data);
                result = true;
            }
        } else {
            result = toggleInternal(mediaContext);
            // A matching context can bring a new play list. It is adopted only when non-empty,
            // already loaded and different, and it copies isActive and the live status so
            // listeners do not see a blank state.
            if (data.getPlayList() != null && data.getPlayList().size() > 0 && !data.isNeedToRequestPlayList() && !data.isSamePlayList(mediaContext)) {
                data.isActive = true;
                data.mediaStatus = mediaContext.mediaStatus;
                // The contexts are equal here, so setMediaContext copies the play mode but does
                // not call onDestroy on the old context.
                setMediaContext(data);
                sendDidPlayListChanged();
            }
        }
        return result;
    }

    public boolean toggle() {
        // Returns false with no context; otherwise acts on the existing context without rebuilding
        // it.
        return mediaContext != null && toggleInternal(mediaContext);

    }

    public void play(IMediaContext listener) {
        // Always builds a new context and goes through the full request path, even when it matches
        // the active one.
        requestAndPlay(new MediaContext(listener));
    }

    public void tryPlay(IMediaContext listener) {
        // Works like toggle but never pauses or stops: a current player that is already playing is
        // left alone.
        MediaContext tempContext = new MediaContext(listener);
        if (null == mediaContext || !tempContext.isEqualContext(mediaContext)) {
            requestAndPlay(tempContext);

        } else if (getCurrentPlayer() == null || getCurrentPlayer() != findPlayer(mediaContext)) {
            if (mediaContext.isReset) {
                mediaContext.isReset = false;
                playForPosition(mediaContext.getPlayPosition());

            } else {
                requestAndPlay(tempContext);
            }

        } else {
            if (!getCurrentPlayer().isPlaying()) {
                // When RESUME is allowed, resume() then asks the interceptors again with PLAY, so
                // they are consulted twice on this path.
                if (onBefore(IInterceptor.TYPE.RESUME)) {
                    resume();

                } else {
                    play(mediaContext.getMediaContextData());
                }
            }

            if (tempContext.getPlayList() != null && tempContext.getPlayList().size() > 0 && !tempContext.isNeedToRequestPlayList() && !tempContext.isSamePlayList(mediaContext)) {
                tempContext.isActive = true;
                tempContext.mediaStatus = mediaContext.mediaStatus;
                setMediaContext(tempContext);
                sendDidPlayListChanged();
            }
        }
    }

    public void play() {
        if (mediaContext != null) {
            // Sends the same context object again, so setMediaContext copies the play mode onto
            // itself and destroys nothing, while stop(true) still runs first.
            requestAndPlay(mediaContext);
        }
    }

    public void pause() {
        if (mediaContext == null) {
            return;
        }
        // A pending play list request is cancelled even when the PAUSE interceptor refuses.
        mediaContext.cancelRequestPlayList();
        if (onBefore(IInterceptor.TYPE.PAUSE) && mediaContext.mediaStatus.isPlay() && getCurrentPlayer() != null) {
            getCurrentPlayer().pause();
        }
    }

    public void resume() {
        if (mediaContext == null) {
            return;
        }
        if (mediaContext.mediaStatus == null || mediaContext.getCurrentMediaInfo() == null) {
            return;
        }
        if (this.mediaContext.mediaStatus.isPlay()) {
            return;
        }
        String url = mediaContext.getCurrentMediaInfo().getMediaUrl();
        // Resumes in place only when the bound player has the same URL and the stored state is 1;
        // in every other case play(IMediaContext) rebuilds the context and requests again.
        if (url.length() > 0 && getCurrentPlayer() != null && TextUtils.equals(getCurrentPlayer().getMediaInfo().getMediaUrl(), url) && mediaContext.mediaStatus.state == 1) {
            if (onBefore(IInterceptor.TYPE.PLAY)) {
                getCurrentPlayer().resume();
            }

        } else {
            play(mediaContext.getMediaContextData());
        }
    }

    public void seekTo(double time) {
        if (getCurrentPlayer() != null) {
            // The target time is recorded on the player's media info before the interceptor is
            // asked, so it is kept even when the seek is vetoed.
            getCurrentPlayer().getMediaInfo().startTime = time;
        }
        if (onBefore(IInterceptor.TYPE.SEEK) && getCurrentPlayer() != null) {
            getCurrentPlayer().seekTo(time);
        }
    }

    private void seekToStartTime() {
        MediaPlayer player = getCurrentPlayer();
        // Runs on SEEK_ACTION from the progress path, with no interceptor check; a start time of 0
        // or less does nothing.
        double currentTime = mediaContext.getCurrentMediaInfo().startTime;
        if (player != null && currentTime > 0) {
            player.getMediaInfo().startTime = currentTime;
            player.seekTo(currentTime);
        }
    }

    public void stop(boolean isStopByTurn) {
        if (mediaContext != null) {
            mediaContext.cancelRequestPlayList();
        }
        if (onBefore(IInterceptor.TYPE.STOP) && getCurrentPlayer() != null) {
            // Set before stop so later status callbacks can tell a switch-driven stop
            // (requestAndPlay passes true) from a plain stop.
            getCurrentPlayer().getStatus().isStopByTurn = isStopByTurn;
            getCurrentPlayer().stop();
        }
    }

    public void stop() {
        stop(false);
    }

    private void releaseSurfaceTexture() {
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().releaseSurfaceTexture();
        }
    }

    public TextureView getTextureView(Context context) {
        return getCurrentPlayer() != null ? getCurrentPlayer().getTextureView(context) : null;
    }

    public void setSpeed(float rate) {
        // Stored even when the context does not support global speed, and applied at once to the
        // bound player.
        globalSpeed = rate;
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().setSpeed(rate);
        }
    }

    public float getSpeed() {
        // With no context or with global speed the stored rate is returned, otherwise the
        // player's rate, or 0 with no player.
        if (mediaContext == null || mediaContext.isSupportGlobalSpeed()) {
            return globalSpeed;
        }
        return getCurrentPlayer() != null ? getCurrentPlayer().getSpeed() : 0;
    }

    //播放列表切换
    public void playPrevious() {
        if (mediaContext == null) {
            return;
        }
        // isComplete false makes canPlayLoop true in every play mode, so previous and next always
        // wrap: at position 0, previous goes to the last item, and in a list of 3 at position 2,
        // next goes from 3 to 0.
        handleWithPlayMode(mediaContext.getPlayPosition() - 1, false);
    }

    public void playNext() {
        if (mediaContext == null) {
            return;
        }
        handleWithPlayMode(mediaContext.getPlayPosition() + 1, false);
    }

    public void playForPosition(int position) {
        // Out-of-range positions are ignored; the play list must be non-null here.
        if (mediaContext == null || position < 0 || position >= mediaContext.getPlayList().size()) {
            return;
        }
        // Playback stops before the PLAY check, so a vetoed play leaves the player stopped with
        // the position already moved.
        stop();
        mediaContext.setPlayPosition(position);
        if (onBefore(IInterceptor.TYPE.PLAY)) {
            sendDidPlayListChanged();
            // The stored status is replaced with a fresh one holding 4097 before the player
            // starts, and listeners are told.
            sendDidStatusChanged(4097, null);
            playInternal(mediaContext);
        }
    }

    public void deleteForPosition(int position) {
        if (mediaContext == null) {
            return;
        }
        int playPosition = mediaContext.getPlayPosition();
        ArrayList<MediaInfo> tempArray = new ArrayList<>(mediaContext.getPlayList());
        // Works on a copy so the context's list changes in one step. Example: playing 3, deleting
        // 1 moves the position to 2 and keeps the same item; playing 2 of 4, deleting 2 plays 2 %
        // 3 = 2, the item that came after; deleting item 3 of 4 while it plays wraps to 3 % 3 = 0.
        if (tempArray.size() > position && position >= 0) {
            tempArray.remove(position);
            mediaContext.setPlayList(tempArray);
            if (position < playPosition) {
                mediaContext.setPlayPosition(--playPosition);

            } else if (position == playPosition && !tempArray.isEmpty()) {
                //删除position = playPosition
                playForPosition(playPosition % tempArray.size());
                // A pause is requested right after, subject to the PAUSE interceptor and the
                // status at that moment; if the list became empty, nothing is played and the
                // position stays as it was.
                pause();
            }
            sendDidPlayListChanged();
        }
    }

    //客户端操作
    public void addInterceptor(IInterceptor interceptor) {
        addPointer(interceptorArray, interceptor);
    }

    public void removeInterceptor(IInterceptor interceptor) {
        removePointer(interceptorArray, interceptor);
    }

    public void addListener(IMediaListener listener) {
        // A new listener gets the current play list and status at once, without waiting for the
        // next change.
        addPointer(listenerArray, listener);
        if (mediaContext != null && listener != null) {
            listener.didPlayListChanged(mediaContext);
            listener.didStatusChanged(mediaContext);
        }
    }

    public void addVideoListener(IVideoMediaListener listener) {
        // Gets the current item's video size at once; the next line reads it without a null check
        // on the item.
        addPointer(videoListenerArray, listener);
        if (mediaContext != null && listener != null) {
            listener.onVideoSizeChanged(mediaContext.getCurrentMediaInfo());
        }
    }

    public void removeListener(IMediaListener listener) {
        removePointer(listenerArray, listener);
    }

    public void addProgressListener(IProgressListener listener) {
        addPointer(progressArray, listener);
    }

    public void removeProgressListener(IProgressListener listener) {
        removePointer(progressArray, listener);
    }

    public void removeVideoListener(IVideoMediaListener listener) {
        removePointer(videoListenerArray, listener);
    }

    //播放器回调
    @Override
    public void didStatusChanged(MediaStatus status) {
        if (mediaContext == null) {
            return;
        }
        // The player's status object replaces the stored one before listeners are told, so they
        // read it from the context.
        mediaContext.mediaStatus = status;
        sendDidStatusChanged();

        //播放自动触发下一个
        if (mediaContext.mediaStatus.state == 2 && mediaContext.mediaStatus.isPlayable) {
            if (mediaContext.mediaStatus.isStopAfterComplete) {
                getCurrentPlayer().getStatus().isStopAfterComplete = false;
            } else {
                handleWithPlayMode(mediaContext.getPlayPosition() + 1, true);
            }
        }
    }

    @Override
    public void didProgressChanged(MediaStatus status) {
        if (mediaContext == null) {
            return;
        }
        mediaContext.mediaStatus = status;
        sendDidProgressChanged();
    }


    public void sendDidPlayListChanged() {
        if (mediaContext == null) {
            return;
        }
        // Registered listeners are told first, then the context data if it is a listener.
        for (int i = 0; i < listenerArray.size(); i++) {
            WeakReference reference = listenerArray.get(i);
            if (reference != null && reference.get() instanceof IMediaListener) {
                ((IMediaListener) reference.get()).didPlayListChanged(mediaContext);
            }
        }
        IMediaListener listener = mediaListenerFormMediaContextData();
        if (listener != null) {
            listener.didPlayListChanged(mediaContext);
        }
    }

    public void sendDidStatusChanged(int state, String errorCode) {
        if (mediaContext == null) {
            return;
        }
        // A new MediaStatus is built, so time, duration and other fields of the previous status
        // are dropped.
        mediaContext.mediaStatus = new MediaStatus();
        mediaContext.mediaStatus.state = state;
        mediaContext.mediaStatus.errorCode = errorCode;
        sendDidStatusChanged();
    }

    private void sendDidStatusChanged() {
        if (mediaContext == null) {
            return;
        }
        // For 4096 the pooled player of the current item is set to the global speed (1.5 stays
        // 1.5) or to 1.0 when global speed is not supported; with no pooled player the method
        // returns before any listener is told.
        if (mediaContext.mediaStatus.state == 4096) {
            if (findPlayer(mediaContext) == null) {
                return;
            }
            //同步全局倍率
            findPlayer(mediaContext).setSpeed(mediaContext.isSupportGlobalSpeed() ? globalSpeed : DEFAULT_SPEED);
        }
        for (int i = 0; i < listenerArray.size(); i++) {
            WeakReference reference = listenerArray.get(i);
            if (reference != null && reference.get() instanceof IMediaListener) {
                ((IMediaListener) reference.get()).didStatusChanged(mediaContext);
            }
        }
        IMediaListener media = mediaListenerFormMediaContextData();
        if (media != null) {
            media.didStatusChanged(mediaContext);
        }
        // After notifying, the context data may ask for a next step; PLAY_NEXT and PLAY start new
        // playback, which can call back into this method again.
        MediaAction action = mediaContext.getMediaContextData().mediaActionResult(mediaContext.getPlayPosition(), mediaContext.mediaStatus);

        if (action == MediaAction.PLAY_NEXT_ACTION) {
            playNext();
        } else if (action == MediaAction.PLAY_ACTION) {
            play();
        }
    }

    private void sendDidProgressChanged() {
        if (mediaContext == null) {
            return;
        }
        // Wall-clock seconds with a fraction, compared against each listener's last send time.
        double currentTime = System.currentTimeMillis() / 1000.0;
        double value = mediaContext.getProgressInterval();
        for (int i = 0; i < progressArray.size(); i++) {
            WeakReference reference = progressArray.get(i);
            if (reference != null && reference.get() instanceof IProgressListener) {
                IProgressListener listener = (IProgressListener) reference.get();
                if (isCanSendProgress(listener, currentTime, value)) {
                    listener.didProgressChanged(mediaContext);
                }
            }
        }
        // The context data, when it is a progress listener, is throttled in the same way.
        IProgressListener listener = progressListenerFormMediaContextData();
        if (isCanSendProgress(listener, currentTime, value)) {
            listener.didProgressChanged(mediaContext);
        }

        // Only PLAY and SEEK are acted on from progress; PLAY_NEXT is handled only on status
        // changes.
        MediaAction action = mediaContext.getMediaContextData().mediaActionResult(mediaContext.getPlayPosition(), mediaContext.mediaStatus);

        if (action == MediaAction.PLAY_ACTION) {
            play();
        } else if (action == MediaAction.SEEK_ACTION) {
            seekToStartTime();
        }
    }

    /**
     * A listener's own interval wins when positive, else the context's. Example: interval 1.0 and
     * last send 100.2; at 101.0 the gap is 0.8 and nothing is sent; at 101.3 it sends and stamps
     * 101.3. The stamp is updated only when sending.
     */
    private boolean isCanSendProgress(IProgressListener listener, double currentTime, double value) {
        if (listener == null) {
            return false;
        }
        double interval = listener.getProgressInterval() > 0 ? listener.getProgressInterval() : value;
        if ((currentTime - listener.getLastSendTime()) >= interval) {
            listener.setLastSendTime(currentTime);
            return true;
        }
        return false;
    }

    /**
     * Returns false with no context. The first registered interceptor that refuses ends the check;
     * after that the context data, if it is an interceptor, has the final say; with neither the
     * result is true.
     */
    private boolean onBefore(IInterceptor.TYPE type) {
        if (mediaContext == null) {
            return false;
        }
        for (int i = 0; i < interceptorArray.size(); i++) {
            WeakReference reference = interceptorArray.get(i);
            if (reference != null && reference.get() instanceof IInterceptor) {
                if (!((IInterceptor) reference.get()).onBefore(type, mediaContext)) {
                    return false;
                }
            }
        }
        IInterceptor interceptor = interceptorFormMediaContextData();
        if (interceptor != null) {
            return interceptor.onBefore(type, mediaContext);
        }
        return true;
    }

    //播放核心逻辑
    private boolean toggleInternal(MediaContext data) {
        // True when playback was resumed or started, false after a pause or stop or when nothing
        // was done.
        boolean isResume = false;
        if (getCurrentPlayer() != null && getCurrentPlayer().isPlaying()) {
            pause();

        } else if (getCurrentPlayer() != null && getCurrentPlayer().isPausing()) {
            if (onBefore(IInterceptor.TYPE.RESUME)) {
                resume();

            } else {
                play(data.getMediaContextData());
            }
            isResume = true;
        } else {
            // Neither playing nor pausing, but isPlay still holds, so the player is stopped rather
            // than started.
            if (getCurrentPlayer() != null && getCurrentPlayer().isPlay()) {
                stop();

            } else if (data != null) {
                play(data.getMediaContextData());
                isResume = true;
            }
        }
        return isResume;
    }

    /**
     * The order matters: stop the old player, install the context, check GET_DATA, publish the
     * list, post 4097 unless isRecentPlay, then either fetch the list or check PLAY and play.
     */
    private void requestAndPlay(MediaContext dataContext) {
        if (dataContext == null) {
            sendDidStatusChanged(3, MEDIA_ERROR_EXTERNAL_DATA);
            return;
        }
        // This runs while the old context is still installed, so its pending list request is the
        // one cancelled, and a later veto still leaves the old playback stopped.
        stop(true);
        setMediaContext(dataContext);
        if (!onBefore(IInterceptor.TYPE.GET_DATA)) {
            return;
        }
        sendDidPlayListChanged();
        if (!mediaContext.isRecentPlay()) {
            sendDidStatusChanged(4097, null);
        }

        if (dataContext.isNeedToRequestPlayList()) {
            // Both callbacks act on whatever context is installed when they arrive, not on
            // dataContext.
            mediaContext.requestPlayList(new IResponse() {
                @Override
                public void onSuccess(Object data) {
                    requestOnSuccess();
                }

                @Override
                public void onFailure(Error response) {
                    requestOnError(response);
                }
            });
        } else if (onBefore(IInterceptor.TYPE.PLAY)) {
            mediaContext.isActive = true;
            playInternal(mediaContext);
        }
    }

    private void requestOnSuccess() {
        if (mediaContext == null) {
            return;
        }
        if (onBefore(IInterceptor.TYPE.PLAY)) {
            mediaContext.isActive = true;
            mediaContext.isError = false;
            sendDidPlayListChanged();
            playInternal(mediaContext);
            // Cleared only after playback starts; a vetoed PLAY leaves the flag set, so the next
            // play requests the list again.
            mediaContext.setNeedToRequestPlayList(false);
        }
    }

    private void requestOnError(Error error) {
        if (mediaContext != null) {
            mediaContext.isError = true;
            sendDidPlayListChanged();
        }
        if (error != null) {
            // For example, an Error with message "timeout" gives the code
            // MEDIA_ERROR_EXTERNAL_NET:timeout.
            sendDidStatusChanged(3, MEDIA_ERROR_EXTERNAL_NET + ":" + error.getMessage());
        } else {
            sendDidStatusChanged(3, MEDIA_ERROR_EXTERNAL_NET);
        }
    }

    private void playInternal(MediaContext dataContext) {
        if (dataContext == null) {
            sendDidStatusChanged(3, MEDIA_ERROR_EXTERNAL_DATA);
            return;
        }
        MediaInfo mediaInfo = dataContext.getCurrentMediaInfo();

        if (mediaInfo == null || !mediaInfo.isValid()) {
            sendDidStatusChanged(3, MEDIA_ERROR_EXTERNAL_DATA);
            return;
        }

        if (getCurrentPlayer() != null) {
            // The old player's callbacks are detached first, so its late events cannot overwrite
            // the new context's status.
            getCurrentPlayer().setCallback(null);
            getCurrentPlayer().setVideoCallback(null);
        }
        // Besides picking the player, createFromPool stops every pooled player for which isPlay
        // holds, including a reused one.
        MediaPlayer currentPlayer = createFromPool(mediaInfo);
        currentPlayer.setProgressInterval(dataContext.getProgressInterval());
        currentPlayer.setMaxBufferSize(maxBufferSize);

        currentPlayer.setCallback(this);
        currentPlayer.setVideoCallback(this);

        // The surface texture is released before the player becomes current and starts.
        currentPlayer.releaseSurfaceTexture();
        setCurrentPlayer(currentPlayer);

        currentPlayer.play(mediaInfo);
    }

    private MediaPlayer createFromPool(MediaInfo mediaInfo) {
        // One player per media id; playing the same id again reuses the pooled player.
        MediaPlayer item = playerPool.get(mediaInfo.getMediaId());
        if (item == null) {
            item = new MediaPlayer(context);
            playerPool.put(mediaInfo.getMediaId(), item);

            //超出上限时移除最早加入的播放器
            if (playerPool.size() > MAX_PLAYER_COUNT) {
                // Only the first entry is removed per insertion. Example: with ids a to e pooled,
                // adding f gives size 6, so a is shut down and dropped.
                Iterator<Map.Entry<String, MediaPlayer>> iterator = playerPool.entrySet().iterator();

                if (iterator.hasNext()) {
                    Map.Entry<String, MediaPlayer> entry = iterator.next();
                    MediaPlayer player = entry.getValue();
                    if (player != null) {
                        player.shutdown();
                    }
                    playerPool.remove(entry.getKey());
                }
            }
        }

        for (Map.Entry<String, MediaPlayer> entry : playerPool.entrySet()) {
            MediaPlayer obj = entry.getValue();
            if (obj != null && obj.isPlay()) {
                obj.stop();
            }
        }
        return item;
    }

    private void handleWithPlayMode(int playPosition, boolean isComplete) {
        if (mediaContext == null) {
            return;
        }
        // LoopSingle replays the current item only on completion. Past the end, the position wraps
        // to 0 when looping is allowed or getIsBufferStatus holds; otherwise the list stops, and
        // reset() runs unless already at 0. Example: 4 items, non-loop, completion at 3 gives 4,
        // so it resets.
        MediaContext.PlayMode mode = mediaContext.getPlayMode();
        int currentPosition = mediaContext.getPlayPosition();
        int count = mediaContext.getPlayList().size();

        if (mode == MediaContext.PlayMode.LoopSingle && isComplete) {
            playForPosition(currentPosition);

        } else {
            //处理播放顺序
            boolean canPlayLoop = mode == MediaContext.PlayMode.LoopList || !isComplete;
            if (playPosition >= count) {
                if (canPlayLoop || mediaContext.getIsBufferStatus()) {
                    playPosition = 0;

                } else {
                    if (currentPosition != 0) {
                        reset();
                    }
                    return;
                }

            } else if (playPosition < 0) {
                // Before the start, the position wraps to the last item only when looping is
                // allowed; otherwise nothing happens.
                if (canPlayLoop) {
                    playPosition = count - 1;
                } else {
                    return;
                }
            }
            playForPosition(playPosition);
        }
    }

    private void setMediaContext(MediaContext mediaContext) {
        // The play mode carries over to the new context so it survives switching; the old context
        // is destroyed only when its content differs.
        if (this.mediaContext != null) {
            if (mediaContext != null) {
                mediaContext.setPlayMode(this.mediaContext.getPlayMode());
            }
            if (mediaContext != null && !mediaContext.isEqualContext(this.mediaContext)) {
                this.mediaContext.onDestroy();
            }
        }
        this.mediaContext = mediaContext;
    }

    private IMediaListener mediaListenerFormMediaContextData() {
        // The context data may itself implement the listener and interceptor interfaces; these
        // helpers return it cast, or null.
        if (mediaContext != null && mediaContext.getMediaContextData() instanceof IMediaListener) {
            return (IMediaListener) mediaContext.getMediaContextData();
        }
        return null;
    }

    private IProgressListener progressListenerFormMediaContextData() {
        if (mediaContext != null && mediaContext.getMediaContextData() instanceof IProgressListener) {
            return (IProgressListener) mediaContext.getMediaContextData();
        }
        return null;
    }

    private IInterceptor interceptorFormMediaContextData() {
        if (mediaContext != null && mediaContext.getMediaContextData() instanceof IInterceptor) {
            return (IInterceptor) mediaContext.getMediaContextData();
        }
        return null;
    }

    private MediaPlayer findPlayer(MediaContext mediaContext) {
        // Null when there is no current item or its id is not pooled, for example after eviction.
        if (mediaContext == null || mediaContext.getCurrentMediaInfo() == null) {
            return null;
        }
        MediaInfo mediaInfo = mediaContext.getCurrentMediaInfo();
        return playerPool.get(mediaInfo.getMediaId());
    }

    private void reset() {
        if (mediaContext != null && mediaContext.getCurrentMediaInfo() != null) {
            // The position goes back to 0 unless buffer status holds. isReset then makes the next
            // toggle or tryPlay replay via playForPosition. Time is zeroed and duration taken from
            // the item before listeners are told.
            if (!mediaContext.getMediaContextData().getIsBufferStatus()) {
                mediaContext.setPlayPosition(0);
            }
            mediaContext.isReset = true;
            mediaContext.mediaStatus.time = 0;
            mediaContext.mediaStatus.duration = mediaContext.getCurrentMediaInfo().duration;

            sendDidPlayListChanged();
            sendDidStatusChanged();
        }
    }

    private void addPointer(ArrayList<WeakReference> sets, Object anObject) {
        // Null input is ignored. Cleared references are pruned during the scan, and a match by
        // identity returns early, so no object is added twice.
        if (sets == null || anObject == null) {
            return;
        }
        synchronized (this.getClass()) {
            Iterator<WeakReference> iterator = sets.iterator();
            while (iterator.hasNext()) {
                WeakReference pointer = iterator.next();
                Object object = pointer.get();
                if (object == null) {
                    iterator.remove();

                } else if (anObject == object) {
                    return;
                }
            }
            sets.add(new WeakReference(anObject));
        }
    }

    private void removePointer(ArrayList<WeakReference> sets, Object anObject) {
        // Removes the first entry identical to the object, pruning cleared references found before
        // it.
        if (sets == null || anObject == null) {
            return;
        }
        synchronized (this.getClass()) {
            Iterator<WeakReference> iterator = sets.iterator();
            while (iterator.hasNext()) {
                WeakReference pointer = iterator.next();
                Object object = pointer.get();
                if (object == null) {
                    iterator.remove();

                } else if (anObject == object) {
                    iterator.remove();
                    return;
                }
            }
        }
    }
    
    public void onDestroy(){
        // Only the bound player's surface texture is released; pooled players and the context stay
        // as they are.
        releaseSurfaceTexture();
    }

    @Override
    public void onVideoSizeChanged(MediaInfo mediaInfo) {
        // Video size events go only to registered video listeners, not to the context data, and
        // are dropped while there is no context.
        if (mediaContext != null && mediaInfo != null) {
            for (int i = 0; i < videoListenerArray.size(); i++) {
                WeakReference reference = videoListenerArray.get(i);
                if (reference != null && reference.get() instanceof IVideoMediaListener) {
                    ((IVideoMediaListener) reference.get()).onVideoSizeChanged(mediaInfo);
                }
            }
        }
    }
}
