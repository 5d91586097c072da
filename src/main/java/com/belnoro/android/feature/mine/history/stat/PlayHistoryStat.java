/*
 * Turns a button action from the play-history screen into a pipe-separated stat descriptor, with
 * cases for sound, community topic and replay (回听) rows. getParam2 replaces its action argument
 * with the descriptor that matches and then returns a new, separate HashMap.
 */
package com.belnoro.android.feature.mine.history.stat;

import com.belnoro.android.base.stat.halfauto.BaseStat;

import java.util.HashMap;

public class PlayHistoryStat extends BaseStat {
    @Override
    public HashMap<String, Object> getParam2(String action) {
        // A fresh map is built on every call, so nothing carries over from one action to the next.
        HashMap<String, Object> map = new HashMap<  >();
        // This is a switch on a String, so a null action throws NullPointerException before any
        // case is checked.
        switch (action) {
            case BtnClickAction.PLAY_SOUND:
                //pagecode|类型|动作|func_id|相关参数
                action = "2.2.4|1.声音播放|click|historyplay|sound|list|stop|ept|plpo,position,pid,phid";
                break;
            case BtnClickAction.STOP_SOUND:
                action = "2.2.4|1.声音播放|click|historyplay|sound|list|play|ept|plpo,position,pid,phid";
                break;
            case BtnClickAction.DELETE_HISTORY_SOUND:
                action = "2.2.4|1.声音删除|click|historyplay|sound|list|delete|ept|position,pid,phid";
                break;
            case BtnClickAction.GOTO_HISTORY_SOUND_DETAIL:
                action = "2.2.4|1.跳转声音|click|historyplay|sound|list|sound|detail|position,pid,phid";
                break;
            case BtnClickAction.PLAY_COMMU_TOPIC:
                //pagecode|类型|动作|func_id|相关参数
                action = "2.2.4|1.社区播放|click|historyplay|commu|list|stop|ept|plpo,position,pid,phid";
                break;
            case BtnClickAction.STOP_COMMU_TOPIC:
                action = "2.2.4|1.社区播放|click|historyplay|commu|list|play|ept|plpo,position,pid,phid";
                break;
            case BtnClickAction.GOTO_COMMU_TOPIC_DETAIL:
                action = "2.2.4|1.跳转社区|click|historyplay|commu|list|commu|commu|position,pid,phid";
                break;
            case BtnClickAction.DELETE_COMMU_HISTORY:
                action = "2.2.4|1.社区删除|click|historyplay|commu|list|delete|ept|position,pid,phid";
                break;
            // Replay history uses listen as its type segment, where the other two groups use sound
            // and commu.
            case BtnClickAction.RADIO_HISTORY_PLAY:
                action = "2.2.4|1.回听播放|click|historyplay|listen|list|stop|ept|plpo,position,pid,phid";
                break;
            case BtnClickAction.RADIO_HISTORY_STOP:
                action = "2.2.4|1.回听播放|click|historyplay|listen|list|play|ept|plpo,position,pid,phid";
                break;
            case BtnClickAction.RADIO_HISTORY_DETAIL:
                action = "2.2.4|1.跳转回听|click|historyplay|listen|list|listen|detail|position,pid,phid";
                break;
            case BtnClickAction.RADIO_HISTORY_DELETE:
                action = "2.2.4|1.回听删除|click|historyplay|listen|list|delete|ept|position,pid,phid";
                break;

            // An action that matches no case leaves the argument unchanged.
            default:
        }
        return map;
    }




}
