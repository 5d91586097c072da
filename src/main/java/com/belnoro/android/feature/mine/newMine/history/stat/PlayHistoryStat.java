/*
 * Supplies extra parameters for play-history click statistics, with cases for the sound, listen
 * and commu lists that cover jump, delete, play and stop. Every case, and the default, only
 * breaks, so each call returns a new empty map.
 */
package com.belnoro.android.feature.mine.newMine.history.stat;

import com.belnoro.android.base.stat.halfauto.BaseStat;

import java.util.HashMap;

public class PlayHistoryStat extends BaseStat {
    @Override
    public HashMap<String, Object> getParam2(String action) {
        HashMap<String, Object> map = new HashMap<>();
        // A String switch compares with equals, so an action must match a case exactly, and a null
        // action throws NullPointerException.
        switch (action) {
            // Keys are pipe-separated strings. The last segment lists parameter names such as
            // position, pid and phid, but none of them are put into the map.
            case "2.2.4|1.跳转声音|click|historyplay|sound|list|sound|detail|position,pid,phid":
                break;
            case "2.2.4|1.声音删除|click|historyplay|sound|list|delete|ept|position,pid,phid":
                break;
            case "2.2.4|1.声音播放|click|historyplay|sound|list|play|ept|plpo,position,pid,phid":
                break;
            case "2.2.4|1.声音播放|click|historyplay|sound|list|stop|ept|plpo,position,pid,phid":
                break;

            /****************************************广播历史列表**************************************/
            case "2.2.4|1.跳转回听|click|historyplay|listen|list|listen|detail|position,pid,phid":
                break;
            case "2.2.4|1.回听删除|click|historyplay|listen|list|delete|ept|position,pid,phid":
                break;
            case "2.2.4|1.回听播放|click|historyplay|listen|list|play|ept|plpo,position,pid,phid":
                break;
            case "2.2.4|1.回听播放|click|historyplay|listen|list|stop|ept|plpo,position,pid,phid":
                break;

            /**************************************社区历史列表*********************************/
            case "2.2.4|1.跳转社区|click|historyplay|commu|list|commu|commu|position,pid,phid":
                break;
            case "2.2.4|1.社区删除|click|historyplay|commu|list|delete|ept|position,pid,phid":
                break;
            case "2.2.4|1.社区播放|click|historyplay|commu|list|play|ept|plpo,position,pid,phid":
                break;
            case "2.2.4|1.社区播放|click|historyplay|commu|list|stop|ept|plpo,position,pid,phid":
                break;

            // Unknown actions reach the same empty map.
            default:
                break;
        }
        return map;
    }
}
