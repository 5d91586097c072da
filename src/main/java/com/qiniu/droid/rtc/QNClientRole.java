/*
 * Client roles with explicit int codes, plus a lookup from a native index.
 */
package com.qiniu.droid.rtc;

public enum QNClientRole {
    BROADCASTER(0), AUDIENCE(1);

    public final int mValue;

    QNClientRole(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Looks up by declaration position, not by mValue; the two agree only because the codes are 0
     * and 1 in order, and an index outside 0..1 throws ArrayIndexOutOfBoundsException.
     */
    public static QNClientRole fromNativeIndex(int index) {
        return QNClientRole.values()[index];
    }

}
