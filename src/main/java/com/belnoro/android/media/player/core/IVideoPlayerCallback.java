package com.belnoro.android.media.player.core;

/**
 * Low-level report of a video size change.
 */
public interface IVideoPlayerCallback {
    void onVideoSizeChanged(MediaInfo item);
}
