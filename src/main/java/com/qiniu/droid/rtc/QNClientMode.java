/*
 * Client modes, each carrying an explicit int code that getValue returns.
 */
package com.qiniu.droid.rtc;

public enum QNClientMode {
    RTC(0),
    LIVE(1);

    public final int mValue;

    QNClientMode(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
