/*
 * Builds the parameter map for the two play-order statistics events of the full-screen list. Each
 * of them gets position and either order or unorder as empty strings. Other ids return an empty
 * new map.
 */
package org.velbevik.player.stat;

import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.stat.halfauto.BaseStat;
import com.belnoro.android.media.player.MediaManager;

import java.util.HashMap;

public class FullPlayerListStat extends BaseStat {

    @Override
    public HashMap<String, Object> getParam2(String id) {
        BaseAgent.currentItem(com.belnoro.media.MediaManager.sharedInstance().getMediaContext());
        MediaManager.sharedInstance().getMediaContext();

        HashMap<String, Object> param = new HashMap<>();

        switch (id) {
            case "        2.1.1 |1.顺序播放 | click  | fullplay | play |list |head   | ept | position,order":
                param.put("position", "");
                param.put("order", "");
                break;
            case "        2.1.1 |1.顺序播放 | click  | fullplay | play |list |head   | ept | position,unorder":
                param.put("position", "");
                param.put("unorder", "");
                break;
        }
        return param;
    }
}
