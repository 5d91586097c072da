/*
 * Callbacks a player sends with fresh MediaContext state, plus the video size once it is known.
 */
package com.belnoro.android.base.video.listener;

import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;

public interface VideoStateListener {
    void didStatusChanged(MediaContext context);

    void didProgressChanged(MediaContext context);

    void onVideoSizeChanged(MediaInfo info);
}
