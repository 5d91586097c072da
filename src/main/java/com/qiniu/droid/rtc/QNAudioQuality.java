/*
 * Carries the four audio parameters of a local track. The constructor sets all of them with no
 * range check, and nothing changes them afterwards.
 */
package com.qiniu.droid.rtc;

/**
 * Audio quality of a local audio track: sample rate, channels, sample width and bitrate.
 */
public class QNAudioQuality {
    private final int sampleRate;
    private final int channelCount;
    private final int bitsPerSample;
    /**
     * Given in kbps by QNAudioQualityPreset: STANDARD passes 64 for its 64 kbps.
     */
    private final int bitrate;

    public QNAudioQuality(int sampleRate, int channelCount, int bitsPerSample, int bitrate) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitsPerSample = bitsPerSample;
        this.bitrate = bitrate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public int getBitrate() {
        return bitrate;
    }
}
