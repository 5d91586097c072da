/*
 * Audience latency levels, each with an explicit int code returned by getValue.
 */
package com.qiniu.droid.rtc;

public enum QNClientRoleOptions {
    AUDIENCE_LATENCY_LEVEL_LOW(0),
    AUDIENCE_LATENCY_LEVEL_ULTRA_LOW(1);

    public final int mValue;

    QNClientRoleOptions(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
