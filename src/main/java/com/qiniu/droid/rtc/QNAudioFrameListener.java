package com.qiniu.droid.rtc;

import java.nio.ByteBuffer;

/**
 * Given each block of PCM audio of a track.
 */
public interface QNAudioFrameListener {
    void onAudioFrameAvailable(ByteBuffer buffer, int size, int bitsPerSample, int sampleRate, int numberOfChannels);
}
