/*
 * Holds one block of PCM audio in public fields that the caller fills in directly. Each getter
 * returns its field unchanged, and getData hands back the same buffer object rather than a copy.
 */
package com.qiniu.droid.rtc;

import java.nio.ByteBuffer;

/**
 * A block of PCM audio: the samples and their format.
 */
public class QNAudioFrame {
    public ByteBuffer buffer;
    public int size;
    public int bitsPerSample;
    public int sampleRate;
    public int channels;

    public ByteBuffer getData() {
        return buffer;
    }

    public int getSize() {
        return size;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getNumberOfChannels() {
        return channels;
    }
}
