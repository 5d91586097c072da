/*
 * Callbacks for a media context's status changes and playlist changes.
 */
package com.belnoro.android.media.player;

public interface IMediaListener {
    void didStatusChanged(MediaContext ctx);

    void didPlayListChanged(MediaContext context);
}
