/*
 * Holds the history page's click descriptors as constants. Each string splits on pipes into nine
 * fields, with the content kind (sound, commu or listen) fifth, the action seventh and a
 * comma-separated list last.
 */
package com.belnoro.android.feature.mine.history.stat;

/**
 * The history page's click actions, as PlayHistoryStat's cases name them. Each value is the
 * click-stat descriptor the history list passes for that action (pagecode|类型|动作|func_id|相关参数).
 */
public final class BtnClickAction {

    /**
     * Private, so the class serves only for its constants.
     */
    private BtnClickAction() {
    }

    /* 声音 */
    public static final String PLAY_SOUND = "2.2.4|1.声音播放|click|historyplay|sound|list|play|ept|plpo,position,pid,phid";
    /**
     * Differs from PLAY_SOUND only in the seventh field, stop instead of play.
     */
    public static final String STOP_SOUND = "2.2.4|1.声音播放|click|historyplay|sound|list|stop|ept|plpo,position,pid,phid";
    /**
     * Delete and detail descriptors end in position,pid,phid, without the plpo entry that the play
     * and stop ones carry.
     */
    public static final String DELETE_HISTORY_SOUND = "2.2.4|1.声音删除|click|historyplay|sound|list|delete|ept|position,pid,phid";
    public static final String GOTO_HISTORY_SOUND_DETAIL = "2.2.4|1.跳转声音|click|historyplay|sound|list|sound|detail|position,pid,phid";

    /* 社区 */
    public static final String PLAY_COMMU_TOPIC = "2.2.4|1.社区播放|click|historyplay|commu|list|play|ept|plpo,position,pid,phid";
    public static final String STOP_COMMU_TOPIC = "2.2.4|1.社区播放|click|historyplay|commu|list|stop|ept|plpo,position,pid,phid";
    /**
     * Here the seventh and eighth fields are commu|commu, where the sound and listen detail ones
     * read sound|detail and listen|detail.
     */
    public static final String GOTO_COMMU_TOPIC_DETAIL = "2.2.4|1.跳转社区|click|historyplay|commu|list|commu|commu|position,pid,phid";
    public static final String DELETE_COMMU_HISTORY = "2.2.4|1.社区删除|click|historyplay|commu|list|delete|ept|position,pid,phid";

    /* 回听 */
    public static final String RADIO_HISTORY_PLAY = "2.2.4|1.回听播放|click|historyplay|listen|list|play|ept|plpo,position,pid,phid";
    public static final String RADIO_HISTORY_STOP = "2.2.4|1.回听播放|click|historyplay|listen|list|stop|ept|plpo,position,pid,phid";
    public static final String RADIO_HISTORY_DETAIL = "2.2.4|1.跳转回听|click|historyplay|listen|list|listen|detail|position,pid,phid";
    public static final String RADIO_HISTORY_DELETE = "2.2.4|1.回听删除|click|historyplay|listen|list|delete|ept|position,pid,phid";
}
