/*
 * Defines click-event keys for the play-history list, grouped by content kind (sound, commu,
 * listen) and by action (play, stop, delete, jump). These keys are reported through BaseStat. Play
 * and stop keys include plpo in their parameter list alongside position, pid and phid, while
 * delete and jump keys omit it. getParam2 puts every key under one fall-through branch that adds
 * nothing, so any action yields a new empty map.
 */
package org.velbevik.module.mine.stat;

import com.velbevik.ajstatistics.halfauto.BaseStat;

import java.util.HashMap;

public class PlayHistoryStat extends BaseStat {
    /**
     * The play and stop keys for one kind share the same label field and differ only in the
     * play/stop field, so each string stays a distinct case label.
     */
    public  static final String CONTROL_SOUND_PLAY = "2.2.4|1.声音播放|click|historyplay|sound|list|play|ept|plpo,position,pid,phid";
    public  static final String CONTROL_SOUND_STOP = "2.2.4|1.声音播放|click|historyplay|sound|list|stop|ept|plpo,position,pid,phid";
    public  static final String CONTROL_SOUND_DELETE = "2.2.4|1.声音删除|click|historyplay|sound|list|delete|ept|position,pid,phid";
    public  static final String CONTROL_SOUND_JUMP = "2.2.4|1.跳转声音|click|historyplay|sound|list|sound|detail|position,pid,phid";
    public  static final String CONTROL_COMMUNITY_DELETE = "2.2.4|1.社区删除|click|historyplay|commu|list|delete|ept|position,pid,phid";
    public  static final String CONTROL_COMMUNITY_JUMP = "2.2.4|1.跳转社区|click|historyplay|commu|list|commu|commu|position,pid,phid";
    public  static final String CONTROL_COMMUNITY_PLAY = "2.2.4|1.社区播放|click|historyplay|commu|list|play|ept|plpo,position,pid,phid";
    public  static final String CONTROL_COMMUNITY_STOP = "2.2.4|1.社区播放|click|historyplay|commu|list|stop|ept|plpo,position,pid,phid";
    public  static final String CONTROL_VOICE_PLAY = "2.2.4|1.回听播放|click|historyplay|listen|list|play|ept|plpo,position,pid,phid";
    public  static final String CONTROL_VOICE_STOP = "2.2.4|1.回听播放|click|historyplay|listen|list|stop|ept|plpo,position,pid,phid";
    public  static final String CONTROL_VOICE_JUMP = "2.2.4|1.跳转回听|click|historyplay|listen|list|listen|detail|position,pid,phid";
    public  static final String CONTROL_VOICE_DELETE = "2.2.4|1.回听删除|click|historyplay|listen|list|delete|ept|position,pid,phid";

    @Override
    public HashMap<String, Object> getParam2(String action) {
        HashMap<String, Object> params = new HashMap<>();
        // A null action throws NullPointerException here, because a String switch hashes its
        // value. Unlisted actions simply skip the switch.
        switch (action){
            case CONTROL_SOUND_PLAY:
            case CONTROL_SOUND_STOP:
            case CONTROL_SOUND_DELETE:
            case CONTROL_SOUND_JUMP:
            case CONTROL_COMMUNITY_DELETE:
            case CONTROL_COMMUNITY_JUMP:
            case CONTROL_COMMUNITY_PLAY:
            case CONTROL_COMMUNITY_STOP:
            case CONTROL_VOICE_PLAY:
            case CONTROL_VOICE_STOP:
            case CONTROL_VOICE_JUMP:
            case CONTROL_VOICE_DELETE:
                break;
        }
        return params;
    }

}
