package com.belnoro.android.base.mediaplugin.mediaplayrecord;

import java.io.Serializable;

/**
 * One played range of a media, from startTime to endTime (in the player's seconds).
 */
public class MediaPlayRecordSection implements Serializable {

    private double startTime;
    private double endTime;

    public MediaPlayRecordSection(double startTime, double endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }
}
