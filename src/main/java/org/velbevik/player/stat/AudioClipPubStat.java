/*
 * Builds the parameter map for statistics events of the clip-editing screen, switching on the
 * event id string. Values are filled from the item that BaseAgent reports as current for the
 * shared media context. The item is looked up once, before the switch, for every id.
 */
package org.velbevik.player.stat;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.stat.halfauto.BaseStat;

import java.util.HashMap;

public class AudioClipPubStat extends BaseStat {

    @Override
    public HashMap<String, Object> getParam2(String id) {
        PlayListItem item = BaseAgent.currentItem(com.belnoro.media.MediaManager.sharedInstance().getMediaContext());

        HashMap<String, Object> param = new HashMap<>();

        // Each call returns a new map. An id that matches no case, or one of the grouped ids whose
        // cases put nothing, gives an empty map.
        switch (id) {
            case "2.1.1 |3.标籤     | click  | editknife | edit | block |tag | editknife     |phid":
                param.put("phid", item.phid);
                break;
            case "        2.1.1 |1.取消 | click  | editknife | foot |bar |back|close    |phid,pid":
            case "2.1.1 |2.播放 | click  | editknife | foot | bar |stop| ept |phid,pid":
            case "2.1.1 |2.播放 | click  | editknife | foot | bar |play| ept |phid,pid":
            case "2.1.1 |3.发布 | click  | editknife | foot | bar |submit | commu     |phid,pid":
                param.put("phid", item.phid);
                param.put("pid", item.programId);
                break;
            // This id gets phid alone, even though its last field lists more keys.
            case "2.1.1 |3.发布失败 | click  | editknife | foot | bar |tip | ept     |phid,pid,tips":
                param.put("phid", item.phid);
                break;
            case "        2.1.1 |1.标题     | click  | editknife | edit |block |sub|ept    |ept":
            case "2.1.1 |2.清除     | click  | editknife | edit | block |clean| ept | ept":
            case "2.1.1 |4.展开/收起 | click  | editknife | edit | block |open | ept     |ept":
            case "2.1.1 |4.展开/收起 | click  | editknife | edit | block |close | ept     |ept":
            case "2.1.1 |5.分类     | click  | editknife | edit | block |classify | ept     |tag":

        }
        return param;
    }
}
