/*
 * Returns the parameters attached to play-list event labels, building a new map on each call. Some
 * labels get fixed "ept" values, and others get the current phid, pid and position from
 * RadioManager.
 */
package org.velbevik.module.player.stat;

import com.velbevik.ajstatistics.halfauto.BaseStat;
import com.belnoro.radio.RadioManager;

import java.util.HashMap;

public class FullPlayerListStat extends BaseStat {
    @Override
    public HashMap<String, Object> getParam2(String ctlName) {
        HashMap<String, Object> param = new HashMap<>();
        switch (ctlName){

            // The two head labels differ only in their last field, and that field decides whether
            // order or unorder is the key set.
            case "        2.1.1 |1.顺序播放 | click  | fullplay | play |list |head   | ept | position,order":
                param.put("position", "ept");
                param.put("order", "ept");
                break;
            case "        2.1.1 |1.顺序播放 | click  | fullplay | play |list |head   | ept | position,unorder":
                param.put("position", "ept");
                param.put("unorder", "ept");
                break;
            case "2.1.1 |1.标题 | click  | fullplay | play |list |sub   | ept | pid,phid(当下播放音频),plpo ,position":
                param.put("pid", RadioManager.getInstance().getProgramId2());
                // plpo and position both take getPosition(), so for this label the two keys always
                // hold the same value.
                param.put("plpo", RadioManager.getInstance().getPosition());
                param.put("position", RadioManager.getInstance().getPosition());
                param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                break;
            case "2.1.1 |2.收藏 | click  | fullplay | play |list |collec| ept      | phid(此列代表音频) ,position":
            case "2.1.1 |2.收藏 | click  | fullplay | play |list |discollec| ept      | phid(此列代表音频) ,position":
            case "2.1.1 |3.下载 | click  | fullplay | play |list |down  | ept      | phid(此列代表音频) ,position":
            case "2.1.1 |4.删除 | click  | fullplay | play |list |dele  | ept | phid(此列代表音频) ,position":
            case "2.1.1 |4.删除 | click  | fullplay | play |list |dele  | back | phid(此列代表音频) ,position":
                // These five labels share one branch and report phid and position as read from the
                // player at call time.
                param.put("position",  RadioManager.getInstance().getPosition());
                param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                break;
            default:
                break;
        }
        return param;
    }
}
