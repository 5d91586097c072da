/*
 * Builds the parameter map for statistics events on the details tab of the full-screen player,
 * taking ids from the current item that BaseAgent reports. Each call returns a new map, which
 * stays empty for unmatched ids.
 */
package org.velbevik.player.stat;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.stat.halfauto.BaseStat;

import java.util.HashMap;

public class FullPlayerDetailStat extends BaseStat {

    @Override
    public HashMap<String, Object> getParam2(String id) {
        PlayListItem item = BaseAgent.currentItem(com.belnoro.media.MediaManager.sharedInstance().getMediaContext());
        HashMap<String, Object> param = new HashMap<>();

        switch (id) {
            case "        2.1.1 |1.音频帖 | click  | fullplay | details |list |topic| commu | (position,phid,pid)":
            case "        2.1.1 |1.音频帖 | click  | fullplay | details |list |topic| detail |(position tid,phid,ttype)":
                param.put("position", "");
                param.put("phid", item.phid);
                // For a topic item the map holds position, phid, tid and ttype; otherwise it holds
                // position, phid and pid.
                if (item.isTopic()) {
                    param.put("tid", item.topicId);
                    param.put("ttype", item.topicType);
                } else {
                    param.put("pid", item.programId);
                }
                break;
            // This id gets four keys, each with an empty string as its value.
            case "2.1.1 |1.发布评论 | click  | fullplay | details |list |foot| keyboard|commentid,replyid,tip,ttype":
                param.put("position", "");
                param.put("replyid", "");
                param.put("tip", "");
                param.put("ttype", "");
                break;
        }
        return param;
    }
}
