/*
 * Notified with the MediaInfo whose video size has changed.
 */
package com.belnoro.media;

public interface IVideoMediaListener {

    void onVideoSizeChanged(MediaInfo mediaInfo);
}
