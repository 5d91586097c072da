/*
 * Int codes for MsgInfo.type, one per payload slot, stamped by MsgInfo's single-payload
 * constructors.
 */
package com.belnoro.android.support.polling.bean;

public class MsgType {
    /**
     * 聊天消息
     */
    public static final int CHAT = 0;
    /**
     * 礼物消息
     */
    public static final int GIFT = 1;
    /**
     * 插件消息
     */
    public static final int PLUG = 2;
    /**
     * 命令消息
     */
    public static final int CMD = 3;

    /**
     * 音乐消息
     */
    public static final int MUSIC = 4;
    public static final int PACK = 5;
    /**
     * 抽奖消息
     */
    public static final int PRIZE = 6;
    public static final int MPLUG = 7;
    /**
     * 用户操作行为
     */
    public static final int BEHAVIOR = 8;
}
