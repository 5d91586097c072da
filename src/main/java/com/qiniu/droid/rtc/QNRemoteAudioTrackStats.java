package com.qiniu.droid.rtc;

/**
 * Receive statistics of a remote audio track, as the engine reports them.
 */
public class QNRemoteAudioTrackStats {
    public int downlinkBitrate;
    public int downlinkLostRate;
    public int uplinkRTT;
    public int uplinkLostRate;

    public QNRemoteAudioTrackStats(int downlinkBitrate, int downlinkLostRate, int uplinkRTT, int uplinkLostRate) {
        this.downlinkBitrate = downlinkBitrate;
        this.downlinkLostRate = downlinkLostRate;
        this.uplinkRTT = uplinkRTT;
        this.uplinkLostRate = uplinkLostRate;
    }
}
