/*
 * Integer codes for audio clip state (0 not clippable, 1 clippable, 2 clip done), full-screen
 * player tabs and reply-area states, plus a reply display count.
 */
package org.velbevik.module.player.model;

/**
 * 播放器常量
 */
public class PlayerConstants {
    /**
     * 音频不可剪辑
     */
    public static final int AUDIO_UNABLE_CLIP_TYPE = 0;

    /**
     * 音频可剪辑
     */
    public static final int AUDIO_CLIP_TYPE = 1;

    /**
     * 音频已剪辑完成状态标示
     */
    public static final int AUDIO_ALREADY_CLIP_TYPE = 2;

    /**
     * 全屏播放器默认展示标签
     * 0.评论 1.详情
     */
    public static final int FULL_PLAYER_REPLY = 0;
    public static final int FULL_PLAYER_DETAIL = 1;
    /**
     * Values 2 to 4 continue the same code space for the reply bar, empty and error states.
     */
    public static final int FULL_PLAYER_REPLY_BAR = 2;
    public static final int FULL_PLAYER_REPLY_EMPTY = 3;
    public static final int FULL_PLAYER_REPLY_ERROR = 4;



    public static final int PLAYER_REPLY_SHOW_COUNT = 5;
}
