package com.qiniu.droid.rtc;

/**
 * Told the state, the position in ms and the errors of a music mixer.
 */
public interface QNAudioMusicMixerListener {
    void onStateChanged(QNAudioMusicMixerState state);

    void onMixing(long current);

    void onError(int errorCode, String description);
}
