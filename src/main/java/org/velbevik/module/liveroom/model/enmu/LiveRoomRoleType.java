package org.velbevik.module.liveroom.model.enmu;

/**
 * Role of the current user in a live room, split by viewer or presenter and by traditional or
 * phone broadcast mode. UNKNOWN is the value when neither applies.
 */
public enum LiveRoomRoleType {
    UNKNOWN, //未知类型
    LR_NORMAL_TRADITION, //普通用户传统模式
    LR_NORMAL_PHONE, //普通用户手机直播模式
    LR_PRESENTER_TRADITION, //主播用户传统模式
    LR_PRESENTER_PHONE, //主播用户手机直播模式
}
