package com.qiniu.droid.rtc;

/**
 * Volume of one user's audio, from the volume indication.
 */
public class QNAudioVolumeInfo {
    private final String userID;
    private final float volume;

    public QNAudioVolumeInfo(String userID, float volume) {
        this.userID = userID;
        this.volume = volume;
    }

    public String getUserID() {
        return userID;
    }

    public float getVolume() {
        return volume;
    }
}
