/*
 * Receives the MediaInfo whose video size has changed.
 */
package com.belnoro.android.media.player;

import com.belnoro.android.media.player.core.MediaInfo;

public interface IVideoMediaListener {
    void onVideoSizeChanged(MediaInfo item);
}
