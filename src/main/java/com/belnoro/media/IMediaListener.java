/*
 * Listener for status and progress changes; it also supplies its own progress interval.
 */
package com.belnoro.media;

public interface IMediaListener {
    void didStatusChanged(MediaContext mediaContext);

    long getProgressInterval();

    void didProgressChanged(MediaContext mediaContext);
}
