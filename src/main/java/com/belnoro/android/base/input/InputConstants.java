/*
 * Constant groups shared by the input code: post field keys, input types, the choice switch
 * states, icon display rules, attachment choices and the gift page size.
 */
package com.belnoro.android.base.input;

public class InputConstants {

    public static final String POST_TEXT = "content";
    public static final String POST_IMG = "contentAttach_img";
    public static final String POST_VOICE = "contentAttach_voice";

    public static final int POST_REPLY_MAX_COUNT = 1;

    // INPUT TYPE
    public static final int POST_REPLY = 0;
    /**
     * Each type is the previous one plus 1, giving REPLY 0, COMMENT 1, DANMU 2, MESSAGE 3 and
     * LIVEROOM 4; inserting a constant mid-chain renumbers every later one.
     */
    public static final int POST_COMMENT = POST_REPLY + 1;
    public static final int POST_DANMU = POST_COMMENT +1;
    public static final int POST_MESSAGE = POST_DANMU + 1;
    public static final int POST_LIVEROOM = POST_MESSAGE + 1;

    // Switch state
    public static final int COMMON = 0;
    /**
     * Chained the same way, giving COMMON 0, CHOICING 1 and CHOICED 2.
     */
    public static final int CHOICING = COMMON + 1;
    public static final int CHOICED = CHOICING + 1;

    //  UI RULE
    public static final int STANDARD = -1;
    /**
     * STANDARD (-1) is also what InputManager.getInputType returns when no input fragment is
     * registered.
     */
    public static final int SHOW_EMOJI_ICON = 1;
    public static final int SHOW_PANEL_ICON = 2;
    public static final int SHOW_REPLY_ICON = 3;
    public static final int SHOW_COLOR_CHOICE = 4;
    public static final int HIDE_ALL_ICON = 0;

    // choice pic or voice
    public static final int CHOICE_PIC = 0;
    public static final int CHOICE_VOICE = 1;
    public static final int CHOICE_PIC_LIVE_ROOM = 2;

    // max count of gifts on one page
    public static final int ONE_PAGE_GIFT_NUM = 8;
}
