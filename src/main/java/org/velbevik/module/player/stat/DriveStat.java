/*
 * Builds the parameter map for driving-screen event labels, all read from RadioManager at call
 * time. Navigation-bar labels get phid and pid, and the playback labels also get plpo.
 */
package org.velbevik.module.player.stat;

import com.velbevik.ajstatistics.halfauto.BaseStat;
import com.belnoro.radio.RadioManager;

import java.util.HashMap;

public class DriveStat extends BaseStat {
    @Override
    public HashMap<String, Object> getParam2(String ctlName) {

        HashMap<String, Object> param = new HashMap<>();
        // Matching is exact String equality, so a label that differs only in whitespace goes to
        // default and gets an empty map.
        switch (ctlName){
            case "        2.1.1 |1.返回 | click  | car | nav |bar |back|close    |phid,pid":
            case "2.1.1 |1.横竖切换 | click  | car | nav |bar | hori |ept    |phid,pid":
            case "2.1.1 |1.横竖切换 | click  | car | nav |bar | stra | ept    |phid,pid":

                param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                param.put("pid", RadioManager.getInstance().getProgramId2());
                break;
            case "2.1.1 |2.全屏点击 | click  | car | play | block |play| ept |phid,pid,plpo":
            case "2.1.1 |2.全屏点击 | click  | car | play | block |stop| ept |phid,pid,plpo":
            case "2.1.1 |3.下一首 | swc  | car | play | block |next | ept     |phid,pid ,plpo":
            case "2.1.1 |3.上一首 | swc  | car | play | block |last | ept     |phid,pid ,plpo":
                // Each value is fetched anew here, so it shows the player's state at the moment
                // the event is logged, not when this object was created.
                param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                param.put("pid", RadioManager.getInstance().getProgramId2());
                param.put("plpo", RadioManager.getInstance().getPosition());
                break;
            default:
                break;
        }

        return param;
    }
}
