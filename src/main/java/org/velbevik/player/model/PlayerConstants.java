package org.velbevik.player.model;

/**
 * Plain int codes shared by the player screens; values must stay distinct within each group.
 */
public class PlayerConstants {
    // 音频可裁剪
    public static final int AUDIO_CLIP_TYPE = 1;
    // 已剪辑
    public static final int AUDIO_ALREADY_CLIP_TYPE = 2;
    // 音频不为可裁剪
    public static final int AUDIO_UNABLE_CLIP_TYPE = 0;

    // 全屏页面 评论列表 0, 详情 1，评论bar 栏 2, 评论为空 3 评论信息异常 4
    public static final int FULL_PLAYER_REPLY = 0;
    /**
     * The full-player codes 0 to 4 act as row view types, so any new type needs a new distinct
     * value.
     */
    public static final int FULL_PLAYER_DETAIL = 1;
    public static final int FULL_PLAYER_REPLY_BAR = 2;
    public static final int FULL_PLAYER_REPLY_EMPTY = 3;
    public static final int FULL_PLAYER_REPLY_ERROR = 4;


    // 播放详情 评论展示 条数
    public static final int PLAYER_REPLY_SHOW_COUNT = 5;
}
