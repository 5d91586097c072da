package com.qiniu.droid.rtc;

/**
 * One audio source of a source mixer, known by its ID.
 */
public interface QNAudioSource {
    int getID();
}
