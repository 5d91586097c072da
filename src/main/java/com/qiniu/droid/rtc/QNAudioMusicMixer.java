package com.qiniu.droid.rtc;

/**
 * Mixes a music file into the local audio: playback control, volumes, position and whether the
 * music is published.
 */
public interface QNAudioMusicMixer extends QNAudioFilter {
    boolean start();

    boolean start(int loopCount);

    boolean stop();

    boolean pause();

    boolean resume();

    void setMusicVolume(float volume);

    float getMusicVolume();

    void setMixingVolume(float volume);

    float getMixingVolume();

    void setStartPosition(long startPosInMs);

    long getStartPosition();

    long getCurrentPosition();

    boolean seekTo(long seekPosInMs);

    void setPublishEnabled(boolean enabled);

    boolean isPublishEnabled();
}
