package com.qiniu.droid.rtc;

import java.util.ArrayList;
import java.util.List;

/**
 * 转推/跨房间连麦的配置，包含源房间以及多个目标房间的 QNMediaRelayInfo 信息
 */
public class QNMediaRelayConfiguration {

    public final List<QNMediaRelayInfo> mDestinationInfoList;
    public QNMediaRelayInfo mSourceInfo;

    /**
     * 初始化构造方法源房间的媒体转推/流连麦配置
     *
     * @param sourceInfo 转推源房间的 room 名以及其它相关信息
     */
    public QNMediaRelayConfiguration(QNMediaRelayInfo sourceInfo) {
        // Only the constructor rejects null; setSrcRoomInfo accepts null.
        if (sourceInfo == null) {
            throw new RuntimeException("SourceInfo must not be null !!!");
        }
        mSourceInfo = sourceInfo;
        mDestinationInfoList = new ArrayList<>();
    }

    /**
     * 添加转推目标房间
     *
     * @param destRoomInfo 目标房间的 room 名以及其它相关信息
     */
    public void addDestRoomInfo(QNMediaRelayInfo destRoomInfo) {
        // Duplicates and null are accepted; remove deletes only the first entry equal to the
        // argument.
        mDestinationInfoList.add(destRoomInfo);
    }

    /**
     * 删除转推目标房间
     *
     * @param destRoomInfo 目标房间的 room 名以及其它相关信息
     */
    public void removeDestRoomInfo(QNMediaRelayInfo destRoomInfo) {
        mDestinationInfoList.remove(destRoomInfo);
    }

    /**
     * 获取目标房间的 RoomToken 相关信息
     *
     * @return 返回需要转推的房间 QNMediaRelayInfo List
     */
    public List<QNMediaRelayInfo> getDestRoomInfoList() {
        // The live list is returned, so a caller can change the configuration through it.
        return mDestinationInfoList;
    }

    /**
     * 获取源房间的配置信息
     *
     * @return 源房间的配置信息
     */
    public QNMediaRelayInfo getSrcRoomInfo() {
        return mSourceInfo;
    }

    /**
     * 设置源房间的配置信息
     *
     * @param sourceInfo 源房间的配置信息
     */
    public void setSrcRoomInfo(QNMediaRelayInfo sourceInfo) {
        mSourceInfo = sourceInfo;
    }
}
