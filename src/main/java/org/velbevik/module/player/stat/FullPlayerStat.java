/*
 * Builds parameters for full-player and knife-screen event labels in one map held by the instance.
 * getParam2(ctlName) clears and refills the map, setParam2 lets callers add string entries, and
 * getParam2() returns it unchanged. Because the same object is returned each time, order matters:
 * entries added with setParam2 last only until the next getParam2(ctlName) call, and any map
 * returned earlier changes with it. Values come from RadioManager at call time, with time values
 * passed through TimeUtils.parsePlayTime.
 */
package org.velbevik.module.player.stat;

import com.velbevik.ajstatistics.halfauto.BaseStat;
import com.belnoro.radio.RadioManager;
import com.dalvofen.ajframe.utils.TimeUtils;

import java.util.HashMap;

public class FullPlayerStat extends BaseStat {

    /**
     * Package-private and reused across calls, so a caller that keeps a result past the next
     * getParam2(ctlName) call needs to copy it.
     */
    HashMap<String, Object> param = new HashMap<>();

    /**
     * Returns the live map without clearing it, so it holds whatever the last getParam2(ctlName)
     * call and any later setParam2 calls put there.
     */
    public HashMap<String, Object> getParam2() {
        return param;
    }

    /**
     * An existing key is overwritten, so a setParam2 call after getParam2(ctlName) can replace a
     * value such as phid.
     */
    public void setParam2(String key, String value){
        param.put(key, value);
    }

    @Override
    public HashMap<String, Object> getParam2(String ctlName) {

        // Clearing first keeps keys from an earlier label out of this result. Without it, time
        // from a ring label would still be present after a later back-button label.
        param.clear();

        // Cases are matched by exact String equality, leading spaces included, and a null label
        // throws NullPointerException.
        switch (ctlName){
            case "        2.1.1 |1.返回 | click  | fullplay | nav |bar |back|close    |phid,pid":
            case "2.1.1 |2.标题 | click  | fullplay | nav | bar |title| close |phid,pid":
            case "2.1.1 |3.开车 | click  | fullplay | nav | bar |car | car     |phid,pid":
                param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                param.put("pid", RadioManager.getInstance().getProgramId2());
                break;
            case "        2.1.1 |1.时间    | click  | fullplay | head |ring |time|no | time,phid,pid":
            case "2.1.1 |2.前30   | click  | fullplay | head | ring |r30| no |time,phid,pid":
            case "2.1.1 |3.后30秒  | click  | fullplay | head | ring |l30| no   | time,phid,pid":
                // time is the player's current time passed through TimeUtils.parsePlayTime, read
                // once per call.
                param.put("time", TimeUtils.parsePlayTime(RadioManager.getInstance().getCurrentTime()));
                param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                param.put("pid", RadioManager.getInstance().getProgramId2());
                break;
            case "2.1.1 |4.播放白点|drag  | fullplay | head | ring |pdot| no   | timestr,timestp,phid,pid":
                param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                param.put("pid", RadioManager.getInstance().getProgramId2());
                break;
            case "2.1.1 |5.前刀入口| click  | fullplay | head | ring |knife| knife   | phid,pid,plpo":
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
                param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                param.put("pid", RadioManager.getInstance().getProgramId2());
                param.put("plpo", RadioManager.getInstance().getPosition());
                break;
            case "        2.1.1 |1.拖放时间|drag  | knife | head | block |timedrag   | no   | time,timestr":
            case "        2.1.1 |1.拖放时间|drag  | knife | head | block |timedrag   | no   | time,timecle":
            case "        2.1.1 |1.拖放时间|drag  | knife | head | block |timedrag   | no   | time,outside":
            case "2.1.1 |1.剪辑开始|click  | knife | head | block |timestr   | no   | time":
            case "2.1.1 |1.剪辑结束|click  | knife | head | block |timeclo   | no   | time":
                // The knife-screen timing labels report only the converted current time.
                param.put("time", TimeUtils.parsePlayTime(RadioManager.getInstance().getCurrentTime()));
                break;
            case "2.1.1 |1.1弹窗取消 | click  | knife | pop |block | knifestay | close    |phid,pid":
            case "2.1.1 |1.2弹窗确定 | click  | knife | pop | block | knifeclose | close    |phid,pid":
            case "        2.1.1 |1.取消 | click  | knife | foot |bar |back|close    |phid,pid":
            case "2.1.1 |2.播放 | click  | knife | foot | bar |play| ept |phid,pid":
            case "2.1.1 |2.播放 | click  | knife | foot | bar |stop| ept |phid,pid":
            case "2.1.1 |3.下一步 | click  | knife | foot | bar |next | editknife     |phid,pid":
            case "2.1.1 |3.下一步 | click  | knife | foot | bar |next | ept     |phid,pid":
                param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                param.put("pid", RadioManager.getInstance().getProgramId2());
                break;

            case "        2.1.1 |1.详情 | click, swc| fullplay | second |bar  |detail |ept | table":
                // The fixed string "ept" is stored under the key named in the label's last field.
                param.put("table", "ept");
                break;
            case "2.1.1 |2.列表 | click, swc| fullplay | second | bar | table |ept | detail":
                param.put("detail", "ept");
                break;
            // Labels that fall through to default leave the map empty after the clear above.
            case "        2.1.1 |1.帮助 | click  | knife | nav |bar |help|help |ept":
            case "        2.1.1 |1.打碟转盘开始|drag  | knife | head | ring |plate       | ept   | timestr":
            case "2.1.1 |1.打碟结束|drag  | knife | head | ring |plate       | ept   | timestp":
            default:
                break;

        }


        return param;
    }
}
