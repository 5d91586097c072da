/*
 * Maps an event label to the extra parameters reported with it. It reads the current phid and pid
 * from the RadioManager singleton at call time and returns a fresh map on every call.
 */
package org.velbevik.module.player.stat;

import com.velbevik.ajstatistics.halfauto.BaseStat;
import com.belnoro.radio.RadioManager;

import java.util.HashMap;

public class AudioClipPubStat extends BaseStat{
    @Override
    public HashMap<String, Object> getParam2(String ctlName) {

        HashMap<String, Object> param = new HashMap<>();

        // A String switch matches by equals, so a label must equal a case exactly, including its
        // leading spaces and the spacing around each bar. Any other text, such as a label with its
        // leading spaces trimmed, falls to default and yields an empty map, and a null label
        // throws NullPointerException.
        switch (ctlName){
            case "2.1.1 |3.标籤     | click  | editknife | edit | block |tag | editknife     |phid":
                param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                break;
            case "2.1.1 |2.播放 | click  | editknife | foot | bar |play| ept |phid,pid":
            case "        2.1.1 |1.取消 | click  | editknife | foot |bar |back|close    |phid,pid":
            case "2.1.1 |2.播放 | click  | editknife | foot | bar |stop| ept |phid,pid":
            case "2.1.1 |3.发布 | click  | editknife | foot | bar |submit | commu     |phid,pid":
                param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                param.put("pid", RadioManager.getInstance().getProgramId2());
                break;
            case "2.1.1 |3.发布失败 | click  | editknife | foot | bar |tip | ept     |phid,pid,tips":
                param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                break;
            // These labels share the default branch, so each of them produces an empty map.
            case "        2.1.1 |1.标题     | click  | editknife | edit |block |sub|ept    |ept":
            case "2.1.1 |2.清除     | click  | editknife | edit | block |clean| ept | ept":
            case "2.1.1 |4.展开/收起 | click  | editknife | edit | block |open | ept     |ept":
            case "2.1.1 |4.展开/收起 | click  | editknife | edit | block |close | ept     |ept":
            case "2.1.1 |5.分类     | click  | editknife | edit | block |classify | ept     |tag":
            default:
                break;
        }

        return param;
    }
}
