/*
 * Adds the microphone's own controls to a local audio track: playback volume, ear monitoring,
 * starting and stopping recording, and a listener for recording failures.
 */
package com.qiniu.droid.rtc;

/**
 * The local track of the microphone.
 */
public interface QNMicrophoneAudioTrack extends QNLocalAudioTrack {
    float getPlayingVolume();

    void setPlayingVolume(float volume);

    boolean isEarMonitorEnabled();

    void setEarMonitorEnabled(boolean enabled);

    void setMicrophoneEventListener(QNMicrophoneEventListener listener);

    boolean startRecording();

    boolean stopRecording();
}
