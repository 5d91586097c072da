package com.qiniu.droid.rtc;

/**
 * Told when the microphone fails to start recording.
 */
public interface QNMicrophoneEventListener {
    void onStartRecordingError(int errorCode, String message);
}
