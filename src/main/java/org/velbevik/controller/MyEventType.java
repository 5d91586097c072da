/*
 * Integer codes that name event types for dispatch. Each constant has its own value, from 1 to 16
 * in order, so a receiver can tell them apart by value alone.
 */
package org.velbevik.controller;

/**
 * 用于事件分发
 */
public class MyEventType {
    /*
     * 换肤
     */
    public static final int SKIN_CHANGE_EVENT = 1;

    /*
     * 点击Tab
     */
    public static final int CLICK_TAB_EVENT = 2;

    /*
     * 首页刷新
     */
    public static final int HOME_REFRESH_EVENT = 3;

    /*
     * 直播类型
     */
    public static final int LIVE_TYPE_EVENT = 4;

    /*
     * 福利
     */
    public static final int FULI_LINK_EVENT = 5;

    public static final int USER_CHANGE_EVENT = 6;

    public static final int SHOW_HOME_EVENT = 7;

    public static final int VOICE_PLUGIN_EVENT = 8;

    public static final int LIVE_ROOM_ACTIVITY_EVENT = 9;

    public static final int CHANGE_USER_MOBILE = 10;

    public static final int FAVORITE_TOPIC_EVENT = 11;

    public static final int UPDATE_CHOICE_LIST = 12;

    public static final int SURE_IMAGE_LIST = 13;

    public static final int FAV_USER_EVENT = 14;

    public static final int REFRESH = 15;

    /**
     * 16 is the highest value in use; a new type needs a value not listed here.
     */
    public static final int PAY_AUDIO = 16;
}
