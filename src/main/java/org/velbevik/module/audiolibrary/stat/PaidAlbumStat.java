/*
 * Builds the parameter map sent with a click statistic for the paid album detail screen, picking a
 * case by the control name. Each control name is a pipe-separated key that the switch matches
 * exactly.
 */
package org.velbevik.module.audiolibrary.stat;

import com.velbevik.ajstatistics.halfauto.BaseStat;

import java.util.HashMap;

public class PaidAlbumStat extends BaseStat {
    @Override
    public HashMap<String, Object> getParam2(String ctlName) {
        HashMap<String, Object> param = new HashMap<>();
        // Switching on a String throws NullPointerException for a null ctlName. Every case body is
        // empty and has no break, so a matching name falls through to the end, and the map gains
        // no entries.
        switch (ctlName) {
            case "2.2.9|1.返回|click|payalbumdetail|nav|block|back|close|ept":
            {

            }
            case "2.2.9|1.详情|click|payalbumdetail|center|tabs|detail|ept|ept":
            {

            }
            case "2.2.9|1.免费试听|click|payalbumdetail|footer|tabs|freetry|ept|pid,phid,busi":
            {

            }
            case "2.2.9|1.已购买|click|payalbumdetail|footer|tabs|buyed|ept|pid,phid,busi":
            {

            }
            case "2.2.9|1.我的音频|click|payalbumdetail|footer|tabs|mymusic|mymusic|pid,phid,busi":
            {

            }
            case "2.2.9|1.分享|click|payalbumdetail|nav|block|share|sharepop|ept":
            {

            }
            case "2.2.9|1.评论|click|payalbumdetail|center|tabs|comment|ept|ept":
            {

            }
            case "2.2.9|1.发表评论|click|payalbumdetail|float|round|comment|ept|ept":
            {

            }
            case "2.2.9|1.专辑列表|click|payalbumdetail|center|tabs|albumlist|ept|ept":
            {

            }
            case "2.2.9|1.购买|click|payalbumdetail|footer|tabs|buy|msubmitorder|pid,phid,busi":
            {

            }
        }
        // Unknown names come back as a new map with no entries, the same as matched ones.
        return param;
    }
}
