/*
 * Callbacks for one clip's state changes, each receiving that clip's path.
 */
package com.belnoro.audio;

public interface AudioPlayListener {
    void onAacPlay(String audioUrl);

    void onAacPause(String audioUrl);

    void onAacStop(String audioUrl);

    void onAacError(String audioUrl);

    void onAacFinish(String audioUrl);
}
