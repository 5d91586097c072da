/*
 * Room types, each carrying a fixed integer code (0 or 1) returned by getValue.
 */
package com.qiniu.droid.rtc;

/**
 * 房间类型
 */
public enum QNRoomType {
    /**
     * 通行房
     */
    COMMUNICATION(0),
    /**
     * 直播房间
     */
    LIVE_BROADCASTING(1);


    private final int mValue;

    QNRoomType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
