package com.qiniu.droid.rtc.model;

/**
 * Where the audio plays out.
 */
public enum QNAudioDevice {
    SPEAKER_PHONE,
    EARPIECE,
    WIRED_HEADSET,
    BLUETOOTH,
    NONE
}
