/*
 * Wraps one IjkMediaPlayer behind a small state machine and turns its callbacks into a filtered
 * stream of playback events for a single listener. Public Wrapper calls such as play, pause, seek
 * and stop, the native player callbacks and a periodic timer are all turned into ControlEventCode
 * values and fed to PlayerStateTransition, whose transition table picks which EventAction method
 * runs. Each action drives the native player and builds a PlayerEvent. dispatchEvent merges that
 * event into the shared lastPlayerEvent, drops it when nothing changed, rate-limits time-only
 * changes, and then calls the matching PlayerEventListener method. Video output goes through a
 * lazily built TextureView, whose SurfaceTexture and Surface the Wrapper keeps and reattaches when
 * the view reports a texture again.
 */
package com.belnoro.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class Player {

    /**
     * Gives every IjkMediaPlayer callback used here an empty body, so the one anonymous subclass
     * in buildPlayerListener overrides only what it handles and is registered for all nine
     * callback kinds. The boolean callbacks return false by default.
     */
    private static abstract class PlayerListener implements IMediaPlayer.OnTimedTextListener,
            IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnSeekCompleteListener,
            IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener, IjkMediaPlayer.OnNativeInvokeListener {

        public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {

        }

        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
            return false;
        }

        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
            return false;
        }

        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {

        }

        public void onSeekComplete(IMediaPlayer iMediaPlayer) {

        }

        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

        }

        public void onCompletion(IMediaPlayer iMediaPlayer) {

        }

        public void onPrepared(IMediaPlayer iMediaPlayer) {

        }

        public boolean onNativeInvoke(int i, Bundle bundle) {
            return false;
        }
    }

    /**
     * Owns one IjkMediaPlayer for its whole lifetime; each new source reuses it through stop and
     * reset. It implements SurfaceTextureListener so the TextureView returned by getTextureView
     * reports its texture events here.
     */
    public static class Wrapper implements TextureView.SurfaceTextureListener {

        private final String TAG = "PlayerWrapper";
        /**
         * Kept so actionPlay can apply the same volume again after each reset; setMute also
         * applies it at once.
         */
        private boolean muted = false;
        /**
         * Receives every event that survives dispatchEvent; dispatchEvent drops all events while
         * this is null.
         */
        private PlayerEventListener listener;
        /**
         * Updated in place by PlayerEvent.update and never replaced. Its code decides whether
         * timer ticks count as playing, its time is the target actionResumeSeek seeks to, and its
         * ts together with lastDispatchTs drives the time-only throttle.
         */
        private final PlayerEvent lastPlayerEvent = new PlayerEvent(PLAYER_EVENT_STOP_STOP,0,0,0,MediaStatus.LiveState.Unknown,"",PlayerEvent.CHANGED_NONE);
        /**
         * Every public control call and native callback reaches the actions only through this
         * object's onEvent.
         */
        private final PlayerStateTransition playerStateTransition;
        /**
         * Started in onPrepared and stopped on error or completion; its ticks feed SYS_PLAYING
         * while the last event is in the play category.
         */
        private final UpdateTimer updateTimer;
        /**
         * Set by play() before USR_PLAY is sent, so actionPrepared and onPrepared can read and
         * zero startTime; getSource and getStartTime return null until the first play.
         */
        private PlayInfo playInfo;// 正在播放的音频信息
        private PlayerListener playerListener;
        /**
         * Holds successive position and cached-duration samples so that dispatchBufferEvent can
         * tell a stall from normal playback.
         */
        private final PlayingBuffer playingBuffer = new PlayingBuffer();
        private UpdateTimer.UpdateTimerListener updateTimerListener;
        private TextureView mTextureView;
        /**
         * Kept across TextureView recreation so the same texture can be put back into a new view.
         */
        private SurfaceTexture mSurfaceTexture;
        /**
         * Wraps mSurfaceTexture and is what the player renders into; it is rebuilt only when the
         * texture changes or the surface is no longer valid.
         */
        private Surface mSurface;
        private EventAction stateAction;
        /**
         * Created once in the constructor after all listeners exist; every play, stop and seek
         * acts on this one instance.
         */
        private final IjkMediaPlayer player;
        /**
         * The three builders run first because PlayerStateTransition needs stateAction when it is
         * constructed. The listeners read player and updateTimer only when they fire, so those
         * fields can be assigned afterwards.
         */
        Wrapper(Context context) {
            // region init updateTimerNotify
            buildUpdateTimerListener();
            // endregion

            // region init playerListener

            buildPlayerListener();

            // endregion

             // region init playerStateTransition

            buildStateAction();

            // The transition captures stateAction here, so buildStateAction must already have run.
            playerStateTransition = new PlayerStateTransition(stateAction);

            // region init updateTimer

            updateTimer = new UpdateTimer();
            // Each tick goes to updateTimerListener, which re-enters the state machine on the main
            // thread.
            updateTimer.setListener(updateTimerListener);

            // endregion

            // region init player

            player = new IjkMediaPlayer(context);

            // The same adapter object is registered for every callback kind, so all native
            // notifications go into one place and from there into playerStateTransition.
            player.setOnNativeInvokeListener(playerListener);
            player.setOnPreparedListener(playerListener);
            player.setOnCompletionListener(playerListener);
            player.setOnBufferingUpdateListener(playerListener);
            player.setOnSeekCompleteListener(playerListener);
            player.setOnVideoSizeChangedListener(playerListener);
            player.setOnErrorListener(playerListener);
            player.setOnInfoListener(playerListener);
            player.setOnTimedTextListener(playerListener);

            // endregion
        }

        private void buildUpdateTimerListener() {
            // A tick feeds SYS_PLAYING only when the last dispatched code is in the play category,
            // meaning playing or resume. In PLAY_PLAYING that runs actionUpdateTime to report the
            // current time; while paused, loading or stopped the ticks do nothing.
            updateTimerListener = () -> {
                if (lastPlayerEvent.isPlaying()){
                    playerStateTransition.onEvent(ControlEventCode.SYS_PLAYING);
                }
            };
        }

        private void buildPlayerListener(){
            playerListener = new PlayerListener() {
                // Samples the position and the audio cache. If the cache has stayed at zero at the
                // same position for EMPTY_THRESHOLD ms, it sends SYS_BUFFERING, which takes
                // PLAY_PLAYING to LOAD_LOADING. Otherwise it sends SYS_PLAYING, which takes
                // LOAD_LOADING back to PLAY_PLAYING or refreshes the time while playing.
                private void dispatchBufferEvent() {
                    playingBuffer.update(player.getCurrentPosition(),player.getAudioCachedDuration());
                    if (!playingBuffer.isBufferEmpty()){
                        playerStateTransition.onEvent(ControlEventCode.SYS_PLAYING);
                    }else {
                        playerStateTransition.onEvent(ControlEventCode.SYS_BUFFERING);
                    }
                }

                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                    // Buffering start and end are mapped straight to the two state events; all
                    // other info codes are ignored.
                    if (i == IMediaPlayer.MEDIA_INFO_BUFFERING_START){
                        playerStateTransition.onEvent(ControlEventCode.SYS_BUFFERING);
                    }else if (i == IMediaPlayer.MEDIA_INFO_BUFFERING_END){
                        playerStateTransition.onEvent(ControlEventCode.SYS_PLAYING);
                    }
                    return false;
                }

                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    // The timer stops before the error event, so no later tick can feed
                    // SYS_PLAYING after an error.
                    updateTimer.stop();
                    playerStateTransition.onEvent(ControlEventCode.SYS_ERROR);
                    return false;
                }

                @Override
                public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
                    // Forwarded directly, without dispatchEvent and its filtering. Unlike
                    // dispatchEvent there is no null check, so setListener must have been called
                    // before any video size reaches here.
                    Player.Wrapper.this.listener.onVideoSizeChanged(iMediaPlayer,i,i1,i2,i3);
                }

                @Override
                public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                    // The table defines SYS_SEEKED only for LOAD_SEEKING, where it reports the
                    // seek as done and returns to PLAY_PLAYING.
                    playerStateTransition.onEvent(ControlEventCode.SYS_SEEKED);
                }

                @Override
                public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                    // The percentage argument is ignored; only the sampled position and audio
                    // cache decide the outcome.
                    dispatchBufferEvent();
                }

                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    // Ticks stop before completion is reported, for the same reason as in onError.
                    updateTimer.stop();
                    playerStateTransition.onEvent(ControlEventCode.SYS_COMPLETE);
                }

                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    Log.e("onPrepared ","onPrepared ");
                    // SYS_PREPARED goes first so that actionPrepared, when it runs from
                    // LOAD_START, applies and zeroes startTime. The check below then sees 0 and
                    // does not seek a second time.
                    playerStateTransition.onEvent(ControlEventCode.SYS_PREPARED);
                    // When preparation finished while paused, actionPrepared did not run, so the
                    // requested start position is applied here instead.
                    if (playInfo != null && playInfo.startTime != null && playInfo.startTime > 0){
                        // startTime is in seconds and seekTo takes milliseconds: a start time of
                        // 12.5 becomes seekTo(12500), and startTime is then set to 0.
                        player.seekTo((long)(playInfo.startTime*MILLISECOND));
                        playInfo.startTime = 0d;
                    }
                    // Calling start on a timer that is already running does nothing, so a repeated
                    // prepare does not schedule a second task.
                    updateTimer.start();
                }

                @Override
                public boolean onNativeInvoke(int i, Bundle bundle) {
                    // The listed native codes run the same buffer check as onBufferingUpdate.
                    // Every code, listed or not, returns true.
                    switch (i) {
                        case 1:
                        case 2:
                        case 131073:
                        case 131074:
                            dispatchBufferEvent();
                            break;
                        default:
                            break;
                    }
                    return true;
                }

                @Override
                public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {

                }
            };
        }

        private void buildStateAction() {
            stateAction = new EventAction() {
                @Override
                public void onEventBefore(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine) {
                    Log.i(TAG, String.format("onEventBefore %s", transitionDefine.toString()));
                }

                // True only for a live source whose url contains "webrtc", matched with case; a
                // null PlayInfo gives false.
                private boolean isWebRtcUrl(PlayInfo playInfo){
                    if(playInfo == null) return false;

                    return playInfo.isLive && playInfo.url.contains("webrtc");
                }

                @Override
                public void actionPlay(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine, Object[] params) {
                    // params[0] is the PlayInfo that play() passed with USR_PLAY. This local
                    // shadows the field, which play() set to the same object.
                    PlayInfo playInfo = (PlayInfo) params[0];

                    // Stop and reset run before any option or data source is set, so everything
                    // below applies to a freshly reset player, whichever state the play came from.
                    player.stop();
                    player.reset();
                    player.setScreenOnWhilePlaying(playInfo.isVideo);

                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    boolean isWebRtc = isWebRtcUrl(playInfo);

                    String playUrl = playInfo.url;
                    // Live urls get the prefix. playUrl is what the player and the events show as
                    // source, while the raw url is kept as originalSource.
                    if (playInfo.isLive) playUrl = "ijklivehook:" + playUrl;

                    // The video branch sets only the loop option and the data source. The
                    // reconnect, live and buffer-size options further down apply only in the audio
                    // branch.
                    if (playInfo.isVideo) {
                        try {
                            if(playInfo.isLoop){
                                // Integer.MAX_VALUE is passed as the loop count.
                                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "loop", String.valueOf(Integer.MAX_VALUE));
                            }
                            if(playInfo.isSecret){
                                // When extra holds both "k" and "v", their string forms go to the
                                // three-argument secret source; otherwise the one-argument form is
                                // used.
                                if(playInfo.extra!=null && playInfo.extra.get("k")!=null && playInfo.extra.get("v")!=null){
                                    player.setDataSourceSecret(playUrl,String.valueOf(playInfo.extra.get("k")),String.valueOf(playInfo.extra.get("v")));
                                }else{
                                    player.setDataSourceSecret(playUrl);
                                }
                            }else{
                                player.setDataSource(playUrl);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            // A data-source failure reports an error event with zero times and
                            // CHANGED_OTHER, then returns before prepareAsync and before the
                            // load-start event.
                            PlayerEvent stopEvent = new PlayerEvent(PLAYER_EVENT_ERROR,0,0,0,MediaStatus.LiveState.Unknown, playUrl,PlayerEvent.CHANGED_OTHER);
                            stopEvent.originalSource = playInfo.url;
                            dispatchEvent(stopEvent);
                            return;
                        }
                    } else {
                        // Audio-only sources always get these options, whether live or not.
                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", "1");
                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn", "1");

                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);

                        if (playInfo.isLive) { //直播
                            if (isWebRtc) {
                                // WebRTC live sources get 400000 for analyzeduration plus their
                                // own buffering options; other live sources get 1000000.
                                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 400000);
                                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "webrtc_min_delay", 5000);
                                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);

                                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
                            } else {
                                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1000000);
                            }

                            // These connection and DNS options are the same for every live audio
                            // source.
                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "connect_timeout", "1000000");
                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache", "1");
                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_timeout", "20000000");
                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", "1000000");

                            // The count is passed negated, so 3 becomes -3. A count of zero or
                            // less leaves the option unset.
                            if (playInfo.liveStartCacheCount > 0) {
                                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "live_start_index", -playInfo.liveStartCacheCount);
                            }
                        }

                        // The suffix is tested on playUrl; the live prefix is added at the front,
                        // so it does not affect this test.
                        if (playUrl.endsWith(".mpd")) {
                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 100000);
                        }

                        try {
                            if(playInfo.isSecret){
                                if(playInfo.extra!=null && playInfo.extra.get("k")!=null && playInfo.extra.get("v")!=null){
                                    player.setDataSourceSecret(playUrl,String.valueOf(playInfo.extra.get("k")),String.valueOf(playInfo.extra.get("v")));
                                }else{
                                    player.setDataSourceSecret(playUrl);
                                }
                            }else{
                                player.setDataSource(playUrl);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            PlayerEvent stopEvent = new PlayerEvent(PLAYER_EVENT_ERROR,0,0,0,MediaStatus.LiveState.Unknown, playUrl,PlayerEvent.CHANGED_OTHER);
                            stopEvent.originalSource = playInfo.url;
                            dispatchEvent(stopEvent);
                            return;
                        }
                    }

                    // prepareAsync returns at once; the later onPrepared callback feeds
                    // SYS_PREPARED into the state machine.
                    player.prepareAsync();
                    // The volume is applied again after the reset, so a mute set earlier stays in
                    // force for the new source.
                    float volume = muted ? 0f : 1.0f;
                    player.setVolume(volume, volume);

                    Log.e("onPrepared ", "prepareAsync ");

                    // A null startTime is reported as 0 in the event. The PlayInfo field stays
                    // null, which actionPrepared's null check allows for.
                    double startTime = playInfo.startTime == null ? 0 : playInfo.startTime;
                    // The load-start event carries the requested start position as its time, not
                    // the player's position.
                    PlayerEvent event = new PlayerEvent(PLAYER_EVENT_LOAD_START,0,0,startTime,MediaStatus.LiveState.Unknown, playUrl,PlayerEvent.CHANGED_OTHER);
                    event.originalSource = playInfo.url;
                    dispatchEvent(event);
                }

                @Override
                public void actionStart(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine) {
                    // Reached from LOAD_PREPARED on SYS_START, which only the public start()
                    // sends.
                    player.start();

                    PlayerEvent event = createPlayerEvent(PLAYER_EVENT_PLAY_PLAYING);
                    dispatchEvent(event);
                }

                @Override
                public void actionTurn(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine, Object[] params) {
                    // Used when USR_PLAY arrives while paused, loading or playing. A stop event is
                    // dispatched before the new load-start event, and actionPlay then stops and
                    // resets the player once more.
                    actionStop(transition,transitionDefine);
                    actionPlay(transition,transitionDefine,params);
                }

                @Override
                public void actionUpdateTime(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine) {
                    // Repeats the playing code, so while the source and duration stay the same,
                    // each call is a time-only change that dispatchEvent throttles.
                    PlayerEvent event = createPlayerEvent(PLAYER_EVENT_PLAY_PLAYING);
                    dispatchEvent(event);
                }

                @Override
                public void actionResume(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine) {
                    // Reached from STOP_PAUSED. The native player continues from its own position;
                    // no seek is done.
                    player.start();

                    PlayerEvent event = createPlayerEvent(PLAYER_EVENT_PLAY_RESUME);
                    dispatchEvent(event);
                }

                @Override
                public void actionResumeSeek(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine) {
                    player.start();
                    // lastPlayerEvent.time holds the target recorded by the last actionPauseSeek
                    // dispatch: a pause-seek to 42 stores 42, and this line calls seekTo(42000).
                    player.seekTo((long)(lastPlayerEvent.time*MILLISECOND));

                    PlayerEvent seekEvent = createPlayerEvent(PLAYER_EVENT_LOAD_SEEK_START);
                    // Reports the seek target, because the player's position has not moved yet.
                    seekEvent.time = lastPlayerEvent.time;
                    dispatchEvent(seekEvent);
                }

                @Override
                public void actionPauseSeek(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine, Object[] params) {
                    // params[0] is the long boxed by seek(long), so the cast unboxes it. The
                    // native player is not moved here; the target is only recorded in
                    // lastPlayerEvent by the dispatch below.
                    long second = (long)params[0];

                    PlayerEvent event = createPlayerEvent(PLAYER_EVENT_STOP_SEEK_PAUSE);
                    // Overrides the snapshot's current position with the target, so
                    // lastPlayerEvent.time becomes the value actionResumeSeek seeks to.
                    event.time = second;
                    // Each seek target is always reported, even when it follows the previous one
                    // within the time-only window.
                    lastPlayerEvent.lastDispatchTs = 0;
                    dispatchEvent(event);
                }

                @Override
                public void actionSeek(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine, Object[] params) {
                    long second = (long)params[0];
                    // Seconds to milliseconds: 30 becomes 30000. This runs from PLAY_PLAYING and
                    // leaves the machine in LOAD_SEEKING until onSeekComplete.
                    player.seekTo((long)(second*MILLISECOND));

                    PlayerEvent event = createPlayerEvent(PLAYER_EVENT_LOAD_SEEK_START);
                    event.time = second;
                    dispatchEvent(event);
                }

                @Override
                public void actionSeeked(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine) {
                    // The snapshot reads the player's position after the seek has finished.
                    PlayerEvent event = createPlayerEvent(PLAYER_EVENT_LOAD_SEEKED);
                    dispatchEvent(event);
                }

                @Override
                public void actionPause(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine) {
                    // Runs for USR_PAUSE and also for SYS_PREPARED in STOP_PAUSED, so a source
                    // that finishes preparing while paused is kept paused.
                    player.pause();

                    PlayerEvent event = createPlayerEvent(PLAYER_EVENT_STOP_PAUSE);
                    dispatchEvent(event);
                }

                @Override
                public void actionError(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine) {
                    // Built from the player's current values. The machine reaches this through
                    // onError's SYS_ERROR from any active state.
                    PlayerEvent event = createPlayerEvent(PLAYER_EVENT_ERROR);

                    dispatchEvent(event);
                }

                @Override
                public void actionStop(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine) {
                    // Same stop and reset as at the start of actionPlay. The event's time is
                    // forced to 0 so listeners see the position cleared.
                    player.stop();
                    player.reset();

                    PlayerEvent event = createPlayerEvent(PLAYER_EVENT_STOP_STOP);
                    event.time = 0;
                    dispatchEvent(event);
                }

                @Override
                public void actionEmpty(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine) {
                    // Runs when PLAY_PLAYING moves to LOAD_LOADING after a stall.
                    PlayerEvent event = createPlayerEvent(PLAYER_EVENT_LOAD_LOADING);
                    dispatchEvent(event);
                }

                @Override
                public void actionComplete(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine) {
                    PlayerEvent event = createPlayerEvent(PLAYER_EVENT_STOP_COMPLETE);
                    dispatchEvent(event);
                }

                @Override
                public void actionPrepared(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine) {
                    // Runs on the LOAD_START to LOAD_PREPARED transition and reads the Wrapper's
                    // playInfo field. Zeroing startTime makes the same check in onPrepared skip,
                    // so the seek happens only once.
                    if (playInfo.startTime != null && playInfo.startTime > 0){
                        player.seekTo((long)(playInfo.startTime*MILLISECOND));
                        playInfo.startTime = 0d;
                    }
                    PlayerEvent event = createPlayerEvent(PLAYER_EVENT_LOAD_PREPARED);
                    dispatchEvent(event);
                }

                // Snapshots the current duration, live duration, position, live state and data
                // source. CHANGED_OTHER here is only a starting value, which dispatchEvent
                // replaces.
                private PlayerEvent createPlayerEvent(int code){
                    return new PlayerEvent(code,getDuration(),getLiveDuration(),getCurrentTime(),getLiveState(),player.getDataSource(),PlayerEvent.CHANGED_OTHER);
                }

                private void dispatchEvent(PlayerEvent event){
                    // With no listener the event is dropped before the merge, so lastPlayerEvent
                    // is not updated either.
                    if (event == null || listener == null) return;

                    // The merge runs before any filtering, so lastPlayerEvent's time and ts move
                    // forward even for events that are then suppressed.
                    int changedType = lastPlayerEvent.update(event);

                    // The outgoing event takes the stored originalSource, so events built by
                    // createPlayerEvent carry the raw url recorded at load start.
                    event.originalSource = lastPlayerEvent.originalSource;
                    event.changed = changedType;
                    // 没有改变，不派发事件
                    if (changedType == PlayerEvent.CHANGED_NONE) return;

                    if (changedType == PlayerEvent.CHANGED_TIME){
                        // 时间改变且还没到事件分发时间
                        if (!lastPlayerEvent.isEventOut()) return;
                    }

                    // Only dispatched events move lastDispatchTs. With lastDispatchTs 1000, a
                    // time-only event at ts 1050 is held back (50 < 101), while one at ts 1110
                    // goes out and sets lastDispatchTs to 1110. CHANGED_OTHER events skip the
                    // throttle entirely.
                    lastPlayerEvent.lastDispatchTs = lastPlayerEvent.ts;

                    // Each PLAYER_EVENT_ code defined in this class has a case; the switch runs
                    // after lastDispatchTs is already updated.
                    switch (event.code) {
                        case PLAYER_EVENT_PLAY_PLAYING:
                            listener.onPlaying(Player.Wrapper.this, event);
                            break;
                        case PLAYER_EVENT_PLAY_RESUME:
                            listener.onResume(Player.Wrapper.this, event);
                            break;
                        case PLAYER_EVENT_STOP_PAUSE:
                            listener.onPause(Player.Wrapper.this, event);
                            break;
                        case PLAYER_EVENT_STOP_COMPLETE:
                            listener.onComplete(Player.Wrapper.this, event);
                            break;
                        case PLAYER_EVENT_STOP_STOP:
                            listener.onStop(Player.Wrapper.this, event);
                            break;
                        case PLAYER_EVENT_STOP_SEEK_PAUSE:
                            listener.onSeekPause(Player.Wrapper.this, event);
                            break;
                        case PLAYER_EVENT_ERROR:
                            listener.onError(Player.Wrapper.this, event);
                            break;
                        case PLAYER_EVENT_LOAD_LOADING:
                            listener.onLoading(Player.Wrapper.this, event);
                            break;
                        case PLAYER_EVENT_LOAD_SEEK_START:
                            listener.onSeekStart(Player.Wrapper.this, event);
                            break;
                        case PLAYER_EVENT_LOAD_SEEKED:
                            listener.onSeeked(Player.Wrapper.this, event);
                            break;
                        case PLAYER_EVENT_LOAD_START:
                            listener.onLoadStart(Player.Wrapper.this, event);
                            break;
                        case PLAYER_EVENT_LOAD_PREPARED:
                            listener.onPrepared(Player.Wrapper.this, event);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onEventAfter(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine) {

                }
            };
        }

        /**
         * Copies the MediaInfo fields into a new PlayInfo, makes it current, and sends USR_PLAY
         * with it. The table routes USR_PLAY to actionPlay from the initial, complete, stopped and
         * error states, and to actionTurn from the paused, loading and playing states. startTime
         * may be null.
         */
        public void play(MediaInfo mediaInfo,Double startTime){
            PlayInfo playInfo = new PlayInfo();
            playInfo.url = mediaInfo.getMediaUrl();
            playInfo.startTime = startTime;

            playInfo.isLive = mediaInfo.isLive;
            playInfo.isVideo = mediaInfo.isVideo;
            playInfo.liveStartCacheCount = mediaInfo.liveStartCacheCount;

            playInfo.isSecret = mediaInfo.isSecret;
            playInfo.isLoop = mediaInfo.isLoop;
            playInfo.extra = mediaInfo.extra;

            this.playInfo = playInfo;

            playerStateTransition.onEvent(ControlEventCode.USR_PLAY,playInfo);
        }

        /**
         * Applied straight to the player, without the state machine or any event.
         */
        public void setSpeed(float speed){
            if (player != null){
                player.setSpeed(speed);
            }
        }

        public float getSpeed(){
            if (player != null){
                return player.getSpeed(0.0f);
            }
            return 0;
        }

        /**
         * The table defines SYS_START only from LOAD_PREPARED, so call this after the prepared
         * event.
         */
        public void start(){
            playerStateTransition.onEvent(ControlEventCode.SYS_START);
        }

        /**
         * The table defines USR_STOP from the paused, seek-paused, loading, seeking and playing
         * states.
         */
        public void stop(){
            playerStateTransition.onEvent(ControlEventCode.USR_STOP);
        }

        /**
         * While playing, this seeks at once and enters LOAD_SEEKING. While paused or seek-paused
         * it only records the target, which is applied on resume.
         */
        public void seek(long second){
            playerStateTransition.onEvent(ControlEventCode.USR_SEEK,second);
        }

        /**
         * The table defines USR_PAUSE from LOAD_START, LOAD_LOADING, LOAD_SEEKING and
         * PLAY_PLAYING.
         */
        public void pause(){
            playerStateTransition.onEvent(ControlEventCode.USR_PAUSE);
        }

        /**
         * From STOP_PAUSED this runs actionResume; from STOP_SEEK_PAUSED it runs actionResumeSeek
         * with the recorded target.
         */
        public void resume(){
            playerStateTransition.onEvent(ControlEventCode.USR_RESUME);
        }

        /**
         * Takes effect at once and is remembered for later sources.
         */
        public void setMute(boolean mute){
            this.muted = mute;
            float volume = mute ? 0f : 1.0f;
            player.setVolume(volume, volume);
        }

        public boolean getMute(){
            return muted;
        }

        public String getSource(){
            // Returns the raw url given to play, without the live prefix.
            return playInfo==null?null:playInfo.url;
        }

        public Double getStartTime(){
            // After preparation has applied the start position this returns 0, not the value first
            // passed to play.
            return playInfo==null?null:playInfo.startTime;
        }

        public boolean isPlaying(){
            if (player != null){
                return player.isPlaying();
            }
            return false;
        }

        public double getDuration(){
            // Milliseconds to seconds: 90500 becomes 90.5. Zero or negative durations give 0.
            if (player.getDuration() > 0) return (double)player.getDuration()/MILLISECOND;
            return 0.0f;
        }

        public double getLiveDuration(){
            // Same conversion for the live duration.
            if (player.getLiveDuration() > 0) return (double)player.getLiveDuration()/MILLISECOND;
            return 0.0f;
        }

        /**
         * Picks the position method that matches the live state. With Unknown state it uses the
         * positive duration if there is one, and otherwise stays at 0. For example, 2500 ms
         * becomes 2.5.
         */
        public double getCurrentTime(){
            if (player == null) return 0.0f;
            long msTime = 0l;
            switch (getLiveState()){
                case NotLive:
                    msTime = player.getCurrentPosition();
                    break;
                case Live:
                    msTime = player.getLiveCurrentPosition();
                    break;
                default :
                    if (player.getDuration() > 0){
                        msTime = player.getCurrentPosition();
                    }else if (player.getLiveDuration() > 0){
                        msTime = player.getLiveCurrentPosition();
                    }
                    break;
            }
            return (double)msTime/ MILLISECOND;
        }

        /**
         * A positive duration means NotLive, both durations exactly zero means Unknown, and any
         * other case means Live.
         */
        public MediaStatus.LiveState getLiveState(){
            if (player == null) return MediaStatus.LiveState.Unknown;
            if (player.getDuration() == 0 && player.getLiveDuration() == 0){
                return MediaStatus.LiveState.Unknown;
            }
            return player.getDuration()>0?MediaStatus.LiveState.NotLive:MediaStatus.LiveState.Live;
        }

        public void setListener(PlayerEventListener listener) {
            this.listener = listener;
        }

        /**
         * Returns true for every argument.
         */
        public boolean canSeek(long mSecond){
            return true;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // The first texture is stored and attached. On later calls the saved texture is put
            // back into the view, so the player keeps drawing into the same surface and the new
            // texture is not used.
            if (mSurfaceTexture==null) {
                setSurfaceTexture(surfaceTexture);
            } else {
                mTextureView.setSurfaceTexture(mSurfaceTexture);
            }
        }
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        }
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning false tells the view not to release the texture, so the texture outlives
            // the view until releaseSurfaceTexture.
            return false;
        }
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
        /**
         * Created once and reused until releaseSurfaceTexture clears it.
         */
        public TextureView getTextureView(Context context){
            if (mTextureView==null) {
                mTextureView = new TextureView(context);
                mTextureView.setSurfaceTextureListener(this);
            }
            return mTextureView;
        }

        /**
         * Reuses the cached Surface when the texture is the same and the surface is still valid. A
         * different texture drops the cached reference, so a new Surface wraps the new texture.
         */
        private void setSurfaceTexture(SurfaceTexture surfaceTexture){
                if (player==null){
                    return;
                }
                if (mSurfaceTexture!=surfaceTexture) {
                    mSurface = null;
                }
                mSurfaceTexture = surfaceTexture;
                if (mSurface ==null||!mSurface.isValid()) {
                    mSurface = new Surface(surfaceTexture);
                }
                player.setSurface(mSurface);
        }
        /**
         * The surface is released before its texture. The view is removed and cleared only when it
         * has a parent; a view with no parent stays cached.
         */
        public void releaseSurfaceTexture(){
            if (mSurface !=null){
                mSurface.release();
                mSurface =null;

            }
            if (mSurfaceTexture!=null){
                mSurfaceTexture.release();
                mSurfaceTexture =null;
            }
            if (mTextureView!=null && mTextureView.getParent()!=null){
                ((ViewGroup)mTextureView.getParent()).removeView(mTextureView);
                mTextureView=null;
            }
        }

    }

    /**
     * Milliseconds per second, used for every conversion between the player's milliseconds and the
     * seconds in the event API.
     */
    static final double MILLISECOND = 1000.0;

    /**
     * The high nibble holds the category and the low nibble the index. For example,
     * PLAYER_EVENT_PLAY_RESUME is 0x21, and 0x21 & 0xF0 = 0x20, so it counts as playing.
     */
    static final int CODE_MASK  = 0b11110000;
    static final int STOP_CODE  = 0b00000000;
    static final int LOAD_CODE  = 0b00010000;
    static final int PLAY_CODE  = 0b00100000;
    static final int ERROR_CODE = 0b00110000;

    /**
     * Within each category the low bits are distinct, so every event code is unique across
     * categories.
     */
    static final int PLAYER_EVENT_STOP_PAUSE        = STOP_CODE     | 1;
    static final int PLAYER_EVENT_STOP_COMPLETE     = STOP_CODE     | 2;
    static final int PLAYER_EVENT_STOP_STOP         = STOP_CODE     | 3;
    static final int PLAYER_EVENT_STOP_SEEK_PAUSE   = STOP_CODE     | 4;

    static final int PLAYER_EVENT_LOAD_START        = LOAD_CODE     | 0;
    static final int PLAYER_EVENT_LOAD_LOADING      = LOAD_CODE     | 1;
    static final int PLAYER_EVENT_LOAD_SEEK_START   = LOAD_CODE     | 2;
    static final int PLAYER_EVENT_LOAD_SEEKED       = LOAD_CODE     | 3;
    static final int PLAYER_EVENT_LOAD_PREPARED     = LOAD_CODE     | 4;

    static final int PLAYER_EVENT_PLAY_PLAYING      = PLAY_CODE     | 0;
    static final int PLAYER_EVENT_PLAY_RESUME      = PLAY_CODE     | 1;

    static final int PLAYER_EVENT_ERROR             = ERROR_CODE    | 0;

    /**
     * One snapshot per play call. startTime is in seconds, may be null, and is set to 0 once
     * applied.
     */
    private static class PlayInfo {
        public HashMap<String, Object> extra;
        public int liveStartCacheCount;
        boolean isLive;
        boolean isVideo;
        Double startTime;
        String url;
        boolean isSecret;
        boolean isLoop;
    }

    /**
     * Serves both as the message handed to listeners and, as lastPlayerEvent, as the accumulated
     * state that new events are compared against.
     */
    public static class PlayerEvent {

        /**
         * CHANGED_OTHER marks a change beyond the time, CHANGED_TIME a change of time only, and
         * CHANGED_NONE no change at all.
         */
        public static final int CHANGED_NONE = 0;
        public static final int CHANGED_OTHER = 2;
        public static final int CHANGED_TIME = 1;

        /**
         * Returns null for a code that has no name.
         */
        public static String getCodeName(int code) {
            return PlayerEventName.getName(code);
        }

        MediaStatus.LiveState liveState = MediaStatus.LiveState.Unknown;
        PlayerEvent(int code,double duration,double liveDuration,double time,MediaStatus.LiveState liveState,String source,int changed) {
            this.code = code;
            this.duration = duration;
            this.liveDuration = liveDuration;
            this.time = time;
            this.source = source;
            this.changed = changed;
            this.liveState = liveState;
        }

        int code;
        double duration;
        double liveDuration;
        double time;
        String source;
        String originalSource;
        int changed;

        /**
         * Set to the wall-clock time in ms when the event is created; update copies the incoming
         * value.
         */
        long ts = System.currentTimeMillis();

        public String getName() {
            return getCodeName(code);
        }

        /**
         * Minimum gap in ms between time-only dispatches. With 37 ms timer ticks, two ticks add up
         * to 74 and are held back, while three add up to 111 and pass, so roughly every third tick
         * reaches the listener.
         */
        protected static final long EVENT_OUT_TIME = 101;
        /**
         * Set by dispatchEvent after each dispatch and zeroed by actionPauseSeek.
         */
        protected long lastDispatchTs;

        /**
         * Compares code, duration, time and source, ignoring case in the source. liveDuration,
         * liveState and originalSource are not compared.
         */
        public boolean isEqual(PlayerEvent otherPlayerEvent){
            if (otherPlayerEvent == null) return false;
            if (code != otherPlayerEvent.code
                    || duration != otherPlayerEvent.duration
                    || time != otherPlayerEvent.time
                    || !source.equalsIgnoreCase(otherPlayerEvent.source)) return false;
            return true;
        }

        public boolean isStopped(){
           // Works by category alone, so pause, complete, stop and seek-pause all count as
           // stopped.
           return (code & CODE_MASK) == STOP_CODE;
        }

        public boolean isPlaying(){
           return (code & CODE_MASK) == PLAY_CODE;
        }

        public boolean isLoading(){
           return (code & CODE_MASK) == LOAD_CODE;
        }

        public boolean isError(){
           return (code & CODE_MASK) == ERROR_CODE;
        }

        /**
         * A stored playing event at 10.0 followed by an incoming playing event at 10.2 with the
         * same source and duration gives CHANGED_TIME and only the time is copied. An incoming
         * pause copies everything and gives CHANGED_OTHER.
         */
        public int update(PlayerEvent otherPlayerEvent){
            if (otherPlayerEvent == null) return CHANGED_NONE;
            int changed = CHANGED_NONE;

            /*
            * code
            * duration
            * source
            * time 滚动播放时，source 可以不变，流的时间会发送改变
            * */
            if (code != otherPlayerEvent.code
                    || duration != otherPlayerEvent.duration
                    || !source.equalsIgnoreCase(otherPlayerEvent.source)) {
                // liveDuration and liveState are copied only in this branch, so a change in either
                // alone is neither reported nor stored.
                code = otherPlayerEvent.code;
                duration = otherPlayerEvent.duration;
                liveDuration = otherPlayerEvent.liveDuration;
                liveState = otherPlayerEvent.liveState;
                time = otherPlayerEvent.time;
                source = otherPlayerEvent.source;
                changed = CHANGED_OTHER;
            }else
            if (time != otherPlayerEvent.time){
                time = otherPlayerEvent.time;
                changed = CHANGED_TIME;
            }

            // A null incoming originalSource leaves the stored one as it is. A differing one,
            // compared ignoring case, is copied and raises the result to CHANGED_OTHER.
            if (otherPlayerEvent.originalSource != null){
                if (originalSource == null || !originalSource.equalsIgnoreCase(otherPlayerEvent.originalSource)){
                    this.originalSource = otherPlayerEvent.originalSource;
                    changed = CHANGED_OTHER;
                }
            }

            this.changed = changed;

            // ts is copied whatever the result, even CHANGED_NONE, and isEventOut then measures
            // from it.
            ts = otherPlayerEvent.ts;

            return changed;
        }

        protected boolean isEventOut(){
            // Time since the last dispatch, in ms: ts 1110 against lastDispatchTs 1000 gives 110,
            // which is at least 101, so the event goes out.
            return ts - lastDispatchTs >= EVENT_OUT_TIME;
        }
    }

    /**
     * The map is built on the first lookup. Both pause codes map to "pause".
     */
    private static class PlayerEventName {
        private static LinkedHashMap<Integer,String> nameMap;

        public static String getName(int code) {
            if (nameMap == null) {
                initNameMap();
            }

            return nameMap.get(code);
        }

        private static void initNameMap() {
            nameMap = new LinkedHashMap<>();

            nameMap.put(PLAYER_EVENT_STOP_PAUSE,"pause");
            nameMap.put(PLAYER_EVENT_STOP_COMPLETE,"complete");
            nameMap.put(PLAYER_EVENT_STOP_STOP,"stop");
            nameMap.put(PLAYER_EVENT_STOP_SEEK_PAUSE,"pause");

            nameMap.put(PLAYER_EVENT_LOAD_START,"load_start");
            nameMap.put(PLAYER_EVENT_LOAD_LOADING,"loading");
            nameMap.put(PLAYER_EVENT_LOAD_SEEK_START,"seek_start");
            nameMap.put(PLAYER_EVENT_LOAD_SEEKED,"seeked");
            nameMap.put(PLAYER_EVENT_LOAD_PREPARED,"prepared");

            nameMap.put(PLAYER_EVENT_PLAY_PLAYING,"playing");
            nameMap.put(PLAYER_EVENT_PLAY_RESUME,"resume");

            nameMap.put(PLAYER_EVENT_ERROR,"error");

        }
    }

    public interface PlayerEventListener {

        void onLoadStart(Wrapper listener,PlayerEvent event);
        void onLoading(Wrapper listener,PlayerEvent event);
        void onSeekStart(Wrapper listener,PlayerEvent event);
        void onSeeked(Wrapper listener,PlayerEvent event);
        void onPrepared(Wrapper listener,PlayerEvent event);

        void onError(Wrapper listener,PlayerEvent event);

        void onPlaying(Wrapper listener,PlayerEvent event);
        void onResume(Wrapper listener,PlayerEvent event);

        void onComplete(Wrapper listener, PlayerEvent event);
        void onPause(Wrapper listener,PlayerEvent event);

        void onStop(Wrapper listener,PlayerEvent event);
        /**
         * seek pause
         * */
        void onSeekPause(Wrapper listener, PlayerEvent event);

        void onVideoSizeChanged(IMediaPlayer player, int srcW, int srcH, int nLogicalW, int nLogicalH);
    }

    /**
     * A value of -1 in any field means no sample has been taken yet.
     */
    private static class PlayingBuffer {

        public long playTime = -1;
        public long bufferLength = -1;

        public long firstSamplingTime = -1,lastSamplingTime = -1;

        /**
         * Milliseconds the cache must stay empty at one position before a stall is reported.
         */
        public static int EMPTY_THRESHOLD = 200;

        public void update(long playTime,long bufferLength) {
            // The window grows only when the previous sample had an empty cache and the new sample
            // has the same position and an empty cache. Any other sample starts a new window with
            // both times set to now. With samples at pos 5000 and cache 0 at t=0, 150 and 230, the
            // window is 230 ms.
            if (this.playTime != -1 && this.bufferLength == 0 && this.playTime == playTime && this.bufferLength == bufferLength) {
                this.lastSamplingTime = System.currentTimeMillis();
            }else{
                this.playTime = playTime;
                this.bufferLength = bufferLength;
                this.firstSamplingTime = this.lastSamplingTime = System.currentTimeMillis();
            }
        }

        public boolean isBufferEmpty(){
            // Empty only when every field holds a real sample, the cache is 0, and the window
            // spans at least 200 ms. A 150 ms window gives false; a 230 ms window gives true.
            if (playTime != -1 && bufferLength != -1
                    && firstSamplingTime != -1 && lastSamplingTime != -1
                    && bufferLength == 0 && lastSamplingTime-firstSamplingTime>=EMPTY_THRESHOLD) {
                return true;
            }
            return false;
        }

    }

    /**
     * Supplies state names to the state machine through setStateTranslator; states without an
     * entry map to null.
     */
    private static class PlayerStateName {

        private static LinkedHashMap<PlayerStateCode,String> nameMap;

        public static String getName(PlayerStateCode code) {
            if (nameMap == null) {
                initNameMap();
            }

            return nameMap.get(code);
        }

        private static void initNameMap() {
            nameMap = new LinkedHashMap<>();

            nameMap.put(PlayerStateCode.STOP_INITED,"stop_inited");
            nameMap.put(PlayerStateCode.STOP_PAUSED,"stop_paused");
            nameMap.put(PlayerStateCode.STOP_COMPLETE,"stop_complete");
            nameMap.put(PlayerStateCode.STOP_STOPPED,"stop_stopped");
            nameMap.put(PlayerStateCode.STOP_SEEK_PAUSED,"stop_seek_paused");
            nameMap.put(PlayerStateCode.LOAD_START,"load_start");
            nameMap.put(PlayerStateCode.LOAD_LOADING,"load_loading");
            nameMap.put(PlayerStateCode.LOAD_SEEKING,"load_seeking");
            nameMap.put(PlayerStateCode.LOAD_PREPARED,"load_prepared");
            nameMap.put(PlayerStateCode.PLAY_PLAYING,"play_playing");
            nameMap.put(PlayerStateCode.ERROR,"error");
        }
    }

    /**
     * Supplies event names to the state machine through setEventTranslator.
     */
    private static class ControlEventName {

        private static LinkedHashMap<ControlEventCode,String> nameMap;

        public static String getName(ControlEventCode code) {
            if (nameMap == null) {
                initNameMap();
            }

            return nameMap.get(code);
        }

        private static void initNameMap() {
            nameMap = new LinkedHashMap<>();

            nameMap.put(ControlEventCode.SYS_PREPARED,"sys_prepared");
            nameMap.put(ControlEventCode.SYS_COMPLETE,"sys_complete");
            nameMap.put(ControlEventCode.SYS_PLAYING,"sys_playing");
            nameMap.put(ControlEventCode.SYS_BUFFERING,"sys_buffering");
            nameMap.put(ControlEventCode.SYS_SEEKED,"sys_seeked");
            nameMap.put(ControlEventCode.SYS_ERROR,"sys_error");
            nameMap.put(ControlEventCode.SYS_START,"sys_start");
            nameMap.put(ControlEventCode.USR_PLAY,"usr_play");
            nameMap.put(ControlEventCode.USR_RESUME,"usr_resume");
            nameMap.put(ControlEventCode.USR_PAUSE,"usr_pause");
            nameMap.put(ControlEventCode.USR_STOP,"usr_stop");
            nameMap.put(ControlEventCode.USR_SEEK,"usr_seek");
        }
    }

    /**
     * A background Timer schedules the ticks, and a Handler on the main looper delivers them, so
     * onUpdate, and the state changes it starts, run on the main thread.
     */
    private static class UpdateTimer {

        /**
         * In ms; the first tick comes one interval after start.
         */
        private static final int REFRESH_INTERVAL = 37;

        private final Timer timer;
        private TimerTask task;
        private UpdateTimerListener listener;

        private final Handler handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                // Messages already queued when stop is called are dropped because task is then
                // null. The handler reads neither what nor obj.
                if (task != null && listener != null) listener.onUpdate();
            }
        };

        public UpdateTimer(){
            timer = new Timer();
        }

        public void setListener(UpdateTimerListener listener) {
            this.listener = listener;
        }

        public void start(){
            // Does nothing while a task is scheduled. A new TimerTask is made on each start
            // because a cancelled TimerTask cannot be scheduled again.
            if (this.task != null) return;

            task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = System.currentTimeMillis();
                    handler.sendMessage(message);
                }
            };

            timer.schedule(task,REFRESH_INTERVAL,REFRESH_INTERVAL);
        }

        public void stop(){
            // Cancels only the task; the Timer stays and can take a new task on the next start.
            if (task == null) return;

            task.cancel();
            task = null;
        }

        public interface UpdateTimerListener {
            void onUpdate();
        }
    }

    /**
     * One method for each action name used in the transition table, plus before and after hooks.
     * PlayerStateTransition calls these through its adapter.
     */
    private interface EventAction {
        void onEventBefore(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine);

        void actionPlay(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine,Object[] params);
        void actionTurn(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine,Object[] params);
        void actionUpdateTime(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine);
        void actionResume(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine);
        void actionResumeSeek(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine);

        void actionPauseSeek(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine,Object[] params);
        void actionSeek(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine,Object[] params);
        void actionSeeked(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine);
        void actionStart(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine);
        void actionPause(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine);
        void actionPrepared(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine);

        void actionStop(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine);
        void actionError(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine);
        void actionEmpty(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine);
        void actionComplete(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine);

        void onEventAfter(PlayerStateTransition transition, State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine);
    }

    /**
     * Builds the transition table in its constructor and acts as its own action handler, mapping
     * each action name to the matching adapter method.
     */
    private static class PlayerStateTransition extends State.TransitionConfigurer<PlayerStateCode,ControlEventCode> implements State.TransitionAction<PlayerStateCode,ControlEventCode> {

        EventAction adapter;

        PlayerStateTransition(EventAction adapter){
            this.adapter = adapter;

            // The translators give the state machine readable names for states and events.
            setOnAction(this);
            setStateTranslator(PlayerStateName::getName);
            // The first batch sends USR_PLAY from the initial, complete, stopped and error states
            // to LOAD_START through actionPlay. The next three batches cover play, error and stop
            // from the active states.
            setEventTranslator(ControlEventName::getName);

            // region sys

            createBatchTransition(new PlayerStateCode[]{
                    PlayerStateCode.STOP_INITED,
                    PlayerStateCode.STOP_COMPLETE,
                    PlayerStateCode.STOP_STOPPED,
                    PlayerStateCode.ERROR},
                        ControlEventCode.USR_PLAY,
                    PlayerStateCode.LOAD_START,
                    "actionPlay");
            // USR_PLAY while paused, loading, seeking or playing uses actionTurn, which stops the
            // current source before loading the new one.
            createBatchTransition(new PlayerStateCode[]{
                    PlayerStateCode.STOP_PAUSED,
                    PlayerStateCode.STOP_SEEK_PAUSED,
                    PlayerStateCode.LOAD_START,
                    PlayerStateCode.LOAD_LOADING,
                    PlayerStateCode.LOAD_SEEKING,
                    PlayerStateCode.PLAY_PLAYING},
                    ControlEventCode.USR_PLAY,
                    PlayerStateCode.LOAD_START,
                    "actionTurn");
            // SYS_ERROR from each active state ends in ERROR, from which only USR_PLAY is defined.
            createBatchTransition(new PlayerStateCode[]{
                    PlayerStateCode.STOP_PAUSED,
                    PlayerStateCode.STOP_SEEK_PAUSED,
                    PlayerStateCode.LOAD_START,
                    PlayerStateCode.LOAD_LOADING,
                    PlayerStateCode.LOAD_SEEKING,
                    PlayerStateCode.PLAY_PLAYING},
                    ControlEventCode.SYS_ERROR,
                    PlayerStateCode.ERROR,
                    "actionError");
            // USR_STOP from the same active states ends in STOP_STOPPED.
            createBatchTransition(new PlayerStateCode[]{
                    PlayerStateCode.STOP_PAUSED,
                    PlayerStateCode.STOP_SEEK_PAUSED,
                    PlayerStateCode.LOAD_START,
                    PlayerStateCode.LOAD_LOADING,
                    PlayerStateCode.LOAD_SEEKING,
                    PlayerStateCode.PLAY_PLAYING},
                    ControlEventCode.USR_STOP,
                    PlayerStateCode.STOP_STOPPED,
                    "actionStop");
            // endregion

            // region usr
            createBatchTransition(new PlayerStateCode[]{
                    PlayerStateCode.LOAD_START,
                    PlayerStateCode.LOAD_LOADING,
                    PlayerStateCode.LOAD_SEEKING,
                    PlayerStateCode.PLAY_PLAYING},
                    ControlEventCode.USR_PAUSE,
                    PlayerStateCode.STOP_PAUSED,
                    "actionPause");
            // region stop
            createTransition(
                    PlayerStateCode.STOP_INITED,
                    ControlEventCode.SYS_PREPARED,
                    PlayerStateCode.PLAY_PLAYING,

                    "actionUpdateTime");

            // A source that finishes preparing while paused stays in STOP_PAUSED, and actionPause
            // pauses the native player.
            createTransition(
                    PlayerStateCode.STOP_PAUSED,
                    ControlEventCode.SYS_PREPARED,
                    PlayerStateCode.STOP_PAUSED,

                    "actionPause");

            createTransition(
                    PlayerStateCode.STOP_PAUSED,

                    ControlEventCode.USR_RESUME,
                    PlayerStateCode.PLAY_PLAYING,

                    "actionResume");

            // Seeking while paused moves to STOP_SEEK_PAUSED. Further seeks there only replace the
            // recorded target until resume.
            createTransition(
                    PlayerStateCode.STOP_PAUSED,
                    ControlEventCode.USR_SEEK,
                    PlayerStateCode.STOP_SEEK_PAUSED,

                    "actionPauseSeek");

            createTransition(
                    PlayerStateCode.STOP_SEEK_PAUSED,
                    ControlEventCode.USR_SEEK,
                    PlayerStateCode.STOP_SEEK_PAUSED,

                    "actionPauseSeek");

            // Resuming after a paused seek goes through LOAD_SEEKING, so the seek-complete
            // callback returns the machine to PLAY_PLAYING.
            createTransition(
                    PlayerStateCode.STOP_SEEK_PAUSED,
                    ControlEventCode.USR_RESUME,
                    PlayerStateCode.LOAD_SEEKING,

                    "actionResumeSeek");
            // endregion

            // region sys
            // region load
            createTransition(
                    PlayerStateCode.LOAD_START,
                    ControlEventCode.SYS_PREPARED,
                    PlayerStateCode.LOAD_PREPARED,

                    "actionPrepared");

            // The only transition into playing on the normal load path; it needs the explicit
            // start() call.
            createTransition(
                    PlayerStateCode.LOAD_PREPARED,
                    ControlEventCode.SYS_START,
                    PlayerStateCode.PLAY_PLAYING,

                    "actionStart");


            // A stall ends when dispatchBufferEvent or a buffering-end info sends SYS_PLAYING.
            createTransition(
                    PlayerStateCode.LOAD_LOADING,
                    ControlEventCode.SYS_PLAYING,
                    PlayerStateCode.PLAY_PLAYING,

                    "actionUpdateTime");

            createTransition(
                    PlayerStateCode.LOAD_SEEKING,
                    ControlEventCode.SYS_SEEKED,
                    PlayerStateCode.PLAY_PLAYING,

                    "actionSeeked");

            // endregion

            // region play
            createTransition(
                    PlayerStateCode.PLAY_PLAYING,
                    ControlEventCode.SYS_BUFFERING,
                    PlayerStateCode.LOAD_LOADING,

                    "actionEmpty");

            // Timer ticks and buffer checks while playing land here, refreshing the reported time.
            createTransition(
                    PlayerStateCode.PLAY_PLAYING,
                    ControlEventCode.SYS_PLAYING,
                    PlayerStateCode.PLAY_PLAYING,

                    "actionUpdateTime");

            createTransition(
                    PlayerStateCode.PLAY_PLAYING,
                    ControlEventCode.USR_PAUSE,
                    PlayerStateCode.STOP_PAUSED,

                    "actionPause");

            // Seeking while playing moves the native player at once and waits in LOAD_SEEKING.
            createTransition(
                    PlayerStateCode.PLAY_PLAYING,
                    ControlEventCode.USR_SEEK,
                    PlayerStateCode.LOAD_SEEKING,

                    "actionSeek");

            createTransition(
                    PlayerStateCode.PLAY_PLAYING,
                    ControlEventCode.SYS_COMPLETE,
                    PlayerStateCode.STOP_COMPLETE,

                    "actionComplete");
            // endregion
            // endregion

            initState(PlayerStateCode.STOP_INITED);
        }

        @Override
        public void onEventBefore(Object state, State.TransitionConfigurer<PlayerStateCode,ControlEventCode> configurer,
                                  State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine, Object[] params) {
            // The before hook only forwards to the adapter, which logs the transition.
            adapter.onEventBefore(this,transitionDefine);
        }

        @Override
        public void onEventAfter(Object state, State.TransitionConfigurer<PlayerStateCode,ControlEventCode> configurer,
                                 State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine, Object[] params) {
            adapter.onEventAfter(this,transitionDefine);
        }

        @Override
        public void onAction(Object action, State.TransitionConfigurer<PlayerStateCode,ControlEventCode> configurer,
                             State.TransitionDefine<PlayerStateCode,ControlEventCode> transitionDefine, Object[] params) {
            // The action name string picks the adapter method. Any name without a case throws
            // IllegalStateException, so each name in the table above must appear in this switch.
            switch (action.toString()){
                case "actionPlay":
                    adapter.actionPlay(this,transitionDefine,params);
                    break;
                case "actionStart":
                    adapter.actionStart(this,transitionDefine);
                    break;
                case "actionTurn":
                    adapter.actionTurn(this,transitionDefine,params);
                    break;
                case "actionUpdateTime":
                    adapter.actionUpdateTime(this,transitionDefine);
                    break;
                case "actionResume":
                    adapter.actionResume(this,transitionDefine);
                    break;
                case "actionResumeSeek":
                    adapter.actionResumeSeek(this,transitionDefine);
                    break;
                case "actionPauseSeek":
                    adapter.actionPauseSeek(this,transitionDefine,params);
                    break;
                case "actionSeek":
                    adapter.actionSeek(this,transitionDefine,params);
                    break;
                case "actionSeeked":
                    adapter.actionSeeked(this,transitionDefine);
                    break;
                case "actionPause":
                    adapter.actionPause(this,transitionDefine);
                    break;
                case "actionError":
                    adapter.actionError(this,transitionDefine);
                    break;
                case "actionEmpty":
                    adapter.actionEmpty(this,transitionDefine);
                    break;
                case "actionStop":
                    adapter.actionStop(this,transitionDefine);
                    break;
                case "actionComplete":
                    adapter.actionComplete(this,transitionDefine);
                    break;
                case "actionPrepared":
                    adapter.actionPrepared(this,transitionDefine);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + action);
            }
        }
    }

    /**
     * Uses the same nibble encoding as the event codes: LOAD_PREPARED is 0x12 and LOAD_SEEKING is
     * 0x14, both in the load category.
     */
    private enum PlayerStateCode {
        STOP_INITED(STOP_CODE | 0),
        STOP_PAUSED(STOP_CODE | 1),
        STOP_COMPLETE(STOP_CODE | 2),
        STOP_STOPPED(STOP_CODE | 3),

        STOP_SEEK_PAUSED(STOP_CODE | 4),

        LOAD_START(LOAD_CODE | 0),
        LOAD_LOADING(LOAD_CODE | 1),
        LOAD_PREPARED(LOAD_CODE | 2),
        LOAD_SEEKING(LOAD_CODE | 4),

        PLAY_PLAYING(PLAY_CODE | 0),

        ERROR(ERROR_CODE | 0);

        public final int value;

        PlayerStateCode(int value) {
            this.value = value;
        }
    };

    /**
     * Events the player or timer produces have values below 0x100; user commands start at 0x100.
     */
    private enum ControlEventCode {
        SYS_PREPARED(0x0),
        SYS_BUFFERING(0x1),
        SYS_COMPLETE(0x2),
        SYS_PLAYING(0x3),

        SYS_SEEKED(0x5), SYS_START(0x6), SYS_ERROR(0x8),

        USR_PLAY(0x100),
        USR_RESUME(0x101),
        USR_PAUSE(0x102),
        USR_STOP(0x103),
        USR_SEEK(0x104),
        ;
        public final int value;

        ControlEventCode(int value) {
            this.value = value;
        }
    };

}
