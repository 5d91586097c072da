/*
 * Groups the input module's constants: the gift page size, which icon the panel shows, the post
 * target kinds, the keys for the text, image and voice parts of a post, and three selection
 * states.
 */
package org.velbevik.module.input.model;

public class InputConstants {
    public static final int ONE_PAGE_GIFT_NUM = 8 ; //表情和礼物中,一页有8个显示区域
    public static final int HIDE_ALL_ICON = 0; //默认都不显示
    public static final int SHOW_EMOJI_ICON = 1;
    public static final int SHOW_PANEL_ICON = 2;
    public static final int SHOW_REPLY_ICON = 3;

    public static final int STANDARD= -1;
    public static final int POST_REPLY = 0;
    public static final int POST_COMMENT = 1;
    public static final int POST_DANMU = 2;
    public static final int POST_MESSAGE = 3;
    public static final int POST_LIVEROOM = 4;
    public static final String POST_TEXT = "content";
    public static final String POST_IMG = "contentAttach_img";
    public static final String POST_VOICE = "contentAttach_voice";

    /**
     * These three are not final, so any code can reassign them, and they cannot be used as case
     * labels in a switch.
     */
    public static int COMMON = 0;
    public static int CHOICING = 1;
    public static int CHOICED = 2;
}
