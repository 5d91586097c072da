/*
 * Describes why a connection ended: a Reason plus an error code and message, all set once in the
 * constructor and read through getters. The nested Reason enum turns a native index into one of
 * five causes.
 */
package com.qiniu.droid.rtc;

public class QNConnectionDisconnectedInfo {

    public Reason reason;
    public int errorCode;
    public String errorMessage;

    public QNConnectionDisconnectedInfo(Reason reason, int errorCode, String errorMessage) {
        this.reason = reason;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Reason getReason() {
        return reason;
    }

    public enum Reason {
        LEAVE,
        KICKED_OUT,
        ROOM_CLOSED,
        ROOM_FULL,
        ERROR;

        /**
         * Maps by declaration position, so index 4 gives ERROR; reordering the constants changes
         * the mapping, and an index outside 0..4 throws ArrayIndexOutOfBoundsException.
         */
        public static Reason fromNativeIndex(int index) {
            return Reason.values()[index];
        }
    }
}
