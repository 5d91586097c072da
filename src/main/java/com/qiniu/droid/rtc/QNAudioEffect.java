package com.qiniu.droid.rtc;

/**
 * One sound effect of an effect mixer: its ID, its file, how often it loops and where it starts
 * (ms).
 */
public interface QNAudioEffect {
    int getID();

    String getFilePath();

    void setLoopCount(int count);

    int getLoopCount();

    void setStartPosition(long startPosInMs);

    long getStartPosition();
}
