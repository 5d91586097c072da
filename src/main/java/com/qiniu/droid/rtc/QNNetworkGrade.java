package com.qiniu.droid.rtc;

/**
 * Grade of a user's uplink or downlink, as the engine reports it.
 */
public enum QNNetworkGrade {
    INVALID,
    EXCELLENT,
    GOOD,
    FAIR,
    POOR
}
