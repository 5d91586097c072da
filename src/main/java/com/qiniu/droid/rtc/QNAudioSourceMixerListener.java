package com.qiniu.droid.rtc;

/**
 * Told the errors of an audio source mixer.
 */
public interface QNAudioSourceMixerListener {
    void onError(int errorCode, String detail);
}
