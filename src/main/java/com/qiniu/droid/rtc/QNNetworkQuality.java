/*
 * Holds the uplink and downlink network grades in public, mutable fields.
 */
package com.qiniu.droid.rtc;

/**
 * 上/下行网络质量
 */
public class QNNetworkQuality {
    public QNNetworkGrade uplinkNetworkGrade;
    public QNNetworkGrade downlinkNetworkGrade;

    public QNNetworkQuality(QNNetworkGrade uplinkNetworkGrade, QNNetworkGrade downlinkNetworkGrade) {
        this.uplinkNetworkGrade = uplinkNetworkGrade;
        this.downlinkNetworkGrade = downlinkNetworkGrade;
    }

    @Override
    public String toString() {
        // Each grade prints through its own toString, and null fields print as null.
        return "QNNetworkQuality{" +
                "uplinkNetworkGrade=" + uplinkNetworkGrade +
                ", downlinkNetworkGrade=" + downlinkNetworkGrade +
                '}';
    }
}
