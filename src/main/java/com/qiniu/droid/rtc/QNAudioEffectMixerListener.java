package com.qiniu.droid.rtc;

/**
 * Told when a sound effect finishes or fails, and the errors of the effect mixer.
 */
public interface QNAudioEffectMixerListener {
    void onEffectFinished(int effectID);

    void onEffectError(int effectID, int errorCode, String detail);

    void onError(int errorCode, String detail);
}
