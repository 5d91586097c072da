/*
 * Supplies parameters for detail-tab event labels. It uses the current PlayListItem and player
 * type from RadioManager to choose between topic fields and the pid.
 */
package org.velbevik.module.player.stat;

import com.velbevik.ajstatistics.halfauto.BaseStat;
import com.belnoro.radio.RadioManager;

import java.util.HashMap;

import com.belnoro.android.base.bean.PlayListItem;

public class FullPlayerDetailStat extends BaseStat {
    @Override
    public HashMap<String, Object> getParam2(String ctlName) {
        HashMap<String, Object> param = new HashMap<>();
        switch (ctlName){
            case "        2.1.1 |1.音频帖 | click  | fullplay | details |list |topic| detail |(position tid,phid,ttype)":
            case "        2.1.1 |1.音频帖 | click  | fullplay | details |list |topic| commu | (position,phid,pid)":
            {
                // With no current item nothing is added, so the caller receives an empty map for
                // these two labels.
                PlayListItem playListItem = RadioManager.getInstance().getPlayListItem();
                if (playListItem != null) {
                    // position is always 0 here rather than an index read from the player.
                    param.put("position", 0);
                    param.put("phid", RadioManager.getInstance().getCurrentPhid2());
                    // A type of "t" in either case, for example "T", reports tid and ttype from
                    // the item. Every other type reports pid instead, so the two sets never appear
                    // together.
                    if(RadioManager.getInstance().getType().equalsIgnoreCase("t")){
                        param.put("tid", playListItem.topicId);
                        param.put("ttype", playListItem.topicType);
                    }
                    else{
                        param.put("pid", RadioManager.getInstance().getProgramId2());
                    }
                }
            }
                break;
            case "        2.1.1 |1.评论 | click  | fullplay | details |list |comment| detail | position,commentid":
            case "2.1.1 |1.回复 | click  | fullplay | details |list |reply| detail | position,replyid":
            {
                // Both keys take the literal string "ept", and nothing is read from the player
                // here.
                param.put("position", "ept");
                param.put("commentid", "ept");

            }
                break;

            case "2.1.1 |1.发布评论 | click  | fullplay | details |list |foot| keyboard|commentid,replyid,tip,ttype":
            {
                param.put("position", "ept");
                param.put("replyid", "ept");
                param.put("tip", "ept");
                PlayListItem playListItem = RadioManager.getInstance().getPlayListItem();
                // ttype falls back to "ept" when there is no item, so this label always yields
                // four keys.
                if (playListItem == null) {
                    param.put("ttype", "ept");
                } else {
                    param.put("ttype", playListItem.topicType);
                }

            }
            break;
            default:
                break;
        }

        return param;
    }
}
