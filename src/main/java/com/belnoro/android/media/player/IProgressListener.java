/*
 * Progress receiver that holds its own interval and last send time, plus the progress callback.
 */
package com.belnoro.android.media.player;

public interface IProgressListener {
    double getProgressInterval();

    void setLastSendTime(double lastSendTime);

    double getLastSendTime();

    void didProgressChanged(MediaContext ctx);
}
