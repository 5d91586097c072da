/*
 * Adapts the shared MediaManager singleton to VideoPlayListener: playback commands pass straight
 * through, and addListener registers this object for status, progress and video-size callbacks,
 * relaying them to a single VideoStateListener. Progress callbacks are throttled through
 * ProgressIntervalUtil. removeListener unregisters from the manager but keeps the stored listener.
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

/**
 * 视频播放辅助类
 */
public class VideoPlayHelper implements VideoPlayListener, IMediaListener, IVideoMediaListener {
    /**
     * Holds one listener only; a later addListener replaces it.
     */
    private VideoStateListener listener;
    private ProgressIntervalUtil progressIntervalUtil = new ProgressIntervalUtil();

    @Override
    public void addListener(VideoStateListener listener) {
        // Assigned before registering, so callbacks arriving after registration find it set.
        this.listener = listener;
        MediaManager.sharedInstance().addListener(this);
        MediaManager.sharedInstance().addVideoListener(this);
    }

    @Override
    public void removeListener(VideoStateListener listener) {
        // Only the manager registrations are undone; the argument is ignored and the field keeps
        // its reference until the next addListener.
        MediaManager.sharedInstance().removeListener(this);
        MediaManager.sharedInstance().removeVideoListener(this);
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
        // Fixed value, independent of the throttle argument used in didProgressChanged.
        return 1000;
    }

    @Override
    public void seekTo(long position) {
        MediaManager.sharedInstance().seek(position);
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        // Callbacks with no listener attached are dropped.
        if (listener != null) {
            listener.didStatusChanged(context);
        }
    }

    @Override
    public void didProgressChanged(MediaContext context) {
        // Progress reaches the listener only when ProgressIntervalUtil's check with argument 1
        // passes; skipped ticks are not replayed.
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
