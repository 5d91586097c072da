package com.qiniu.droid.rtc;

/**
 * Ready-made audio qualities; STANDARD is the default of the audio track configs.
 */
public class QNAudioQualityPreset {
    /** 48 kHz mono, 16 bit, 64 kbps. */
    public static final QNAudioQuality STANDARD = new QNAudioQuality(48000, 1, 16, 64);

    private QNAudioQualityPreset() {
    }
}
