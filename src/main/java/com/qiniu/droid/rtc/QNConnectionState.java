/*
 * Connection states with no explicit codes; fromNativeIndex relies on declaration order, so
 * inserting or reordering constants shifts what each index means.
 */
package com.qiniu.droid.rtc;

public enum QNConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    RECONNECTED;

    public static QNConnectionState fromNativeIndex(int index) {
        return QNConnectionState.values()[index];
    }
}
