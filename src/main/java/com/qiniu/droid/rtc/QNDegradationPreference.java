/*
 * Degradation preferences with no explicit codes, so their only numeric identity is declaration
 * order.
 */
package com.qiniu.droid.rtc;

public enum QNDegradationPreference {
    DEFAULT,
    MAINTAIN_FRAMERATE,
    MAINTAIN_RESOLUTION,
    BALANCED,
    ADAPT_BITRATE_ONLY,
}
