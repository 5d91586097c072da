/*
 * Wraps a native media player handle that is passed to the constructor. Each public call first
 * checks that the handle is nonzero and then forwards to a static native method; if the handle is
 * zero, the call returns a fixed fallback value. The constructor registers this object with native
 * code as the player listener. Native callbacks arrive on the onPlayer* methods, which post them
 * to the main looper and hand them to the app's listener there. destroy tears down in a fixed
 * order: listener, view, tracks, playback, native listener, then the player. It then zeroes the
 * handle so that later calls take the fallback path.
 */
package com.qiniu.droid.rtc;

import media.rtc.core.base.render.RenderManager;
import media.rtc.core.base.logging.RtcLog;

import android.os.Handler;
import android.os.Looper;

/**
 * 媒体播放器，用于支持音视频播放能力
 */
public class QNMediaPlayer implements QNMediaPlayerListener {
    public static final String TAG = "QNMediaPlayer";

    /**
     * Zero means the player was never created or has been destroyed. It is volatile so that the
     * zero written by destroy is seen by threads that call the checked methods.
     */
    public volatile long nativePlayer;
    /**
     * Token from registering this object with native code. destroy hands it back to
     * nativeUnSetMediaPlayerListener and then resets it to zero.
     */
    public volatile long nativeMediaPlayerListener;

    /**
     * Bound to the main looper, so every listener callback runs on the main thread whatever thread
     * native code calls from.
     */
    public final Handler mMainHandler;
    /**
     * Caches the last tracks returned by the getters, so that destroy can destroy them.
     */
    public QNCustomAudioTrack mAudioTrack;
    public QNCustomVideoTrack mVideoTrack;
    public QNMediaPlayerListener mMediaPlayerListener;

    public QNMediaPlayer(long nativeMediaPlayer) {
        this.nativePlayer = nativeMediaPlayer;
        mMainHandler = new Handler(Looper.getMainLooper());
        // Registers this object, not the app listener, with native code. Native events therefore
        // always pass through the reposting onPlayer* methods below.
        nativeMediaPlayerListener = nativeSetMediaPlayerListener(nativePlayer, this);
    }

    public native static int nativeSetMediaPlayerListener(long player, QNMediaPlayerListener playerListener);

    public native static int nativeUnSetMediaPlayerListener(long player, long playerListener);

    public native static QNCustomAudioTrack nativeGetMediaPlayerAudioTrack(long player);

    public native static QNCustomVideoTrack nativeGetMediaPlayerVideoTrack(long player);

    public native static int nativeSetView(long player, QNRenderView qnRenderView);

    public native static int nativePlay(long player, QNMediaSource mediaSource);

    public native static int nativePause(long player);

    public native static int nativeResume(long player);

    public native static int nativeStop(long player);

    public native static int nativeSeek(long player, long position);

    public native static int nativeSetLoopCount(long player, int loopCount);

    public native static QNPlayerState nativeGetCurrentPlayerState(long player);

    public native static int nativeGetCurrentPosition(long player);

    public native static int nativeGetDuration(long player);

    public native static void nativeDestroy(long player);

    /**
     * Logs at debug level and returns false on a zero handle, so callers never pass a zero handle
     * to native code.
     */
    private boolean checkNativeHandle() {
        if (nativePlayer == 0) {
            RtcLog.d(TAG, "Invalid native handle " + this + "; check !!!");
            return false;
        }
        return true;
    }

    /**
     * 获取当前混音音频 track
     *
     * @return 当前混音音频 track
     */
    public QNCustomAudioTrack getMediaPlayerAudioTrack() {
        if (!checkNativeHandle()) {
            return null;
        }
        // Each call overwrites the cache with whatever native returns. destroy therefore only
        // destroys the most recently fetched track.
        mAudioTrack = nativeGetMediaPlayerAudioTrack(nativePlayer);
        return mAudioTrack;
    }

    /**
     * 获取当前混音视频 track
     *
     * @return 当前混音视频 track
     */
    public QNCustomVideoTrack getMediaPlayerVideoTrack() {
        if (!checkNativeHandle()) {
            return null;
        }
        mVideoTrack = nativeGetMediaPlayerVideoTrack(nativePlayer);
        return mVideoTrack;
    }

    /**
     * 设置混音视频渲染窗口
     *
     * @param videoView 视频播放控件
     * @return 接口调用的结果
     */
    public int setView(QNRenderView videoView) {
        if (!checkNativeHandle()) {
            // Every int-returning method returns 50004 when the handle is zero.
            return 50004;
        }
        // Only the two known view types are initialised with the shared EGL context. A null view
        // fails both checks and is passed straight to native code, which is how destroy detaches
        // the view.
        if (videoView instanceof QNSurfaceView) {
            ((QNSurfaceView) videoView).init(RenderManager.getEglContext(), null);
        } else if (videoView instanceof QNTextureView) {
            ((QNTextureView) videoView).init(RenderManager.getEglContext(), null);
        }
        if (null != videoView) {
            RenderManager.attachView(videoView);
        }
        return nativeSetView(nativePlayer, videoView);
    }

    /**
     * 设置媒体播放器监听器
     *
     * @param listener 媒体播放器监听器
     * @return 接口调用的结果
     */
    public int setMediaPlayerListener(QNMediaPlayerListener listener) {
        if (!checkNativeHandle()) {
            return 50004;
        }
        // Stored only on the Java side. Native code keeps calling this object, and the field is
        // read at dispatch time.
        mMediaPlayerListener = listener;
        return 0;
    }

    /**
     * 播放指定文件
     *
     * @param mediaSource 视频数据源
     * @return 接口调用的结果
     */
    public int play(QNMediaSource mediaSource) {
        if (!checkNativeHandle()) {
            return 50004;
        }
        return nativePlay(nativePlayer, mediaSource);
    }

    /**
     * 暂停播放文件
     *
     * @return 接口调用的结果
     */
    public int pause() {
        if (!checkNativeHandle()) {
            return 50004;
        }
        return nativePause(nativePlayer);
    }

    /**
     * 恢复播放文件
     *
     * @return 接口调用的结果
     */
    public int resume() {
        if (!checkNativeHandle()) {
            return 50004;
        }
        return nativeResume(nativePlayer);
    }

    /**
     * 停止播放文件
     *
     * @return 接口调用的结果
     */
    public int stop() {
        if (!checkNativeHandle()) {
            return 50004;
        }
        return nativeStop(nativePlayer);
    }

    /**
     * seek 文件
     *
     * @return 接口调用的结果
     */
    public int seekTo(long position) {
        if (!checkNativeHandle()) {
            return 50004;
        }
        return nativeSeek(nativePlayer, position);
    }

    /**
     * 设置循环播放次数
     *
     * @param loopCount 循环播放次数
     * @return 接口调用的结果
     */
    public int setLoopCount(int loopCount) {
        if (!checkNativeHandle()) {
            return 50004;
        }
        return nativeSetLoopCount(nativePlayer, loopCount);
    }

    /**
     * 获取当前播放的状态
     *
     * @return 获取当前播放的状态
     */
    public QNPlayerState getCurrentPlayerState() {
        if (!checkNativeHandle()) {
            // With no native player, the state reports IDLE instead of querying native code.
            return QNPlayerState.IDLE;
        }
        return nativeGetCurrentPlayerState(nativePlayer);
    }

    /**
     * 获取获取定文件当前已经播放的时长
     *
     * @return 当前已经播放的时长
     */
    public int getCurrentPosition() {
        if (!checkNativeHandle()) {
            // Position and duration both fall back to 0 on a zero handle.
            return 0;
        }
        return nativeGetCurrentPosition(nativePlayer);
    }

    /**
     * 获取定文件总的播放时长
     *
     * @return 文件总播放时长
     */
    public int getDuration() {
        if (!checkNativeHandle()) {
            return 0;
        }
        return nativeGetDuration(nativePlayer);
    }

    /**
     * 销毁媒体播放器
     */
    public void destroy() {
        // Cleared first, so callbacks already posted to the main handler find null and are
        // dropped.
        mMediaPlayerListener = null;
        if (checkNativeHandle()) {
            // Detaches the view while the native player still exists, before the tracks and the
            // player are destroyed.
            setView(null);

            if (null != mVideoTrack) {
                mVideoTrack.destroy();
                mVideoTrack = null;
            }

            if (null != mAudioTrack) {
                mAudioTrack.destroy();
                mAudioTrack = null;
            }

            // Only a PLAYING player is stopped here. PAUSE or PREPARE go straight to destruction.
            if (getCurrentPlayerState() == QNPlayerState.PLAYING) {
                stop();
            }

            // The listener is unregistered before nativeDestroy, so no callback targets this
            // object after teardown.
            if (0 != nativeMediaPlayerListener) {
                nativeUnSetMediaPlayerListener(nativePlayer, nativeMediaPlayerListener);
                nativeMediaPlayerListener = 0;
            }

            nativeDestroy(nativePlayer);
            // A zero handle makes every later call, including a second destroy, take the fallback
            // path.
            nativePlayer = 0;
        }
    }

    @Override
    public void onPlayerPositionChanged(long current) {
        // The listener is looked up when the posted runnable runs, not when native code calls in.
        mMainHandler.post(() -> notifyPlayerPositionChanged(current));
    }

    @Override
    public void onPlayerStateChanged(QNPlayerState playerState) {
        mMainHandler.post(() -> notifyPlayerStateChanged(playerState));
    }

    @Override
    public void onPlayerEvent(QNPlayerEvent playerEvent, QNPlayerEventInfo playerEventInfo) {
        mMainHandler.post(() -> notifyPlayerEvent(playerEvent, playerEventInfo));
    }

    private void notifyPlayerPositionChanged(long current) {
        // Read once into a local so that the null check and the call use the same reference even
        // if the field changes.
        QNMediaPlayerListener listener = mMediaPlayerListener;
        if (listener != null) {
            listener.onPlayerPositionChanged(current);
        }
    }

    private void notifyPlayerStateChanged(QNPlayerState playerState) {
        QNMediaPlayerListener listener = mMediaPlayerListener;
        if (listener != null) {
            listener.onPlayerStateChanged(playerState);
        }
    }

    private void notifyPlayerEvent(QNPlayerEvent playerEvent, QNPlayerEventInfo playerEventInfo) {
        QNMediaPlayerListener listener = mMediaPlayerListener;
        if (listener != null) {
            listener.onPlayerEvent(playerEvent, playerEventInfo);
        }
    }
}
