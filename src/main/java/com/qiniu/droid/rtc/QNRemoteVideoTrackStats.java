/*
 * Packs one sample of a remote video track's receive statistics. The constructor copies its five
 * arguments into public fields in the order given, with no check, and callers may change them
 * later.
 */
package com.qiniu.droid.rtc;

/**
 * Receive statistics of a remote video track, as the engine reports them.
 */
public class QNRemoteVideoTrackStats {
    public int downlinkBitrate;
    public int downlinkLostRate;
    public int downlinkFrameRate;
    public int receivedFrameWidth;
    public int receivedFrameHeight;

    public QNRemoteVideoTrackStats(int downlinkBitrate, int downlinkLostRate, int downlinkFrameRate,
                                   int receivedFrameWidth, int receivedFrameHeight) {
        this.downlinkBitrate = downlinkBitrate;
        this.downlinkLostRate = downlinkLostRate;
        this.downlinkFrameRate = downlinkFrameRate;
        this.receivedFrameWidth = receivedFrameWidth;
        this.receivedFrameHeight = receivedFrameHeight;
    }
}
