/*
 * Value holder for one CDN streaming stats report, filled in by a single constructor call and
 * printed field by field in toString.
 */
package com.qiniu.droid.rtc;

public class QNCDNStreamingStats {
    public int sendVideoFps;
    public int videoBitrate;
    public int audioBitrate;
    public int droppedVideoFrames;

    /**
     * Arguments are fps, video bitrate, audio bitrate, dropped frames, in that order; as all are
     * int, swapping two still compiles.
     */
    public QNCDNStreamingStats(int sendVideoFps, int videoBitrate, int audioBitrate,
                        int droppedVideoFrames) {
        this.sendVideoFps = sendVideoFps;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.droppedVideoFrames = droppedVideoFrames;
    }

    @Override
    public String toString() {
        return "QNCDNStreamingStats{" +
                "sendVideoFps=" + sendVideoFps +
                ", videoBitrate=" + videoBitrate +
                ", audioBitrate=" + audioBitrate +
                ", droppedVideoFrames=" + droppedVideoFrames +
                '}';
    }
}
