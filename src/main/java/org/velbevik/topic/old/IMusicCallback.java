package org.velbevik.topic.old;

import com.belnoro.android.base.mediaplugin.shortaudio.ShortAudioPlayer;

/**
 * Playback callbacks of a short audio clip (the topic header's calendar recording), in start,
 * stop, error and complete form; the short audio player's events are passed on to them.
 */
public interface IMusicCallback extends ShortAudioPlayer.Callback {

    void onStart();

    void onProgressChange(String progress, int currentPosition, int totalPosition);

    void onStop();

    void onError(String msg);

    void onComplete();

    @Override
    default void onAacPlay(String aacUrl) {
        onStart();
    }

    @Override
    default void onAacPause(String aacUrl) {
        onStop();
    }

    @Override
    default void onAacStop(String aacUrl) {
        onStop();
    }

    @Override
    default void onAacFinish(String aacUrl) {
        onComplete();
    }

    @Override
    default void onAacError(String aacUrl) {
        onError(aacUrl);
    }
}
