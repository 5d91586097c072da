/*
 * Holds uplink bitrate, round-trip time and loss rate for a local audio track, as given to the
 * constructor.
 */
package com.qiniu.droid.rtc;

/**
 * 本地音频实时统计信息类
 */
public class QNLocalAudioTrackStats {

    /**
     * 实时上行码率
     */
    public int uplinkBitrate;

    /**
     * 实时上行往返时延
     */
    public int uplinkRTT;

    /**
     * 实时上行丢包率
     */
    public int uplinkLostRate;

    public QNLocalAudioTrackStats(int uplinkBitrate, int uplinkRTT, int uplinkLostRate) {
        this.uplinkBitrate = uplinkBitrate;
        this.uplinkRTT = uplinkRTT;
        this.uplinkLostRate = uplinkLostRate;
    }

    /**
     * Lists the three values for debugging.
     */
    @Override
    public String toString() {
        return "QNLocalAudioTrackStats{" +
            "uplinkBitrate=" + uplinkBitrate +
            ", uplinkRTT=" + uplinkRTT +
            ", uplinkLostRate=" + uplinkLostRate +
            '}';
    }
}
