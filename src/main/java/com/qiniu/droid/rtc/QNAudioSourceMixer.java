package com.qiniu.droid.rtc;

/**
 * Mixes audio frames pushed by the app, per source ID, into the local audio: sources, their
 * volumes and whether each is published.
 */
public interface QNAudioSourceMixer extends QNAudioFilter {
    QNAudioSource createAudioSource(int sourceID);

    QNAudioSource createAudioSource(int sourceID, boolean useExternalSource);

    void setVolume(int sourceID, float volume);

    float getVolume(int sourceID);

    void setAllSourcesVolume(float volume);

    void setPublishEnabled(int sourceID, boolean enabled);

    boolean isPublishEnabled(int sourceID);

    int pushAudioFrame(int sourceID, QNAudioFrame frame);
}
