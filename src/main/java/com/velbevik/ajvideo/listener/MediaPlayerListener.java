package com.velbevik.ajvideo.listener;

/**
 * What a video view hears from its player and from the manager that shares the players.
 */
public interface MediaPlayerListener {

    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void pause();

    void pauseWhenLeave();

    void resume();
}
