package com.belnoro.android.media.player.core;

/**
 * Low-level player reports carrying only the raw MediaStatus.
 */
public interface IMediaPlayerCallback {
    void didStatusChanged(MediaStatus ctx);

    void didProgressChanged(MediaStatus ctx);
}
