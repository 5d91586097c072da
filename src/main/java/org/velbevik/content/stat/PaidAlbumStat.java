/*
 * Supplies extra statistic parameters for click actions on the paid album detail page, keyed by
 * pipe-separated action strings. Each listed case adds no entries, and unlisted actions fall
 * through the switch, so the returned map is empty for every action.
 */
package org.velbevik.content.stat;

import com.belnoro.android.base.stat.halfauto.BaseStat;

import java.util.HashMap;

public class PaidAlbumStat extends BaseStat {

    @Override
    public HashMap<String, Object> getParam2(String action) {
        // A new map is built on each call, so every caller gets its own instance.
        HashMap<String, Object> stat = new HashMap<>();
        // Switching on a String throws NullPointerException when action is null. A key must match
        // exactly, including its last field, such as pid,phid,busi or ept.
        switch (action) {
            case "2.2.9|1.分享|click|payalbumdetail|nav|block|share|sharepop|ept":// 分享
                break;
            case "2.2.9|1.详情|click|payalbumdetail|center|tabs|detail|ept|ept": // 详情
                break;
            case "2.2.9|1.专辑列表|click|payalbumdetail|center|tabs|albumlist|ept|ept": // 专辑列表
                break;
            case "2.2.9|1.评论|click|payalbumdetail|center|tabs|comment|ept|ept": // 评论
                break;
            case "2.2.9|1.发表评论|click|payalbumdetail|float|round|comment|ept|ept": // 发表评论
                break;
            case "2.2.9|1.返回|click|payalbumdetail|nav|block|back|close|ept": // 返回
                break;
            case "2.2.9|1.免费试听|click|payalbumdetail|layout_footer|tabs|freetry|ept|pid,phid,busi": // 免费试听
                break;
            case "2.2.9|1.我的音频|click|payalbumdetail|layout_footer|tabs|mymusic|mymusic|pid,phid,busi": // 我的音频
                break;
            case "2.2.9|1.已购买|click|payalbumdetail|layout_footer|tabs|buyed|ept|pid,phid,busi": // 已购买
                break;
            case "2.2.9|1.购买|click|payalbumdetail|layout_footer|tabs|buy|msubmitorder|pid,phid,busi": // 购买
                break;
        }
        return stat;
    }
}
