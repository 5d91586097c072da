/*
 * Describes a live streaming failure by which operation failed, a numeric code and a message.
 */
package com.qiniu.droid.rtc;

public class QNLiveStreamingErrorInfo {
    public enum Type {
        START,
        STOP,
        UPDATE;

        /**
         * Maps the native index to the constant by declaration order (0 START, 1 STOP, 2 UPDATE),
         * so reordering constants changes the mapping; other indexes throw
         * ArrayIndexOutOfBoundsException.
         */
        public static Type fromNativeIndex(int nativeIndex) {
            return Type.values()[nativeIndex];
        }
    }

    public Type type;
    public int code;
    public String message;

    public QNLiveStreamingErrorInfo(Type type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "QNLiveStreamingErrorInfo{" +
                "type=" + type.name() +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
