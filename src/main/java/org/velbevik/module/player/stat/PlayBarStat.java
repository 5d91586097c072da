/*
 * Gives the parameters for play-bar event labels, with a new map per call. Every matched label
 * gets phid and pid, and the play and stop labels also get plpo.
 */
package org.velbevik.module.player.stat;

import com.velbevik.ajstatistics.halfauto.BaseStat;
import com.belnoro.radio.RadioManager;

import java.util.HashMap;

public class PlayBarStat extends BaseStat{
    @Override
    public HashMap<String, Object> getParam2(String ctlName) {

        HashMap<String, Object> param = new HashMap<>();

        switch (ctlName){
            // Labels must match exactly: these two start with spaces and have spaces around the
            // bars, while the 2.1.2 labels below have none. The caller's text must match each form
            // as written.
            case "        2.1.1 | 1.播放按钮 | cli  | plbar | plbar|bar |play| emp      |phid,pid, plpo":
            case "        2.1.1 | 1.播放按钮 | cli  | plbar | plbar|bar |stop| emp      |phid,pid, plpo":
                param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                param.put("pid", RadioManager.getInstance().getProgramId2());
                param.put("plpo", RadioManager.getInstance().getPosition());
                break;
            case "2.1.1 | 2.弹幕    | cli  | plbar | plbar|bar |danop      | emp       |phid,pid":
            case "2.1.1 | 2.弹幕    | cli  | plbar | plbar|bar |dancls      | emp       |phid,pid":
                // The extra indentation has no effect, and these cases fall through to the same
                // phid and pid branch as the labels around them.
                case "2.1.2|3.弹幕发送|cli|plbar|plbar|bar|dango|emp|phid,pid":
                case "2.1.2|3.弹幕发送|cli|plbar|plbar|bar|danshow|emp|phid,pid":
            case "2.1.1 |3.播放信息 | cli  | plbar | plbar|bar |sub      | live |phid,pid":
            case "2.1.1 |3.播放信息 | cli  | plbar | plbar|bar |sub      | commu |phid,pid":
            case "2.1.1 |3.播放信息 | cli  | plbar | plbar|bar |sub      | fullplay |phid,pid":
                param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                param.put("pid", RadioManager.getInstance().getProgramId2());
                break;
            default:
                break;

        }
        return param;
    }
}
