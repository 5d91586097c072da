/*
 * Adapts the shared MediaManager singleton to VideoPlayListener: playback commands pass straight
 * through, and addListener registers this object for status, progress and video-size callbacks,
 * which it relays to a single VideoStateListener. Progress callbacks are throttled through
 * ProgressIntervalUtil before reaching the listener. removeListener unregisters from the manager
 * and clears the listener, ignoring its argument.
 */
package com.belnoro.android.base.video;

import android.content.Context;
import android.view.TextureView;

import com.belnoro.android.base.utils.ProgressIntervalUtil;
import com.belnoro.android.base.video.listener.VideoPlayListener;
import com.belnoro.android.base.video.listener.VideoStateListener;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.IVideoMediaListener;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.lidroid.xutils.util.LogUtils;

/**
 * 视频播放辅助类
 */
public class NewVideoPlayHelper implements VideoPlayListener, IMediaListener, IVideoMediaListener {
    /**
     * Holds one listener only; a second addListener replaces the first.
     */
    private VideoStateListener listener;
    private ProgressIntervalUtil progressIntervalUtil = new ProgressIntervalUtil();

    @Override
    public void addListener(VideoStateListener listener) {
        LogUtils.e("NewVideoView addListener = " + MediaManager.sharedInstance().getMediaContext());
        // Assigned before registering, so any callback arriving after registration finds it set.
        this.listener = listener;
        MediaManager.sharedInstance().addListener(this);
        MediaManager.sharedInstance().addVideoListener(this);
    }

    @Override
    public void removeListener(VideoStateListener listener) {
        LogUtils.e("NewVideoView removeListener = " + MediaManager.sharedInstance().getMediaContext());
        MediaManager.sharedInstance().removeListener(this);
        MediaManager.sharedInstance().removeVideoListener(this);
        // Cleared after unregistering, so a late callback hits the null checks and is dropped.
        this.listener = null;
    }

    @Override
    public TextureView getTextureView(Context context) {
        return MediaManager.sharedInstance().getTextureView(context);
    }

    @Override
    public MediaContext getMediaContext() {
        return MediaManager.sharedInstance().getMediaContext();
    }

    @Override
    public void toggle() {
        MediaManager.sharedInstance().toggle();
    }

    @Override
    public void toggle(MediaAgent mediaAgent) {
        MediaManager.sharedInstance().toggle(mediaAgent);
    }

    @Override
    public void play(MediaAgent mediaAgent) {
        MediaManager.sharedInstance().play(mediaAgent);
    }

    @Override
    public void pause() {
        MediaManager.sharedInstance().pause();
    }

    @Override
    public void resume() {
        MediaManager.sharedInstance().resume();
    }

    @Override
    public void stop() {
        MediaManager.sharedInstance().stop();
    }

    @Override
    public long getProgressInterval() {
        // Fixed value, independent of the argument given to isProgressIntervalEnough below.
        return 1000;
    }

    @Override
    public void seekTo(long position) {
        MediaManager.sharedInstance().seek(position);
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        if (listener != null) {
            // Logs the state only when a listener is attached.
            LogUtils.e("NewVideoView didStatusChanged = " + context.mediaStatus.state);
            listener.didStatusChanged(context);
        }
    }

    @Override
    public void didProgressChanged(MediaContext context) {
        // The throttle is consulted before the listener check, so ticks with no listener still
        // count toward the interval, and skipped ticks are not replayed.
        if (progressIntervalUtil.isProgressIntervalEnough(1)) {
            if (listener != null) {
                listener.didProgressChanged(context);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaInfo info) {
        if (listener != null) {
            listener.onVideoSizeChanged(info);
        }
    }
}
