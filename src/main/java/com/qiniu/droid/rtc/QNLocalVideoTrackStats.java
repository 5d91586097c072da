/*
 * Packs one sample of a local video track's send statistics for a single profile. The constructor
 * copies its seven arguments into public fields in the order given, and callers can still change
 * those fields afterwards.
 */
package com.qiniu.droid.rtc;

/**
 * Send statistics of one profile of a local video track, as the engine reports them.
 */
public class QNLocalVideoTrackStats {
    /**
     * Tells which profile of a multi-profile track these numbers belong to.
     */
    public QNTrackProfile profile;
    public int uplinkBitrate;
    public int uplinkRTT;
    public int uplinkLostRate;
    public int uplinkFrameRate;
    public int uploadFrameWidth;
    public int uploadFrameHeight;

    public QNLocalVideoTrackStats(QNTrackProfile profile, int uplinkBitrate, int uplinkRTT, int uplinkLostRate,
                                  int uplinkFrameRate, int uploadFrameWidth, int uploadFrameHeight) {
        this.profile = profile;
        this.uplinkBitrate = uplinkBitrate;
        this.uplinkRTT = uplinkRTT;
        this.uplinkLostRate = uplinkLostRate;
        this.uplinkFrameRate = uplinkFrameRate;
        this.uploadFrameWidth = uploadFrameWidth;
        this.uploadFrameHeight = uploadFrameHeight;
    }
}
