/*
 * Coordinates a single active media player for the whole process, plus an optional preloaded
 * player and an optional prepared next player that can be swapped in without rebuilding. Player
 * callbacks are accepted only from the active player and are re-posted to a main-looper Handler,
 * which fans them out to weakly held listener pools and then asks the media agent whether to play,
 * advance or stop. On completion the manager picks the next list position from the play mode and
 * starts it. Replaced players are paused and announced as stopped right away, while their stop()
 * call runs later on a dedicated background thread.
 */
package com.belnoro.media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.TextureView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MediaManager {
    /**
     * Created eagerly, so the close thread below starts once when the class loads and is shared by
     * every caller of sharedInstance().
     */
    private static final MediaManager mInstance = new MediaManager();
    public static final int PLAY_MINIMUM_INTERVAL = 100;
    public static final float DEFAULT_SPEED = 1.0f;
    private final String TAG = "MediaManager";
    /**
     * The only player whose callbacks reach listeners; onChangedListener drops events from any
     * other instance.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Built by prepareNext and promoted by onPlayComplete when the active player finishes; cleared
     * by playInternal and stop.
     */
    private MediaPlayer nextMediaPlayer;
    /**
     * Holds a player started by preload together with the arguments it was built from, so
     * playInternal can adopt it when called with the same agent, start time and position.
     */
    private PreloadContext preloadContext;
    public static final String MEDIA_ERROR_EXTERNAL_DATA = "MEDIA_ERROR_EXTERNAL_DATA";
    public static final String MEDIA_ERROR_EXTERNAL_NET = "MEDIA_ERROR_EXTERNAL_NET";
    private final ListenerPool<IInterceptor, Object> interceptorPool = new ListenerPool<>();
    /**
     * The Long is the time in milliseconds when each listener last received a progress event; it
     * is reset to 0 on every status event.
     */
    private final ListenerPool<IMediaListener, Long> mediaListenerPool = new ListenerPool<>();
    private final ListenerPool<IVideoMediaListener, Object> videoListenerArray = new ListenerPool<>();
    private final ListenerPool<IBlockEvent, Object> blockPool = new ListenerPool<>();
    private long lastPlayTime;
    private float globalSpeed = 1.0f;
    private OnUserPlaySkipListener userPlaySkipListener;

    private Context context;
    /**
     * Runs the deferred stop() calls posted by stopPlayer, so that releasing a player does not
     * block the calling thread.
     */
    private HandlerThread playerCloseHandlerThread;

    private MediaManager() {
        playerCloseHandlerThread = new HandlerThread("PlayerCloseThread");
        playerCloseHandlerThread.start();
    }

    public void setOnUserPlaySkipListener(OnUserPlaySkipListener listener) {
        this.userPlaySkipListener = listener;
    }

    /**
     * Skips a null agent, a negative position or a missing listener. Anything the listener throws
     * is logged and swallowed, so the player switch that follows still happens.
     */
    private void notifyPlaySkip(MediaAgent agent, int targetPosition) {
        if (agent == null || targetPosition < 0 || userPlaySkipListener == null) return;
        try {
            userPlaySkipListener.onUserPlaySkip(agent, targetPosition);
        } catch (Throwable t) {
            Log.e(TAG, "onUserPlaySkip failed", t);
        }
    }

    public static MediaManager sharedInstance() {
        return mInstance;
    }

    // Message codes: 0 = status changed, 1 = progress changed, 2 = video size changed
    private Handler eventHandler = new Handler(Looper.getMainLooper(), message -> {
        // Runs on the main looper, so every listener callback arrives on the main thread whatever
        // thread the player reports from.
        MediaContext mediaContext = (MediaContext) message.obj;
        if (message.what == 0) {
            for (IMediaListener listener : mediaListenerPool.availableListeners()) {
                // Resetting the stored time to 0 makes the next progress event pass the interval
                // check at once, because the current time minus 0 is always at least the interval.
                mediaListenerPool.update(listener, 0L);
                listener.didStatusChanged(mediaContext);
            }
            // After listeners have seen the new status, the agent's answer may start the next
            // item, replay itself or stop everything.
            MediaAction mediaAction = mediaContext.mediaAgent.mediaActionResult(mediaContext.playPosition, mediaContext.mediaStatus);
            if (mediaAction == MediaAction.PLAY_NEXT_ACTION) playNext();
            else if (mediaAction == MediaAction.PLAY_ACTION) play(mediaContext.mediaAgent);
            else if (mediaAction == MediaAction.STOP_ACTION) stop();
        } else if (message.what == 1) {
            long time = System.currentTimeMillis();
            for (IMediaListener listener : mediaListenerPool.availableListeners()) {
                long interval = listener.getProgressInterval();
                Long lastTime = mediaListenerPool.getInfo(listener);
                // Throttles per listener. With an interval of 500 and a last delivery at 1000, an
                // event at 1400 is skipped, and one at 1500 is delivered and stores 1500. An
                // interval of 0 or less delivers every event.
                if (interval <= 0 || time - lastTime >= interval) {
                    mediaListenerPool.update(listener, time);
                    listener.didProgressChanged(mediaContext);
                }
            }
            if (mediaContext != null) {
                // Progress can also trigger next or play, but unlike a status change it never
                // leads to stop.
                MediaAction mediaAction = mediaContext.mediaAgent.mediaActionResult(mediaContext.playPosition, mediaContext.mediaStatus);
                if (mediaAction == MediaAction.PLAY_NEXT_ACTION) playNext();
                else if (mediaAction == MediaAction.PLAY_ACTION) play(mediaContext.mediaAgent);
            }
        } else if (message.what == 2) {
            // Listeners are told only when the context has a current media item.
            MediaInfo mediaInfo = mediaContext.getCurrentMediaInfo();
            if (mediaInfo != null) {
                for (IVideoMediaListener listener : videoListenerArray.availableListeners()) {
                    videoListenerArray.update(listener, 0L);
                    listener.onVideoSizeChanged(mediaInfo);
                }
            }
        }
        return true;
    });

    private void sendDidPlayStatus(MediaContext mediaContext) {
        for (IMediaListener listener : mediaListenerPool.availableListeners()) {
            mediaListenerPool.update(listener, 0L);
            listener.didStatusChanged(mediaContext);
        }
    }

    public void sendDidStatusChanged() {
        if (null == mediaPlayer || null == mediaPlayer.mediaContext) return;
        sendDidPlayStatus(mediaPlayer.mediaContext);
    }

    private MediaPlayer.OnChangedListener onChangedListener = new MediaPlayer.OnChangedListener() {
        @Override
        public void onStatusChanged(MediaPlayer player, MediaContext mediaContext) {
            // Ignores preloaded, prepared or already replaced players, which share this same
            // listener instance.
            if (player != mediaPlayer) return;
            Message message = new Message();
            message.what = 0;
            message.obj = mediaContext;
            eventHandler.sendMessage(message);

            // state 2: playback completed
            if (mediaContext.mediaStatus.state == 2) {
                // Runs directly on the reporting thread right after the status message is queued,
                // so the player switch can happen before listeners handle that message.
                onPlayComplete(mediaContext);
            }
        }

        @Override
        public void onProgressChanged(MediaPlayer player, MediaContext mediaContext) {
            if (player != mediaPlayer) return;
            Message message = new Message();
            message.what = 1;
            message.obj = mediaContext;
            eventHandler.sendMessage(message);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer player, MediaContext mediaContext) {
            if (player != mediaPlayer) return;
            Message message = new Message();
            message.what = 2;
            message.obj = mediaContext;
            eventHandler.sendMessage(message);
        }

        // Checks run in this order: a prepared next player wins; then the one-shot
        // isStopAfterComplete flag is cleared and ends playback; then the agent may abandon; then
        // the play mode picks the position. Single ends playback, LoopSingle replays the current
        // index, and any other mode keeps the computed position.
        private void onPlayComplete(MediaContext mediaContext) {
            if (nextMediaPlayer != null) {
                final MediaPlayer player = nextMediaPlayer;
                nextMediaPlayer = null;
                if (player.mediaContext != null && player.mediaContext.mediaAgent != null) {
                    notifyPlaySkip(player.mediaContext.mediaAgent, player.mediaContext.playPosition);
                }
                switchPlayer(player);
                return;
            }

            if (null != mediaContext.mediaAgent && mediaContext.mediaAgent.isStopAfterComplete) {
                mediaContext.mediaAgent.isStopAfterComplete = false;
                return;
            }

            if (null != mediaContext.mediaAgent) {
                if (mediaContext.mediaAgent.shouldAbandonAfterStatus(mediaContext.mediaStatus)) {
                    return;
                }
            }

            // The loop flag is true only for LoopList, so only that mode lets getNewPosition wrap
            // around the list.
            int newPosition = mediaContext.mediaAgent.getNewPosition(1, mediaContext.playMode == MediaContext.PlayMode.LoopList);
            if (mediaContext.playMode != null) {
                switch (mediaContext.playMode) {
                    case Single:
                        return;
                    case LoopSingle:
                        newPosition = mediaContext.playPosition;
                        break;
                    default:
                        break;
                }
            }
            // A position outside the list ends playback with no skip notice.
            if (newPosition < 0 || newPosition >= mediaContext.mediaAgent.playList.size()) return;
            notifyPlaySkip(mediaContext.mediaAgent, newPosition);
            playInternal(mediaContext.mediaAgent, null, newPosition);
        }
    };

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when this call itself started play. It starts fresh when nothing is
     * loaded, when a different agent is active, or in states 2, 0 or 3; otherwise it delegates to
     * toggle() and returns false.
     */
    public boolean toggle(MediaAgent mediaAgent) {
        if (null == mediaPlayer || !mediaPlayer.mediaContext.mediaAgent.isEqual(mediaAgent) ||
                mediaPlayer.mediaContext.mediaStatus.state == 2 || mediaPlayer.mediaContext.mediaStatus.state == 0 || mediaPlayer.mediaContext.mediaStatus.state == 3) {
            play(mediaAgent);
            return true;
        }
        toggle();
        return false;
    }

    public boolean toggle() {
        if (mediaPlayer == null || mediaPlayer.mediaContext == null) return false;
        MediaInfo mediaInfo = mediaPlayer.mediaContext.getCurrentMediaInfo();
        if (mediaInfo == null || mediaInfo.getMediaUrl() == null) return false;
        // In state 1 a live or reset item is restarted, with the reset flag cleared so it applies
        // once; any other item is resumed in place.
        if (mediaPlayer.mediaContext.mediaStatus.state == 1) {
            if (mediaInfo.isLive || mediaInfo.isReset) {
                mediaInfo.isReset = false;
                play(mediaPlayer.mediaContext.mediaAgent);
            } else {
                resume();
            }
            return true;
        }

        // Only these three states pause, and that branch returns false; every other state replays
        // the agent from the start.
        if (mediaPlayer.mediaContext.mediaStatus.state == 4096 ||
                mediaPlayer.mediaContext.mediaStatus.state == 4098 ||
                mediaPlayer.mediaContext.mediaStatus.state == 4102) {
            pause();
        } else {
            play(mediaPlayer.mediaContext.mediaAgent);
            return true;
        }
        return false;
    }

    public void changePlayModel(MediaContext.PlayMode playMode) {
        if (null != mediaPlayer && null != mediaPlayer.mediaContext) {
            // Only the current context changes, but playInternal copies the mode onto each new
            // player, so it persists across items.
            mediaPlayer.mediaContext.playMode = playMode;
        }
    }

    public void deleteForPosition(int position) {
        if (null == mediaPlayer || null == mediaPlayer.mediaContext) {
            return;
        }
        MediaContext mediaContext = mediaPlayer.mediaContext;
        final int oldPlayPosition = mediaContext.playPosition;

        // The list is copied, trimmed and set back on the agent; an out-of-range position changes
        // nothing. Removing an item after the current one leaves the index unchanged.
        ArrayList<MediaInfo> newPlayList = new ArrayList<>(mediaContext.mediaAgent.getPlayList());
        if (newPlayList.size() <= position || position < 0) {
            return;
        }
        newPlayList.remove(position);
        mediaContext.mediaAgent.setPlayList(newPlayList);

        // Removing an item before the current one shifts the current index down by one, e.g.
        // removing 1 while at 3 gives 2; removing the current item restarts at the same index, now
        // the next item, from time 0, or at the first item when it was the last.
        if (position < oldPlayPosition) {
            int newPlayPosition = oldPlayPosition - 1;
            mediaContext.playPosition = newPlayPosition;
            // The context and the agent each keep their own position, and both are updated so that
            // later offsets start from the right item.
            mediaContext.mediaAgent.playPosition = newPlayPosition;
        } else if (position == oldPlayPosition && !newPlayList.isEmpty()) {
            play(mediaContext.mediaAgent, 0L, position % newPlayList.size());
        }
    }

    /**
     * 改变播放列表顺序
     *
     * @param reverseOrder
     */
    public void changeReverseOrder(boolean reverseOrder) {
        if (null == mediaPlayer || null == mediaPlayer.mediaContext) {
            return;
        }
        MediaContext mediaContext = mediaPlayer.mediaContext;
        if (mediaContext.reverseOrder == reverseOrder) {
            return;
        }
        mediaContext.reverseOrder = reverseOrder;
        // When the position is past the list end, the flag is recorded but the list is left as it
        // is.
        if (mediaContext.playPosition >= mediaContext.mediaAgent.getPlayList().size()) {
            return;
        }
        ArrayList<MediaInfo> newPlayList = new ArrayList<>();
        newPlayList.addAll(mediaContext.mediaAgent.getPlayList());
        Collections.reverse(newPlayList);
        // Mirrors the index so the same item stays current. With 5 items at position 1, the new
        // position is 5 - 1 - 1 = 3.
        int playPosition = mediaContext.mediaAgent.getPlayList().size() - 1 - mediaContext.playPosition;
        mediaContext.playPosition = playPosition;
        mediaContext.mediaAgent.playPosition = playPosition;
        mediaContext.mediaAgent.setPlayList(newPlayList);
    }

    public MediaContext getMediaContext() {
        if (null == mediaPlayer || null == mediaPlayer.mediaContext) return null;
        // Returns a clone rather than the live context, or null when nothing is loaded.
        return mediaPlayer.mediaContext.clone();
    }

    /**
     * Works like toggle(agent) but never pauses: state 1 resumes, or restarts a live item, and any
     * other state besides the fresh-start states returns false. It reads the mediaInfo field
     * directly and ignores isReset.
     */
    public boolean tryPlay(MediaAgent mediaAgent) {
        if (null == mediaPlayer
                || !mediaPlayer.mediaContext.mediaAgent.isEqual(mediaAgent)
                || mediaPlayer.mediaContext.mediaStatus.state == 2
                || mediaPlayer.mediaContext.mediaStatus.state == 0
                || mediaPlayer.mediaContext.mediaStatus.state == 3) {
            play(mediaAgent);
            return true;
        }
        MediaInfo mediaInfo = mediaPlayer.mediaContext.mediaInfo;
        if (mediaInfo == null || mediaInfo.getMediaUrl() == null) return false;
        if (mediaPlayer.mediaContext.mediaStatus.state == 1) {
            if (mediaInfo.isLive) {
                play(mediaPlayer.mediaContext.mediaAgent);
            } else {
                resume();
            }
            return true;
        }
        return false;
    }

    public void play(MediaAgent mediaAgent) {
        play(mediaAgent, null, null);
    }

    public void play(MediaAgent mediaAgent, Long secondTime) {
        play(mediaAgent, secondTime, null);
    }

    /**
     * Null time and position are passed through unchanged; MediaPlayer decides what they mean.
     */
    public void play(MediaAgent mediaAgent, Long secondTime, Integer playPosition) {
        playInternal(mediaAgent, secondTime, playPosition);
    }

    public void pause() {
        if (null == mediaPlayer) return;
        mediaPlayer.pause();
    }

    public void resume() {
        if (null == mediaPlayer) return;
        // Any block event returning true vetoes the resume.
        if (null != mediaPlayer.mediaContext && !onBlockEvent(mediaPlayer.mediaContext.mediaAgent)) {
            mediaPlayer.resume();
        }
    }

    public void seek(long time) {
        if (null == mediaPlayer) return;
        mediaPlayer.seek(time);
    }

    /**
     * Stops the preloaded, next and active players synchronously on the caller's thread. Unlike
     * stopPlayer, it sends no state-0 broadcast and does not defer to the close thread.
     */
    public void stop() {
        if (null != preloadContext) {
            preloadContext.mediaPlayer.stop();
            preloadContext = null;
        }
        if (null != nextMediaPlayer) {
            nextMediaPlayer.stop();
            nextMediaPlayer = null;
        }
        if (null == mediaPlayer) return;
        mediaPlayer.stop();
        mediaPlayer = null;
    }

    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public float getSpeed() {
        // Returns 0 rather than DEFAULT_SPEED when no player exists.
        if (mediaPlayer == null) return 0;
        return mediaPlayer.getSpeed();
    }

    public void playPrevious() {
        // Previous and next both allow wrap-around and count as user skips.
        playOffset(-1, true, true);
    }

    public void playNext() {
        playOffset(1, true, true);
    }

    public void playOffset(int offset, boolean autoLoop) {
        // The two-argument form never notifies the skip listener.
        playOffset(offset, autoLoop, false);
    }

    /**
     * userInitiated only decides whether the skip listener hears about the move. A negative
     * position from the agent aborts without touching the active player.
     */
    public void playOffset(int offset, boolean autoLoop, boolean userInitiated) {
        if (null == mediaPlayer || null == mediaPlayer.mediaContext || null == mediaPlayer.mediaContext.mediaAgent)
            return;
        lastPlayTime = System.currentTimeMillis();
        MediaAgent mediaAgent = mediaPlayer.mediaContext.mediaAgent;
        int newPosition = mediaAgent.getNewPosition(offset, autoLoop);
        Log.e("playOffset111 = ", offset + " count = " + mediaAgent.playList.size() + " pos = " + mediaPlayer.mediaContext.playPosition + "  newPosition = " + newPosition);
        if (newPosition < 0) return;
        if (userInitiated) notifyPlaySkip(mediaAgent, newPosition);
        playInternal(mediaAgent, null, newPosition);
    }

    public void preload(MediaAgent mediaAgent, Long secondTime, Integer playPosition) {
        if (null != preloadContext) {
            // An identical request keeps the running preload; any other request stops it through
            // stopPlayer before a new one starts.
            if (preloadContext.isSame(mediaAgent, secondTime, playPosition)) {
                return;
            }
            stopPlayer(preloadContext.mediaPlayer);
            preloadContext = null;
        }
        // Built and started with auto start off, so it stays idle until playInternal or
        // switchPlayer adopts it.
        MediaPlayer mediaPlayer = buildMediaPlayer(mediaAgent, playPosition, false);
        mediaPlayer.play(secondTime, null, interceptorPool.availableListeners());
        preloadContext = new PreloadContext(mediaPlayer, mediaAgent, secondTime, playPosition);
    }

    private void playInternal(MediaAgent mediaAgent, Long secondTime, Integer playPosition) {
        // Any prepared next player is discarded first, because an explicit play supersedes it.
        if (nextMediaPlayer != null) {
            stopPlayer(nextMediaPlayer);
            nextMediaPlayer = null;
        }
        // A matching preload is promoted through switchPlayer instead of building a fresh player.
        if (null != preloadContext && preloadContext.isSame(mediaAgent, secondTime, playPosition)) {
            MediaPlayer player = preloadContext.mediaPlayer;
            preloadContext = null;
            switchPlayer(player);
            return;
        }
        MediaPlayer newMediaPlayer = buildMediaPlayer(mediaAgent, playPosition, false);
        if (this.mediaPlayer != null) {
            // The play mode is copied before the old player is stopped, so LoopSingle or LoopList
            // survives the switch.
            MediaContext oldMediaContext = this.mediaPlayer.mediaContext.clone();
            newMediaPlayer.mediaContext.playMode = oldMediaContext.playMode;
            stopPlayer(this.mediaPlayer);
        }
        // Installed before the block check, so even when blocked, later resume or toggle calls act
        // on this new, unstarted player.
        this.mediaPlayer = newMediaPlayer;

        if (onBlockEvent(mediaAgent)) return;

        newMediaPlayer.play(secondTime, null, interceptorPool.availableListeners());

        // Auto start is turned on only after play() has been issued, matching how preloaded
        // players are later released.
        this.mediaPlayer.setAutoStart(true);
    }

    private MediaPlayer buildMediaPlayer(MediaAgent mediaAgent, Integer playPosition, Boolean autoPlay) {
        MediaPlayer newMediaPlayer = new MediaPlayer(mediaAgent, playPosition, context);
        // A null or true autoPlay enables auto start; each call in this class passes false.
        newMediaPlayer.setAutoStart(autoPlay == null || autoPlay);
        newMediaPlayer.setListener(onChangedListener);
        return newMediaPlayer;
    }

    public boolean prepareNext(Long secondTime, Integer playPosition) {
        if (this.mediaPlayer == null || this.mediaPlayer.mediaContext == null) return false;
        final MediaAgent mediaAgent = this.mediaPlayer.mediaContext.mediaAgent;
        if (mediaAgent == null) return false;


        // Defaults to the item after the current one, with no bounds check here.
        MediaPlayer newMediaPlayer = buildMediaPlayer(mediaAgent, playPosition == null ? this.mediaPlayer.mediaContext.playPosition + 1 : playPosition, false);
        newMediaPlayer.play(secondTime, null, interceptorPool.availableListeners());


        // The new player is already running before the old prepared one is stopped and replaced.
        if (nextMediaPlayer != null) {
            stopPlayer(nextMediaPlayer);
        }
        nextMediaPlayer = newMediaPlayer;
        return true;
    }


    /**
     * Pauses at once and marks the agent as stopped by turn. It then broadcasts a cloned context
     * with state 0 synchronously to listeners, and posts the blocking stop() to the close thread.
     */
    private void stopPlayer(MediaPlayer player) {
        Handler handler = new Handler(playerCloseHandlerThread.getLooper());
        player.pause();
        if (player.mediaContext != null && player.mediaContext.mediaAgent != null)
            player.mediaContext.mediaAgent.isStopByTurn = true;
        if (player != null) {
            MediaContext mediaContext = player.mediaContext.clone();
            mediaContext.mediaStatus.state = 0;
            sendDidPlayStatus(mediaContext);

            handler.post(() -> {
                if (player != null) player.stop();
            });
        }
    }


    private void switchPlayer(MediaPlayer newPlayer) {
        MediaPlayer oldMediaPlayer = this.mediaPlayer;
        // The field is updated first so that callbacks from the new player pass the guard in
        // onChangedListener.
        this.mediaPlayer = newPlayer;
        // Drops queued events, which came from the outgoing player, so listeners do not see its
        // stale status or progress after the switch.
        eventHandler.removeCallbacksAndMessages(null);
        if (oldMediaPlayer != null) {
            stopPlayer(oldMediaPlayer);
        }
        MediaContext newContext = this.mediaPlayer.mediaContext.clone();
        // Listeners receive a clone forced to state 4097 before auto start is enabled on the
        // promoted player.
        newContext.mediaStatus.state = 4097;
        sendDidPlayStatus(newContext);
        this.mediaPlayer.setAutoStart(true);
    }

    private boolean onBlockEvent(MediaAgent mediaAgent) {
        if (mediaAgent == null) return false;
        // The pool is re-read on each pass, which prunes collected entries; the first event that
        // returns true blocks playback.
        for (int i = 0; i < blockPool.availableListeners().size(); i++) {
            IBlockEvent event = blockPool.availableListeners().get(i);
            if (event != null && event.actionBlockEvent(mediaAgent)) return true;
        }
        return false;
    }

    public void onDestroy() {
        // Only the active player's surface texture is released; playback itself is not stopped.
        releaseSurfaceTexture();
    }

    private void releaseSurfaceTexture() {
        if (this.mediaPlayer != null) this.mediaPlayer.releaseSurfaceTexture();
    }

    public TextureView getTextureView(Context context) {
        TextureView textureView;
        if (this.mediaPlayer != null) {
            textureView = this.mediaPlayer.getTextureView(context);
        } else {
            return null;
        }
        return textureView;
    }

    public void addInterceptor(IInterceptor interceptor) {
        interceptorPool.add(interceptor, null);
    }

    public void removeInterceptor(IInterceptor interceptor) {
        interceptorPool.remove(interceptor);
    }

    public void addListener(IMediaListener listener) {
        // A new listener immediately receives the live, uncloned context, so it sees the current
        // state without waiting for the next change.
        mediaListenerPool.add(listener, 0L);
        if (this.mediaPlayer != null && listener != null) {
            listener.didStatusChanged(this.mediaPlayer.mediaContext);
        }
    }

    public void removeListener(IMediaListener listener) {
        mediaListenerPool.remove(listener);
    }

    public void addBlockEvent(IBlockEvent blockEvent) {
        blockPool.add(blockEvent, null);
    }

    public void removeBlockEvent(IBlockEvent blockEvent) {
        blockPool.remove(blockEvent);
    }

    public void addVideoListener(IVideoMediaListener listener) {
        videoListenerArray.add(listener, 0L);
        if (this.mediaPlayer != null && listener != null) {
            // Receives the active player's mediaInfo field at once, which may be null.
            listener.onVideoSizeChanged(this.mediaPlayer.mediaContext.mediaInfo);
        }
    }

    public void removeVideoListener(IVideoMediaListener listener) {
        videoListenerArray.remove(listener);
    }


    public abstract static class InterceptorImpl implements IInterceptor {
        @Override
        public boolean onBeforePlay(MediaContext mediaContext, CompleteHandler<MediaContext> completeHandler) {
            return false;
        }
    }

    /**
     * Keyed by hashCode, so a second listener with the same hash replaces the first. Listeners are
     * held weakly, and their extra info lives in a parallel map under the same key.
     */
    private static class ListenerPool<T, K> {
        private final HashMap<Integer, WeakReference<T>> pool = new HashMap<>();
        private final HashMap<Integer, K> info = new HashMap<>();

        /**
         * Prunes cleared references and their info as a side effect. It returns a fresh list, so
         * callers can iterate while listeners add or remove themselves.
         */
        public ArrayList<T> availableListeners() {
            ArrayList<T> list = new ArrayList<>();
            Iterator<Map.Entry<Integer, WeakReference<T>>> iterator = pool.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, WeakReference<T>> entry = iterator.next();
                WeakReference<T> t = entry.getValue();
                T reference = t.get();
                if (reference == null) {
                    Integer hash = entry.getKey();
                    info.remove(hash);
                    iterator.remove();
                } else {
                    list.add(reference);
                }
            }
            return list;
        }

        public void add(T listener, K extraValue) {
            Integer hash = listener.hashCode();
            pool.put(hash, new WeakReference<>(listener));
            // A null extra value leaves any earlier info under that hash in place.
            if (extraValue != null) {
                info.put(hash, extraValue);
            }
        }

        public void update(T listener, K extraValue) {
            Integer hash = listener.hashCode();
            // Only registered listeners get info, so an update for a removed listener does
            // nothing.
            if (pool.containsKey(hash)) {
                info.put(hash, extraValue);
            }
        }

        public void remove(T listener) {
            Integer hash = listener.hashCode();
            pool.remove(hash);
            info.remove(hash);
        }

        public K getInfo(T listener) {
            Integer hash = listener.hashCode();
            if (info.containsKey(hash)) {
                return info.get(hash);
            }
            // Pools added with null extra values, such as the interceptor and block pools, always
            // yield null here.
            return null;
        }

        public void removeInfo(T listener) {
            Integer hash = listener.hashCode();
            info.remove(hash);
        }
    }


    /**
     * Snapshot of a preload request, kept so that a later play request with the same arguments can
     * adopt the running player.
     */
    private static class PreloadContext {
        public MediaPlayer mediaPlayer;
        public MediaAgent mediaAgent;
        public Long startTime;
        public Integer playPosition;

        public PreloadContext(MediaPlayer mediaPlayer, MediaAgent mediaAgent, Long startTime, Integer playPosition) {
            this.mediaPlayer = mediaPlayer;
            this.mediaAgent = mediaAgent;
            this.startTime = startTime;
            this.playPosition = playPosition;
        }

        public boolean isSame(MediaAgent mediaAgent, Long startTime, Integer playPosition) {
            // The agent must be the same instance, while the start time and position are compared
            // by value, with null matching only null. For example, two separate Long objects
            // holding 5000 compare as equal.
            if (mediaAgent != this.mediaAgent) return false;
            if (startTime != this.startTime && (startTime == null || this.startTime == null || startTime.longValue() != this.startTime.longValue()))
                return false;
            return playPosition == this.playPosition || (playPosition != null && this.playPosition != null && playPosition.intValue() == this.playPosition.intValue());
        }
    }
    /**
     * Called for user-requested offsets, for automatic advance on completion and for promotion of
     * a prepared next player.
     */
    public interface OnUserPlaySkipListener {
        void onUserPlaySkip(MediaAgent mediaAgent, int toPosition);
    }

}
