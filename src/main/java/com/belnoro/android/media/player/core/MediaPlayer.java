/*
 * Wraps an IjkMediaPlayer for audio and video playback and turns its native callbacks into integer
 * states that reach IMediaPlayerCallback and IVideoPlayerCallback. Commands that touch the native
 * player hop onto a dedicated HandlerThread, where it is built, configured and released. A second
 * handler, bound to the looper of the thread that constructs this object, runs a progress poll, a
 * buffering timeout and delayed retries. play and resume lead to prepareToPlay, which rebuilds the
 * player; onPrepared then seeks and starts it. sendStatus records most state changes in the shared
 * MediaStatus, arms or cancels the timers and notifies the callback, while sendProgress detects
 * stalls and ends.
 */
package com.belnoro.android.media.player.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayer implements
		IMediaPlayer.OnPreparedListener,
		IMediaPlayer.OnCompletionListener,
		IMediaPlayer.OnBufferingUpdateListener,
		IMediaPlayer.OnSeekCompleteListener,
		IMediaPlayer.OnErrorListener,
		IMediaPlayer.OnInfoListener,
		IMediaPlayer.OnVideoSizeChangedListener,
		IjkMediaPlayer.OnNativeInvokeListener,
		TextureView.SurfaceTextureListener {

	public static String TAG = "MediaPlayer";
    //直播缓冲超时。s
    private static final int TIMEOUT = 60 * 1000;

    //直播超时退出
    private static final int LIVE_TIMEOUT = 60 * 1000;

    /**
     * Divisor that turns the player's millisecond values into seconds and multiplier for the
     * reverse, e.g. 90500 ms becomes 90.5 s.
     */
    private static final double MILLISECOND = 1000.0;

    /**
     * Matched as a substring anywhere in a live media URL, not only as a scheme.
     */
    private static final String WEBRTC_LIVE_URL = "webrtc";

    /**
     * Message codes for mainThreadHandler; MainThreadHandler.handleMessage maps them to
     * doOnProgress, doOnTimeout and doOnRetry.
     */
    private static final int MAIN_HANDLER_PROGRESS = 1;
    private static final int MAIN_HANDLER_TIMEOUT = 2;
    private static final int MAIN_HANDLER_RETRY = 3;

    // 进度停滞超过几秒后，进入Buffering状态
    private static final int MAX_BUFFER_WAIT_TIME = 2;
	private static final int INTERVAL_REFRESH_RETRY_TIMES = 10;//多久过后主动刷新retry times

	private Context mContext;


	/** 进度回调间隔（秒） */
	private double progressInterval = 1.0f;
    /**
     * Only applied in prepareToPlay when positive; zero keeps the player's default.
     */
    private int maxBufferSize;

	private IjkMediaPlayer player;
	private SurfaceTexture mSurfaceTexture;
	private TextureView mTextureView;
	private Surface mSurface;
	/**
	 * Holds the last state accepted by sendStatus, and in onInfo the state seen when buffering
	 * began; read when buffering ends.
	 */
	private int backupPlayingBufferState = -1;
	/**
	 * Seconds of unchanged position accumulated by sendProgress, growing by progressInterval per
	 * stalled tick and zeroed when the position moves or the progress timer restarts.
	 */
	private double bufferWaitTime;

	private MediaInfo mediaInfo = new MediaInfo();
	private MediaStatus mediaStatus = new MediaStatus();

	private IMediaPlayerCallback callback;
	private IVideoPlayerCallback videoCallBack;
	/**
	 * Handler() with no looper argument binds to the constructing thread's looper, so progress,
	 * timeout, retry and callback delivery all run there.
	 */
	private final MainThreadHandler mainThreadHandler = new MainThreadHandler(this);
	/**
	 * Final and tied to mMediaHandlerThread's looper; once shutdown quits that thread, posts to it
	 * are no longer run.
	 */
	private final Handler mediaThreadHandler;

	private HandlerThread mMediaHandlerThread = new HandlerThread(TAG);

	/**
	 * The HandlerThread must be started before getLooper, which returns null for an unstarted
	 * thread and otherwise waits until the looper exists.
	 */
	public MediaPlayer(Context context) {
		super();
		mMediaHandlerThread.start();
		mediaThreadHandler = new Handler(mMediaHandlerThread.getLooper());
		mContext = context;
	}

	public void setCallback(IMediaPlayerCallback callback) {
		this.callback = callback;
	}

	public void setVideoCallback(IVideoPlayerCallback callback) {
		this.videoCallBack = callback;
	}

	/** --------------------------------**
	 ** 基础方法                          **
	 ** --------------------------------**/
	//I.1基础方法

	private void createPlayer() {
		// 默认IjkMediaPlayer
		player = new IjkMediaPlayer(mContext);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Placeholder listener; prepareToPlay replaces it with this object only for live media.
		player.setOnNativeInvokeListener((what, args) -> true);

		player.setOnCompletionListener(this);
		player.setOnBufferingUpdateListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		player.setOnErrorListener(this);
		//Ijk播放器loading结束后使用该回调
		player.setOnInfoListener(this);
		player.setOnVideoSizeChangedListener(this);
	}
	//I.播放指定媒体
	public void play(MediaInfo mediaInfo) {
		// Replaces both the media and a fresh MediaStatus before preparing, so retry counts,
		// buffer point and live state from the previous item do not carry over.
		log("play");
		this.mediaInfo = mediaInfo;
		this.mediaStatus = new MediaStatus();
		this.mediaStatus.internalPlayerName = IjkMediaPlayer.class.getName();
		prepareToPlay();
	}

	//I.暂停播放
	public void pause() {
		log("pause");
		if (!checkPlayer()) {
			return;
		}
		// Native player calls are serialized on the media thread; a call from any other thread
		// re-posts itself and returns immediately.
		if (mediaThreadHandler.getLooper() != Looper.myLooper() ) {
			mediaThreadHandler.post(this::pause);
			return;
		}
		try {
			if (isPlaying()) {
				player.pause();
				player.setVolume(0, 0);
				sendStatus(1);
			} else {
				// When not playing, pause releases the player outright and keeps the position in
				// startTime, so a later resume rebuilds it through prepareToPlay and onPrepared
				// seeks back there.
				stop();
				if (mediaInfo != null) {
					mediaInfo.startTime = mediaStatus.time;
				}
			}
		} catch (Exception e) {
			sendErrorStatus(e);
		}
	}

	//I.恢复播放
	public void resume() {
		// Returns only when both the player and mediaInfo are missing; with media but no player,
		// state is not 1, so control goes to prepareToPlay and a new player is built.
		if (!checkPlayer() && mediaInfo == null) {
			return;
		}
		if (mediaThreadHandler.getLooper() != Looper.myLooper() ) {
			mediaThreadHandler.post(this::resume);
			return;
		}
		log("resume");
		try {
			if (mediaStatus.state == 1) {
				if (mediaInfo != null && mediaInfo.startTime > 0) {
					// startTime is in seconds, so 12.5 becomes a seek to 12500 ms.
					player.seekTo((long)(mediaInfo.startTime * 1000));
					mediaInfo.startTime = 0;
				}
				player.start();
				player.setVolume(1, 1);
				sendStatus(4101);
			} else {
				prepareToPlay();
			}
		} catch (Exception e) {
			sendErrorStatus(e);
		}
	}

	//I.跳转到指定时间
	public void seekTo(double time) {
		if (!checkPlayer()) {
			return;
		}
		log("seekTo");
		double duration = 0;
		try {
			// A non-positive native duration means no fixed length, so the largest live duration
			// seen by sendProgress becomes the upper bound.
			if (player.getDuration() <= 0) {
				duration = mediaStatus.liveDuration;
			} else {
				duration = player.getDuration() / MILLISECOND;
			}
			// Clamps the target, e.g. duration 120 s and time 130 gives 120; time -5 or 0 gives
			// 0.01, a seek to 10 ms.
			if (time > duration) {
				time = duration;
			} else if (time <= 0) {
				time = 0.01;
			}
			// Only a playing player seeks now; otherwise the target is stored in startTime and
			// applied in onPrepared or resume.
			if (isPlaying()) {
				player.seekTo((long)(time * MILLISECOND));
				mediaInfo.startTime = 0;
				mediaStatus.targetTime = time;
                sendStatus(4100);
			} else {
                if (mediaInfo != null) {
                    mediaInfo.startTime = time;
                }
			}
		} catch (Exception e) {
			sendErrorStatus(e);
		}
	}

	//I.停止播放
	public void stop() {
		if (!checkPlayer()) {
			return;
		}
		// Status 0 is sent before the hop to the media thread, while the player still exists;
		// sendStatus drops everything once player is null.
		sendStatus(0);
		log("stop");
		// Off the media thread, all pending progress, timeout, retry and queued media work is
		// discarded first, so nothing scheduled earlier runs against a released player.
		if (mediaThreadHandler.getLooper() != Looper.myLooper() ) {
			mainThreadHandler.removeCallbacksAndMessages(null);
			mediaThreadHandler.removeCallbacksAndMessages(null);
			mediaThreadHandler.post(this::stop);
			return;
		}
		try {
			// The retry message is cleared again here because stop may be called directly on the
			// media thread, skipping the clearing above.
			mainThreadHandler.removeMessages(MAIN_HANDLER_RETRY);
			player.stop();
			player.release();
			player = null;
		} catch (Exception e) {
			sendErrorStatus(e);
		}
	}

	public void shutdown() {
		log("shutdown");
		try {
			stop();
			if (mMediaHandlerThread != null) {
				// Quit is posted rather than called so it runs after the stop already queued on
				// the media thread; nulling the field makes a second shutdown skip it.
				mediaThreadHandler.post(mMediaHandlerThread::quit);
				mMediaHandlerThread = null;
			}
			releaseSurfaceTexture();
			callback = null;
		} catch (Exception e) {
			sendErrorStatus(e);
		}
	}

    public void setDisplay(SurfaceHolder surfaceHolder) {
		if (!checkPlayer()) {
			return;
		}
        if (mediaThreadHandler.getLooper() != Looper.myLooper() ) {
            mediaThreadHandler.post(() -> setDisplay(surfaceHolder));
            return;
        }
		player.setDisplay(surfaceHolder);
	}


	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
		// The first texture is kept and given to the player; on later availability events the
		// stored texture is put back on the view so the same Surface keeps being drawn to.
		if (mSurfaceTexture == null) {
			setSurfaceTexture(surfaceTexture);
		} else {
			mTextureView.setSurfaceTexture(mSurfaceTexture);
		}
	}

	/**
	 * Creates the view once and reuses it; this object listens to its texture events.
	 */
	public TextureView getTextureView(Context context) {
		if (mTextureView == null) {
			mTextureView = new TextureView(context);
			mTextureView.setSurfaceTextureListener(this);
		}
		return mTextureView;
	}

	private void setSurfaceTexture(SurfaceTexture surfaceTexture) {
		if (!checkPlayer()) {
			return;
		}
		if (mediaThreadHandler.getLooper() != Looper.myLooper()) {
			mediaThreadHandler.post(() -> setSurfaceTexture(surfaceTexture));
			return;
		}
		// A different texture invalidates the cached Surface; the same texture reuses it unless it
		// is no longer valid.
		if (mSurfaceTexture != surfaceTexture) {
			mSurface = null;
		}
		mSurfaceTexture = surfaceTexture;
		if (mSurface == null || !mSurface.isValid()) {
			mSurface = new Surface(surfaceTexture);
		}
		player.setSurface(mSurface);
	}

	/** 用来释放surface与surfaceTexture */
	public void releaseSurfaceTexture() {
		// Surface, texture and view are released independently; the view is detached and dropped
		// only when it still has a parent.
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		if (mSurfaceTexture != null) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
		if (mTextureView != null && mTextureView.getParent() != null) {
			((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
			mTextureView = null;
		}
	}

	/**
	 * Returning false tells TextureView not to release the texture, so mSurfaceTexture survives
	 * the view leaving the screen until releaseSurfaceTexture.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

	}

	public void setQualityLevel(MediaInfo.QualityLevel qualityLevel) {
		log("setQualityLevel");
		if (mediaInfo != null) {
			mediaInfo.qualityLevel = qualityLevel;
		}
	}

	public void setSpeed(float speed) {
		if (!checkPlayer()) {
			return;
		}
		log("setSpeed");
		player.setSpeed(speed);
	}

	public float getSpeed() {
		if (!checkPlayer()) {
			return 0;
		}
		return player.getSpeed(0.0f);
	}

    public void setProgressInterval(double interval) {
        progressInterval = interval;
    }

    public void setMaxBufferSize(int bufferSize) {
        this.maxBufferSize = bufferSize;
    }

	/** --------------------------------**
	 ** get / set 方法                     **
	 ** --------------------------------**/
	//II.1 getter, setter

    public MediaStatus getCurrentStatus() {
	    // Returns a copy; getStatus below returns the live object that sendStatus and sendProgress
	    // keep changing.
	    return mediaStatus.clone();
    }

	public MediaStatus getStatus() {
		return mediaStatus;
	}

	public MediaInfo getMediaInfo() {
		if (mediaInfo == null) {
			return new MediaInfo();
		}
		return mediaInfo;
	}

	public void setMediaInfo(MediaInfo mediaInfo) {
		this.mediaInfo = mediaInfo;
	}


	public boolean isPlay() {
		return mediaStatus.isPlay();
	}

	public boolean isPlaying() {
		// All four must hold: a player exists, it reports playing, MediaStatus reports play, and
		// the state is not 4097.
		return checkPlayer() && player.isPlaying() && mediaStatus.isPlay() && mediaStatus.state != 4097;
	}

	public boolean isPausing() {
		return checkPlayer() && !player.isPlaying() && mediaStatus.state == 1;
	}

	public double getDuration() {
		if (!checkPlayer()) {
			return 0;
		}
		if (player.getDuration() > 0) {
			return player.getDuration() / MILLISECOND;
		}
		if (mediaInfo != null) {
			return mediaInfo.duration;
		}
		return 0;
	}

	// 获取当前播放位置。 直播为取直播的当前播放位置。点播为取正在播放的媒体的当前位置，
	public double getCurrentTime() {
		if (!checkPlayer()) {
			return 0;
		}
		double time = 0;
		// Live positions come from getLiveCurrentPosition; while the kind is still Unknown it is
		// chosen from which duration is positive, and with neither the result is 0.
		switch (mediaStatus.liveState) {
			case NotLive:
				time = player.getCurrentPosition();
				break;
			case Live:
				time = player.getLiveCurrentPosition();
				break;
			case Unknown:
				if (player.getDuration() > 0) {
					time = player.getCurrentPosition();
				} else if (player.getLiveDuration() > 0) {
					time = player.getLiveCurrentPosition();
				} else {
					return 0.0;
				}
				break;
			default:
				return 0.0;
		}
		return time / MILLISECOND;
	}

	public MediaStatus.LiveState getLiveState() {
		if (!checkPlayer()) {
			return MediaStatus.LiveState.Unknown;
		}
		// A positive duration means NotLive; both durations zero means Unknown; any other mix
		// counts as Live.
		if (player.getDuration() == 0 && player.getLiveDuration() == 0) {
			return MediaStatus.LiveState.Unknown;
		}
		return player.getDuration() > 0 ? MediaStatus.LiveState.NotLive : MediaStatus.LiveState.Live;
	}



	@Override
	public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int bufferPoint) {
		// Keeps the highest buffer percentage reported, so a lower later value never moves it
		// back.
		if (bufferPoint > mediaStatus.bufferPoint) {
			mediaStatus.bufferPoint = bufferPoint;
		}
	}


    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
		sendStatus(2);
    }

	@Override
	public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
		// Stores the native pair as text, e.g. what 1 and extra -5 become "1:-5", alongside the
		// generic error code.
		mediaStatus.internalErrorCode = String.format(Locale.CHINA, "%d:%d", what, extra);
		sendStatus(3, "MEDIA_ERROR_INTERNAL");
		log("onError");
		return false;
	}

	@Override
	public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
		log("onInfo: what = " + i);
		// The switch runs later on mainThreadHandler's thread, so mediaStatus is read there, not
		// when the native event fired.
		mainThreadHandler.post(() -> {
			switch (i) {
				case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
					startTimeoutTimer();
					if (mediaStatus.state == 4097) {
						break;
					}
					backupPlayingBufferState = mediaStatus.state;
					sendStatus(4098);
					break;
				case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
					stopTimeoutTimer();
					// The saved state is replayed only when it is not 4100, 1 or 0 and the current
					// state is not 4097; then 4096 follows unless state is 2.
					if (mediaStatus.state != 4097 &&
							backupPlayingBufferState != 4100 &&
							backupPlayingBufferState != 1 &&
							backupPlayingBufferState != 0) {
						sendStatus(backupPlayingBufferState);
					}
					if (mediaStatus.state != 2) {
						sendStatus(4096);
					}
					break;
				case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
					mediaStatus.rotate = i1;
					break;
			}
		});
		return false;
	}

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // startTime is reset after the seek so a later prepare of the same media starts from the
        // beginning.
        try {
			//直播也支持SeekTo
			if (mediaInfo != null && mediaInfo.startTime > 0) {
				iMediaPlayer.seekTo((long)(mediaInfo.startTime * MILLISECOND));
				mediaInfo.startTime = 0;
			}
            iMediaPlayer.start();
            // 4099 is emitted before 4096 unless the state is already 4096, so listeners see both
            // steps; the same pair follows a seek in onSeekComplete.
            if (mediaStatus.state != 4096) {
                sendStatus(4099);
            }
             sendStatus(4096);
        } catch (Exception e) {
            sendErrorStatus(e);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {


		// Seek completions are ignored when MediaStatus does not report play.
		if (!mediaStatus.isPlay()) {
			return;
		}

        if (mediaStatus.state != 4096) {
            sendStatus(4099);
        }
        sendStatus(4096);
    }

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
		if (!checkPlayer()) {
			return;
		}

		// Size comes from the player's getters rather than the callback arguments, and is written
		// into the current quality item before the callback.
		if (mediaInfo != null) {
			mediaInfo.getQualityItem().width = player.getVideoWidth();
			mediaInfo.getQualityItem().height = player.getVideoHeight();
			sendVideoSizeChange(mediaInfo);
		}
	}

	private void sendVideoSizeChange(MediaInfo mediaInfo) {
		// Hops to mainThreadHandler's thread so videoCallBack runs where status callbacks run.
		if (mainThreadHandler.getLooper() != Looper.myLooper() ) {
			mainThreadHandler.post(() -> sendVideoSizeChange(mediaInfo));
			return;
		}
		if (videoCallBack != null) {
			videoCallBack.onVideoSizeChanged(mediaInfo);
		}
	}

	/** --------------------------------**
	 ** 播放相关私有方法                       **
	 ** --------------------------------**/
	//III.1 播放状态默认处理

	private void prepareToPlay() {
		log("prepareToPlay");

		// Runs on the media thread, where every native create, configure and release happens.
		if (mediaThreadHandler.getLooper() != Looper.myLooper() ) {
			mediaThreadHandler.post(this::prepareToPlay);
			return;
		}
		try {
			// Each play builds a fresh native player; the old one is stopped, reset and released first.
			if (checkPlayer()) {
				// The old player is stopped, reset and released before a new one is created.
				player.stop();
				player.reset();
				player.release();
				player = null;
			}
			// New listeners are attached before configuration; a cached Surface is handed to the
			// new player so video continues on the same view.
			createPlayer();
			if (mSurface != null) {
				player.setSurface(mSurface);
			}

			//如果isVideo为true, 则播放时防止屏幕熄灭
			player.setScreenOnWhilePlaying(mediaInfo.isVideo);

            //设置缓存大小
            if (maxBufferSize > 0) {
                // Set before the URL-specific options below, so the ".mpd" rule later can override
                // it.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"max-buffer-size",maxBufferSize);
            }

			boolean isWebrtcUrl = isWebRtcUrl();
			// Live URLs get the "ijklivehook:" prefix, and that prefixed string is what every
			// setDataSource call and the ".mpd" check use.
			String urlPath = mediaInfo.isLive ? "ijklivehook:" + mediaInfo.getMediaUrl() : mediaInfo.getMediaUrl();
			if (mediaInfo.isVideo) {
				if (mediaInfo.isLoop) {
					// For looping video the loop count is Integer.MAX_VALUE.
					player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "loop", String.valueOf(Integer.MAX_VALUE));
				}
				//setDataSource的参数可以是url也可以是本地的path
				player.setDataSource(urlPath);
            } else {
			    //加入ffmpeg参数设置
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", "1");
                // This branch handles audio only: reconnect options, soundtouch and "vn" apply
                // when isVideo is false.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect_at_eof", "1");
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn", "1");
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);


                //直播
                if (mediaInfo.isLive) {
					// WebRTC live URLs get a shorter analyzeduration, a minimum delay and
					// unbounded buffering with packet buffering off; other live URLs get 1000000.
					if( isWebrtcUrl ){
						player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 400000);
						player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "webrtc_min_delay", 5 * 1000);
						player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
						player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
					}else{
						player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1000000);
					}

					player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "connect_timeout", "1000000");
					player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache", "1");
					player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_timeout", "20000000");
					player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", "1000000");

					if (mediaInfo.liveStartCacheCount > 0) {
						// The option takes a negative index, so liveStartCacheCount 3 is passed as
						// -3; zero or less leaves it unset.
						player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "live_start_index", -mediaInfo.liveStartCacheCount);
					}
				}

				if (mediaInfo.isSecret) {
					//加密音频播放
					player.setDataSourceSecret(urlPath);
				} else {
					//setDataSource的参数可以是url也可以是本地的path
					player.setDataSource(urlPath);
				}

			}

			//mpd 时限制缓存大小
			if (urlPath.endsWith(".mpd")) {
				// Set after the earlier max-buffer-size, so for DASH manifests 100000 replaces any
				// maxBufferSize.
				player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"max-buffer-size",100000);
			}


			if (mediaInfo.isLive) {
			    // Only live playback routes native invoke events to onNativeInvoke, which returns
			    // false.
			    player.setOnNativeInvokeListener(this);
            }
            //设置好参数和数据源，准备播放
			player.prepareAsync();
			// Volume is restored here because pause mutes it; then state 4098 is announced and the
			// 60 s timeout is armed in case onPrepared never arrives.
			player.setVolume(1.0f, 1.0f);
			sendStatus(4098);
			startTimeoutTimer();
		} catch (Exception e) {
			sendErrorStatus(e);
		}
	}

	private void sendErrorStatus(Exception exp) {
		String errorMsg = "MEDIA_ERROR_INTERNAL";
        // A null exception gives the bare code; otherwise its message is appended after a colon.
        if (exp != null) {
            errorMsg += (":" + exp.getMessage());
        }
		sendStatus(3, errorMsg);
	}

	private void sendStatus(int state) {
		sendStatus(state, null);
	}

	//III.2

	/**
	 * 更新状态并回调。
	 * 调用该方法时，sendProgress可能正在此时进行
	 * */
	private void sendStatus(int state, String errorCode) {
		// Status is dropped silently when no player exists, e.g. after stop has released it.
		if (!checkPlayer()) {
			return;
		}
		// A repeat of the same non-zero state with the same error code is skipped; state 0 is
		// always re-sent.
		if (mediaStatus.state == state &&
				mediaStatus.state != 0 &&
				TextUtils.equals(mediaStatus.errorCode, errorCode)) {
			return;
		}
		// Every accepted state overwrites the backup, including 4098 sent by onInfo right after
		// saving it.
		backupPlayingBufferState = state;
		mediaStatus.state = state;
		mediaStatus.errorCode = errorCode;
		// Live state is resolved once and then kept; it stays Unknown until the player reports a
		// positive duration or live duration.
		if (mediaStatus.liveState == MediaStatus.LiveState.Unknown) {
			mediaStatus.liveState = getLiveState();
		}
		mediaStatus.speed = player.getSpeed(0.0f);
		mediaStatus.tcpSpeed = player.getTcpSpeed();
		if (mediaInfo !=null) {
			QualityItem qualityItem = mediaInfo.getQualityItem();
			qualityItem.width = player.getVideoWidth();
			qualityItem.height = player.getVideoHeight();
			qualityItem.videoSarNum = player.getVideoSarNum();
			qualityItem.videoSarDen = player.getVideoSarDen();
			qualityItem.bitRate = player.getBitRate();
		}

		// 0 stops the timeout and clears retries; 2 and 3 end or retry; 4100, 4097 and 4098 arm
		// the timeout; 4096 and 4101 start progress polling; any other state stops the timeout.
		switch (state) {
		    case 0:
                stopTimeoutTimer();
                resetRetryTime();
                break;
            case 3:
            case 2:
                stopTimeoutTimer();
                // When MediaStatus reports end time, playback finishes and mediaInfo is cleared;
                // otherwise an automatic retry is attempted.
                if (mediaStatus.isEndTime()) {
                    mediaInfo = null;
                    resetRetryTime();
                } else {
                    // The error code reflects whether a retry was scheduled, and the state becomes
                    // 3 even when 2 was requested.
                    if (autoRetry()) {
                        mediaStatus.errorCode = "MEDIA_ERROR_COMPLETION";
                    } else {
                        mediaStatus.errorCode = "MEDIA_ERROR_TIMEOUT";
                    }
                    // This overrides the requested state before the callback sees it.
                    mediaStatus.state = 3;
                }
				break;
            case 4100:
            case 4097:
            case 4098: // 等待缓冲。
				startTimeoutTimer();
				break;
            // A resumed or started state cancels the timeout, may clear an old retry count,
            // restarts polling and refreshes duration and time before notifying.
            case 4096:
            case 4101:
				stopTimeoutTimer();
				tryResetRetryTime();
				startProgressTimer();
				mediaStatus.duration = getDuration();
				mediaStatus.time = getCurrentTime();
				mediaStatus.isPlayable = true;
				// Returns early because the status was already delivered; the shared call below
				// serves the other cases.
				didStatusChanged(mediaStatus, false);
				log("sendStatus");
				return;
			default:
				stopTimeoutTimer();
                break;
		}

		didStatusChanged(mediaStatus, false);
		log("sendStatus");
	}

	private boolean isWebRtcUrl(){
		// Needs mediaInfo, isLive and "webrtc" within the URL; getMediaUrl must not be null.
		return mediaInfo != null && mediaInfo.isLive && mediaInfo.getMediaUrl().contains(WEBRTC_LIVE_URL);
	}

    /**
     * 发送播放进度，并检测播放中断或播放结束。
     * */
	private void sendProgress() {
	    if (!checkPlayer()) {
	        return;
        }
		mediaStatus.duration = getDuration();
		mediaStatus.tcpSpeed = player.getTcpSpeed();
		double liveDuration = player.getLiveDuration() / MILLISECOND;
		// Only a larger live duration is kept, so a shrinking live window never lowers the seek
		// bound used by seekTo.
		if (liveDuration > mediaStatus.liveDuration) {
			mediaStatus.liveDuration = liveDuration;
		}
		if (mediaStatus.liveState == MediaStatus.LiveState.Unknown) {
			mediaStatus.liveState = getLiveState();
		}

		// 当前播放时长。
		double limit = 2;
		// Stall trace with progressInterval 1.0: ticks at bufferWaitTime 0 and 1 reschedule; at 2
		// the limit is reached and either playback ends or state 4098 is sent.
		double time = getCurrentTime();
		// 播放中断超时或播放结束。
		if (time == mediaStatus.time || time <= 0) {
			// Once the limit is hit, only WebRTC URLs keep polling; other URLs stop and rely on
			// the timeout, retry or a later 4096 to restart polling.
			if (bufferWaitTime >= limit) {
				// End detection stops the player and sends 2; sendStatus then clears mediaInfo.
				if (mediaStatus.isEndTime()) {
					player.stop();
					sendStatus(2);
				} else {
					//重置倒计时
					sendStatus(4098);
					if (isWebRtcUrl()) {
						mainThreadHandler.sendEmptyMessageDelayed(MAIN_HANDLER_PROGRESS, (long) (progressInterval * MILLISECOND));
					}
				}
			} else {
				mainThreadHandler.sendEmptyMessageDelayed(MAIN_HANDLER_PROGRESS, (long) (progressInterval * MILLISECOND));
			}
			// Grows even after the limit, so the check stays true until the position moves.
			bufferWaitTime += progressInterval;
		} else {
			stopTimeoutTimer();

			//响应状态到正常播放
			if (mediaStatus.state == 4098) {
				// Recovery from 4098 is announced through sendStatus; from any other state it is
				// set directly as 4096 without a status callback.
				sendStatus(4099);
			} else {
				mediaStatus.state = 4096;
			}

			// Moving position clears the stall count and sends a progress callback, separate from
			// status callbacks.
			bufferWaitTime = 0;
			mediaStatus.time = time;
			didStatusChanged(mediaStatus, true);
			mainThreadHandler.sendEmptyMessageDelayed(MAIN_HANDLER_PROGRESS, (long) (progressInterval * MILLISECOND));
		}
	}

	private void didStatusChanged(MediaStatus status, boolean isProgress) {
		// Re-posted to mainThreadHandler's thread; the clone is taken at delivery, so the listener
		// sees the status as of delivery, not as of the call.
		if (mainThreadHandler.getLooper() != Looper.myLooper() ) {
			mainThreadHandler.post(() -> didStatusChanged(status, isProgress));
			return;
		}
		if (callback != null) {
			if (isProgress) {
				callback.didProgressChanged(status.clone());
			} else {
				callback.didStatusChanged(status.clone());
			}
		}
	}

	private void tryResetRetryTime() {
		double now = MediaPlayer.now();
		// Times are in seconds, so retries reset after 10 s since the last one, e.g. retryTimes 2
		// with last retry 15 s ago becomes 0.
		if (mediaStatus.retryTimes > 0 && now - mediaStatus.lastRetryTime > INTERVAL_REFRESH_RETRY_TIMES) {
			resetRetryTime();
		}
	}

	private void resetRetryTime() {
		mediaStatus.retryTimes =0;
		mediaStatus.lastRetryTime = now();
	}


	private boolean autoRetry() {
		if (mediaStatus.shouldAutoRetry()) {
			// For non-live media the last position is saved in startTime so the retry resumes
			// there through onPrepared.
			if (mediaStatus.liveState != MediaStatus.LiveState.Live && mediaInfo != null) {
				mediaInfo.startTime = mediaStatus.time;
			}
			mainThreadHandler.removeMessages(MAIN_HANDLER_RETRY);
			// Delay grows linearly with retries: 0 gives 3000 ms, 2 gives 9000 ms; any pending
			// retry is replaced.
			int time = (mediaStatus.retryTimes + 1) * 3000;
			mainThreadHandler.sendEmptyMessageDelayed(MAIN_HANDLER_RETRY, time);
			log("autoRetry " + mediaStatus.retryTimes);
			return true;
		}
		mainThreadHandler.removeMessages(MAIN_HANDLER_RETRY);
		log("no autoRetry");
		return false;
	}

	private void doOnRetry() {
		mainThreadHandler.removeMessages(MAIN_HANDLER_RETRY);
		// A retry is skipped if playback has already recovered.
		if (isPlaying()) {
			return;
		}
		log("doOnRetry " + mediaStatus.retryTimes);
		// The count and time are updated before rebuilding, feeding shouldAutoRetry and
		// tryResetRetryTime.
		mediaStatus.retryTimes ++;
		mediaStatus.lastRetryTime = now();
		prepareToPlay();
	}

	private void startProgressTimer() {
		// Existing progress messages are removed so only one poll chain runs, starting one
		// interval later.
		bufferWaitTime = 0;
		stopProgressTimer();
		mainThreadHandler.sendEmptyMessageDelayed(MAIN_HANDLER_PROGRESS, (long) (progressInterval * MILLISECOND));
	}

	private void stopProgressTimer() {
		mainThreadHandler.removeMessages(MAIN_HANDLER_PROGRESS);
	}

	private void doOnProgress() {
	    // Polling stops itself when playback is no longer active; a later 4096 or 4101 restarts
	    // it.
	    if (this.isPlaying() && this.isPlay()) {
            sendProgress();
        } else {
	        stopProgressTimer();
        }
    }

	private void startTimeoutTimer() {
	    // An armed timeout is left in place, so repeated buffering events do not push its deadline
	    // back.
	    if (mainThreadHandler.hasMessages(MAIN_HANDLER_TIMEOUT)) {
	        return;
        }
		int time = (mediaInfo == null || mediaInfo.isLive) ? LIVE_TIMEOUT : TIMEOUT;
		//强制改为直播播放时限
		time = LIVE_TIMEOUT;
		// Fires doOnTimeout after 60 s unless stopTimeoutTimer runs first.
		mainThreadHandler.sendEmptyMessageDelayed(MAIN_HANDLER_TIMEOUT, time);
	}

	private void stopTimeoutTimer() {
		mainThreadHandler.removeMessages(MAIN_HANDLER_TIMEOUT);
	}

	private void doOnTimeout() {
		if (!checkPlayer()) {
			return;
		}
		// With a retry scheduled the player keeps running and state 3 carries the completion code;
		// without one the player is stopped and the timeout code is sent.
		log("doOnTimeout");
		//如果不需要重试，就直接回调报错，并且stop播放器
		if (autoRetry()) {
			// sendStatus then runs the 3 branch, which may call autoRetry again and replace the
			// pending retry with the same delay.
			sendStatus(3, "MEDIA_ERROR_COMPLETION");
		} else {
			player.stop();
			sendStatus(3, "MEDIA_ERROR_TIMEOUT");
		}
		stopTimeoutTimer();
	}

	/** --------------------------------**
	 ** 私有方法                          **
	 ** --------------------------------**/
	//IV.基础方法

	private boolean checkPlayer() {
		// Many public methods treat a null player as no-op or zero result.
		return player != null;
	}

	/*** 自定义日志，方法来源统一调用，日志tag自定义 */
	public void log(String tag) {
        log(tag, this, mediaStatus);
	}

	public static void log(String method, MediaPlayer media, MediaStatus status) {
        // status must not be null; media may be, in which case 0 replaces the hash code.
        Log.i(TAG + " " + method,
                ( media != null ? media.hashCode() : 0 ) + ", ti：" +  status.time + ", litot：" + status.liveDuration + ", tot：" + status.duration + ", sta：" + status.state + ", ec：" + status.errorCode);
	}

	public static double now() {
		// Wall-clock seconds as a double, the unit of lastRetryTime.
		return System.currentTimeMillis() / MILLISECOND;
	}

	/**
	 * Only registered for live media; returning false leaves the event unhandled.
	 */
	@Override
	public boolean onNativeInvoke(int what, Bundle args) {
		return false;
	}

	/**
	 * Static with a weak reference so pending delayed messages do not keep the MediaPlayer alive.
	 */
	private static class MainThreadHandler extends Handler {

		private final WeakReference<MediaPlayer> ref;

		private MainThreadHandler(MediaPlayer player) {
			super();
			ref = new WeakReference<>(player);
		}

		@Override
		public void handleMessage(Message msg) {
			// Each case checks the reference, skipping the message once the player has been
			// collected.
			super.handleMessage(msg);
			switch (msg.what) {
				case MAIN_HANDLER_PROGRESS:
                    if (ref.get() != null) {
                        ref.get().doOnProgress();
                    }
                    break;
				case MAIN_HANDLER_TIMEOUT:
                    if (ref.get() != null) {
                        ref.get().doOnTimeout();
                    }
					break;
				case MAIN_HANDLER_RETRY:
                    if (ref.get() != null) {
                        ref.get().doOnRetry();
                    }
					break;
			}
		}
	}
}
