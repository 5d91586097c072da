/*
 * Builds the parameter map for statistics events of the full-screen player and the knife screen.
 * Unlike the other stats, it keeps one map in a field and reuses it across calls. getParam2(id)
 * clears that map and then fills it for the id from the current item and the media context.
 * getParam2() and setParam2 read and extend the same map, so values added after a getParam2(id)
 * call last until the next getParam2(id) call clears them.
 */
package org.velbevik.player.stat;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.stat.halfauto.BaseStat;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.media.player.MediaContext;
import com.belnoro.android.media.player.MediaManager;

import java.util.HashMap;

public class FullPlayerStat extends BaseStat {

    /**
     * The one map that every method reads or writes. Callers holding the returned reference see
     * every later clear and put.
     */
    HashMap<String, Object> param = new HashMap<>();

    /**
     * Returns the live field, not a copy, as last filled by getParam2(id) plus any setParam2 puts.
     */
    public HashMap<String, Object> getParam2() {
        return param;
    }

    /**
     * Adds to or overwrites a key in the shared map. The next getParam2(id) call removes it.
     */
    public void setParam2(String key, String value) {
        param.put(key, value);
    }

    /**
     * With a null item, phid and pid are left out rather than mapped to null.
     */
    private void putItem(PlayListItem item) {
        if (item == null) {
            return;
        }
        param.put("phid", item.phid);
        param.put("pid", item.programId);
    }

    @Override
    public HashMap<String, Object> getParam2(String id) {
        PlayListItem item = BaseAgent.currentItem(com.belnoro.media.MediaManager.sharedInstance().getMediaContext());
        // Fetched before the switch; item may be null, context must be available for every id.
        MediaContext context = MediaManager.sharedInstance().getMediaContext();

        // Clearing first means an unmatched id returns an empty map, not the previous event's
        // values.
        param.clear();

        switch (id) {
            case "        2.1.1 |1.返回 | click  | fullplay | nav |bar |back|close    |phid,pid":
            case "2.1.1 |2.标题 | click  | fullplay | nav | bar |title| close |phid,pid":
            case "2.1.1 |3.开车 | click  | fullplay | nav | bar |car | car     |phid,pid":
                putItem(item);
                break;
            case "        2.1.1 |1.时间    | click  | fullplay | head |ring |time|no | time,phid,pid":
            case "2.1.1 |2.前30   | click  | fullplay | head | ring |r30| no |time,phid,pid":
            case "2.1.1 |3.后30秒  | click  | fullplay | head | ring |l30| no   | time,phid,pid":
                // The playback time is formatted by TimeUtils.parsePlayTimeBySecond from the media
                // status.
                param.put("time", TimeUtils.parsePlayTimeBySecond(context.mediaStatus.time));
                putItem(item);
                break;
            case "2.1.1 |4.播放白点|drag  | fullplay | head | ring |pdot| no   | timestr,timestp,phid,pid":
            case "2.1.1 |5.前刀入口| click  | fullplay | head | ring |knife| knife   | phid,pid,plpo":
                putItem(item);
                break;
            case "        2.1.1 |1.下载   | click   | fullplay | tool |bar |download    |ept       |pid,phid,plpo":
            case "2.1.1 |2.前一首 | click   | fullplay | tool | bar |last       | ept       |pid,phid,plpo":
            case "2.1.1 |3.播放   |drag     | fullplay | tool | bar |play | ept       | pid,phid,plpo":
            case "2.1.1 |3.播放   |drag     | fullplay | tool | bar |stop | ept       | pid,phid,plpo":
            case "2.1.1 |4.后一首  | click  | fullplay | tool | bar |next       | ept       |pid,phid,plpo":
            case "2.1.1 |5.分享   | click   | fullplay | tool | bar |share      | sharepop  |pid,phid,plpo":
            case "2.1.1 |6.收藏   | click   | fullplay | tool | bar | collec     | ept  |pid,phid, plpo":
            case "2.1.1 |6.收藏   | click   | fullplay | tool | bar | discollec     | ept  |pid,phid, plpo":
            case "2.1.1 |7.点赞   | click   | fullplay | tool | bar |like     | ept  |pid,phid,plpo":
            case "2.1.1 |7.点赞   | click   | fullplay | tool | bar |dislike      | ept  |pid,phid,plpo":
            case "2.1.1 |8.更多   | click   |  fullplay | tool | bar |more      | ept  |pid,phid,plpo":
                putItem(item);
                // plpo comes from the media context's play position and is put after phid and pid.
                param.put("plpo", context.getPlayPosition());
                break;
            // These two ids each put an empty string under the key named in the id's last field.
            case "2.1.1 |2.列表 | click, swc| fullplay | second | bar | table |ept | detail":
                param.put("detail", "");
                break;
            case "        2.1.1 |1.详情 | click, swc| fullplay | second |bar  |detail |ept | table":
                param.put("table", "");
                break;
            case "2.1.1 |3.下一步 | click  | knife | foot | bar |next | ept     |phid,pid":
            case "2.1.1 |3.下一步 | click  | knife | foot | bar |next | editknife     |phid,pid":
                putItem(item);
                break;
            case "2.1.1 |2.播放 | click  | knife | foot | bar |play| ept |phid,pid":
            case "2.1.1 |2.播放 | click  | knife | foot | bar |stop| ept |phid,pid":
            case "        2.1.1 |1.取消 | click  | knife | foot |bar |back|close    |phid,pid":
                putItem(item);
                break;
            case "2.1.1 |1.2弹窗确定 | click  | knife | pop | block | knifeclose | close    |phid,pid":
            case "2.1.1 |1.1弹窗取消 | click  | knife | pop |block | knifestay | close    |phid,pid":
                putItem(item);
                break;
            // The clip start and end events record only the formatted time, with no item keys.
            case "2.1.1 |1.剪辑结束|click  | knife | head | block |timeclo   | no   | time":
            case "2.1.1 |1.剪辑开始|click  | knife | head | block |timestr   | no   | time":
                param.put("time", TimeUtils.parsePlayTimeBySecond(context.mediaStatus.time));
                break;
            // These ids match on purpose and add nothing, so the map stays empty after the clear.
            case "        2.1.1 |1.帮助 | click  | knife | nav |bar |help|help |ept":
            case "        2.1.1 |1.打碟转盘开始|drag  | knife | head | ring |plate       | ept   | timestr":
            case "2.1.1 |1.打碟结束|drag  | knife | head | ring |plate       | ept   | timestp":
                break;
            case "        2.1.1 |1.拖放时间|drag  | knife | head | block |timedrag   | no   | time,outside":
            case "        2.1.1 |1.拖放时间|drag  | knife | head | block |timedrag   | no   | time,timecle":
            case "        2.1.1 |1.拖放时间|drag  | knife | head | block |timedrag   | no   | time,timestr":
                param.put("time", TimeUtils.parsePlayTimeBySecond(context.mediaStatus.time));
                break;
        }
        // The returned map is the same field object, so the next call on this instance overwrites
        // it.
        return param;
    }
}
