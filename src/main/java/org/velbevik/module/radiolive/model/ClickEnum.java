package org.velbevik.module.radiolive.model;

/**
 * 点击enum
 */
public enum ClickEnum {
    /**
     * Kinds of click target in the radio live list.
     */
    ENTER_LIVEROOM, //进入直播间
    ENTER_COMMUNITY, //进入社区
    ENTER_USERINFO, //进入个人详情
    PLAY_AUDIO; //播放音频
}
