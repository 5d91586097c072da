package com.qiniu.droid.rtc;

/**
 * 转推/跨房间连麦时目标房间/源房间的 Info 信息
 */
public class QNMediaRelayInfo {
    public final String mRoomName;
    public final String mRelayToken;

    /**
     * 构造方法
     *
     * @param roomName   目标房间的 roomName
     * @param relayToken 目标房间的连接 token
     */
    public QNMediaRelayInfo(String roomName, String relayToken) {
        // Neither argument is checked for null.
        mRoomName = roomName;
        mRelayToken = relayToken;
    }

    /**
     * 获取 relayToken 信息
     *
     * @return relayToken 的值
     */
    public String getRelayToken() {
        return mRelayToken;
    }

    /**
     * 获取 roomName 信息
     *
     * @return roomName 的值
     */
    public String getRoomName() {
        return mRoomName;
    }
}
