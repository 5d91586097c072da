package com.qiniu.droid.rtc;

/**
 * State of mixing a music file into the local audio.
 */
public enum QNAudioMusicMixerState {
    IDLE,
    MIXING,
    PAUSED,
    STOPPED,
    COMPLETED
}
