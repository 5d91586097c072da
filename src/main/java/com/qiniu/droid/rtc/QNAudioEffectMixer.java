package com.qiniu.droid.rtc;

/**
 * Mixes sound effects, per effect ID, into the local audio: playback control, volumes, position
 * and whether each effect is published.
 */
public interface QNAudioEffectMixer extends QNAudioFilter {
    QNAudioEffect createAudioEffect(int effectID, String path);

    boolean start(int effectID);

    boolean stop(int effectID);

    boolean stopAll();

    boolean pause(int effectID);

    boolean pauseAll();

    boolean resume(int effectID);

    boolean resumeAll();

    void setVolume(int effectID, float volume);

    float getVolume(int effectID);

    void setAllEffectsVolume(float volume);

    long getCurrentPosition(int effectID);

    void setPublishEnabled(int effectID, boolean enabled);

    boolean isPublishEnabled(int effectID);
}
