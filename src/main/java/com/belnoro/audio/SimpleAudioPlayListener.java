/*
 * Turns the five callbacks into onPlayStateChanged, passing true only for onAacPlay and false for
 * pause, stop, error and finish, so a subclass only tracks whether the given clip is playing.
 */
package com.belnoro.audio;

public abstract class SimpleAudioPlayListener implements AudioPlayListener{
    @Override
    public void onAacPlay(String audioUrl) {
        onPlayStateChanged(audioUrl,true);
    }

    @Override
    public void onAacPause(String audioUrl) {
        onPlayStateChanged(audioUrl,false);
    }

    @Override
    public void onAacStop(String audioUrl) {
        onPlayStateChanged(audioUrl,false);
    }

    @Override
    public void onAacError(String audioUrl) {
        onPlayStateChanged(audioUrl,false);
    }

    @Override
    public void onAacFinish(String audioUrl) {
        onPlayStateChanged(audioUrl,false);
    }

    public abstract void onPlayStateChanged(String audioUrl,boolean isPlay);
}
