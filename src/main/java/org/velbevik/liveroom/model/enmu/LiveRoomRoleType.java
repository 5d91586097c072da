package org.velbevik.liveroom.model.enmu;

/**
 * Ordinal order is fixed by declaration; switches or stored ordinals depend on it.
 */
public enum LiveRoomRoleType {
    /**
     * 未知的房间类型.
     */
    UNKNOWN,
    /**
     * normal user 房间. 外景直播,观众区;
     */
    LR_NORMAL_TRADITION,
    /**
     * normal user 房间. 手机直播,观众区;
     */
    LR_NORMAL_PHONE,
    /**
     * 主播房间. 外景直播 主播区;
     */
    LR_PRESENTER_TRADITION,
    /**
     * 主播房间. 手机直播 主播区;
     */
    LR_PRESENTER_PHONE;
}
