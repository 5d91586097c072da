/*
 * Builds the extra parameters for play-bar statistics events, keyed by an event-description
 * string. The map is filled from the shared MediaContext and the current play-list item. Each call
 * reads fresh state, so the values reflect the moment the event is reported.
 */
package org.velbevik.player.stat;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.stat.halfauto.BaseStat;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.util.HashMap;

public class PlayBarStat extends BaseStat {

    /**
     * clpo_key must not be null, because switching on a null String throws NullPointerException.
     * It must also match a case label exactly, including spaces. Any other key returns an empty
     * map.
     */
    @Override
    public HashMap<String, Object> getParam2(String clpo_key) {
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        HashMap<String, Object> params = new HashMap<>();
        // With no media context there is nothing to report, so an empty map is returned rather
        // than null.
        if (mediaContext == null) {
            return params;
        }
        // May be null when nothing is queued. Each branch below checks it before reading its
        // fields.
        PlayListItem playListItem = BaseAgent.currentItem(mediaContext);
        switch (clpo_key) {
            case "        2.1.1 | 1.\u64ad\u653e\u6309\u94ae | cli  | plbar | plbar|bar |play| ept      |phid,pid, plpo":
                // 多加一个播放位置
            case "        2.1.1 | 1.\u64ad\u653e\u6309\u94ae | cli  | plbar | plbar|bar |stop| ept      |phid,pid, plpo":
                if (null != playListItem) {
                    params.put("phid", playListItem.phid);
                    params.put("pid", playListItem.programId);
                }
                // Added even when there is no current item, so play and stop events always carry
                // plpo, while phid and pid may be absent.
                params.put("plpo", mediaContext.playPosition);
                break;
            // Every label from here down falls through to the same phid/pid block and adds no
            // position.
            case "2.1.1 | 2.\u5f39\u5e55    | cli  | plbar | plbar|bar |danop      | ept       |phid,pid":
            case "2.1.1 | 2.\u5f39\u5e55    | cli  | plbar | plbar|bar |dancls      | ept       |phid,pid":
            case "2.1.1 |3.\u64ad\u653e\u4fe1\u606f | cli  | plbar | plbar|bar |sub      | live |phid,pid":
            case "2.1.1 |3.\u64ad\u653e\u4fe1\u606f | cli  | plbar | plbar|bar |sub      | commu |phid,pid":
            case "2.1.1 |3.\u64ad\u653e\u4fe1\u606f | cli  | plbar | plbar|bar |sub      | fullplay |phid,pid":
            case "2.1.2|3.\u5f39\u5e55\u53d1\u9001|cli|plbar|plbar|bar|dango|ept|phid,pid":
            case "2.1.2|3.\u5f39\u5e55\u53d1\u9001|cli|plbar|plbar|bar|danshow|ept|phid,pid":
                if (null != playListItem) {
                    params.put("phid", playListItem.phid);
                    params.put("pid", playListItem.programId);
                }
                break;
        }
        return params;
    }
}
