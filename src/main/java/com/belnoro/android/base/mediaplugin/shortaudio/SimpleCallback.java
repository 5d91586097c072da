package com.belnoro.android.base.mediaplugin.shortaudio;

/**
 * Folds the five playback events into one callback: play reports true, while pause, stop, error
 * and finish all report false. Subclasses therefore only track whether a url is playing.
 */
public abstract class SimpleCallback implements ShortAudioPlayer.Callback {


    @Override
    public void onAacPlay(String aacUrl) {
        onPlayStateChanged(aacUrl, true);
    }

    @Override
    public void onAacPause(String aacUrl) {
        onPlayStateChanged(aacUrl, false);
    }

    @Override
    public void onAacStop(String aacUrl) {
        onPlayStateChanged(aacUrl, false);
    }

    @Override
    public void onAacError(String aacUrl) {
        onPlayStateChanged(aacUrl, false);
    }

    @Override
    public void onAacFinish(String aacUrl) {
        onPlayStateChanged(aacUrl, false);
    }

    public abstract void onPlayStateChanged(String aacUrl, boolean isPlaying);

}
