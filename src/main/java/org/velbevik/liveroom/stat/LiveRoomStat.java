/*
 * Builds the parameter map for a live-room statistics point. The caller passes the point's full
 * key string, and a switch picks which live-room values go into a fresh map. The values are read
 * at call time from the ILiveRoomImpl singleton: program id, phid and the live info's topicId. For
 * the drag point, the map also gets the media player's current play time, formatted by TimeUtils.
 */
package org.velbevik.liveroom.stat;

import com.belnoro.android.base.stat.halfauto.BaseStat;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.media.player.MediaManager;

import java.util.HashMap;

import org.velbevik.liveroom.model.ILiveRoomImpl;

/**
 * 直播间统计
 */
public class LiveRoomStat extends BaseStat {

    /**
     * 重写拿集合这个方法
     *
     * @return 返回map 装配统计的参数
     */
    @Override
    public HashMap<String, Object> getParam2(String sepcPoint) {

        HashMap<String, Object> paramMap = new HashMap<>();
        // A String switch matches by equals, so a key differs if one character, escape or space
        // differs. A null sepcPoint throws NullPointerException here instead of returning an empty
        // map.
        switch (sepcPoint) {
            // These points send phid and tid, as their keys list, and pid as well.
            case "2.1.2|1.\u8fd4\u56de|cli|live|nav|block|back|close|phid,tid":    //返回
            case "2.1.2|1.\u66f4\u591a|cli|live|nav|block|more|toolpop|phid,tid":    //更多
            case "2.1.3|3.\u6362\u80a4\u529f\u80fd|cli|live|toolpop|list|changeskin|changeskin|phid,tid": //换肤功能
            case "2.1.2|1.\u699c\u5355|cli|live|second|bar|order|orderpop|phid,tid": //榜单
            case "2.1.3|\u62a2\u793c\u5305|cli|live|right|block|grab|grabpop|phid,tid": //抢礼包
            case "2.1.3|1.\u7c73\u5e97\u5165\u53e3|cli|live|right|block|mstore|mstore|phid,tid": //米店入口
            case "2.1.3|\u62a2\u793c\u5305|cli|live|right|block|mihead|milist|phid,tid": //连麦列表
            case "2.1.3|1.\u8bf4\u820d\u4e48|cli|live|foot|bar|say|keyboard|phid,tid": //说话
            case "2.1.3|1.\u9001\u793c\u7269|cli|live|foot|bar|gift|giftpop|phid,tid": //礼物
            case "2.1.3|1\u6253\u8d4f|cli|live|foot|bar|pay|paypop|phid,tid": //打赏
            case "2.1.3|1.\u798f\u5229|cli|live|foot|bar|bonus|bonuspop|phid,tid": //福利
            case "2.1.3|1.\u5408\u9ea6|cli|live|foot|bar|mi|mipop|phid,tid": //合麦
            case "2.1.3|1.\u5de5\u5177|cli|live|foot|bar|tool|toolpop|phid,tid": //工具
            case "2.1.3|1.\u53d1\u793c\u5305|cli|live|foot|bar|pack|packpop|phid,tid": //发礼包
            case "2.1.3|1.\u7981\u97f3|cli|live|foot|bar|mute|ept|phid,tid": //禁音
                // Every key in this group gets the same three values. The values are looked up
                // again on each call, so they reflect whatever room ILiveRoomImpl holds at the
                // moment of the event.
                paramMap.put("pid", ILiveRoomImpl.getInstance().getProgramId());
                paramMap.put("phid", ILiveRoomImpl.getInstance().getPhId());
                paramMap.put("tid", ILiveRoomImpl.getInstance().getLiveInfo().topicId);
                break;
            // The play and stop points put the same keys as the group above. A HashMap keeps no
            // order, so the order of names in the key's last segment does not matter.
            case "2.1.2|1.\u64ad\u653e\u6309\u94ae|cli|live|second|bar|play|ept|pid,tid,phid":  //播放暂停按钮 播放
            case "2.1.2|1.\u64ad\u653e\u6309\u94ae|cli|live|second|bar|stop|ept|pid ,tid,phid": //播放暂停按钮 暂停
                paramMap.put("pid", ILiveRoomImpl.getInstance().getProgramId());
                paramMap.put("phid", ILiveRoomImpl.getInstance().getPhId());
                paramMap.put("tid", ILiveRoomImpl.getInstance().getLiveInfo().topicId);
                break;
            case "2.1.2|1.\u64ad\u653e\u6761|drag|live|second|bar|playbar|ept|pid ,tid,time,phid":  //播放条
                paramMap.put("pid", ILiveRoomImpl.getInstance().getProgramId());
                // The play time comes from the shared media status at the moment of the drag
                // event. It is converted with parsePlayTimeBySecond before it is stored.
                paramMap.put("time",
                        TimeUtils.parsePlayTimeBySecond(MediaManager.sharedInstance().getMediaContext().mediaStatus.time));
                paramMap.put("phid", ILiveRoomImpl.getInstance().getPhId());
                paramMap.put("tid", ILiveRoomImpl.getInstance().getLiveInfo().topicId);
                break;
            // The two follow-button points carry only the program id, with no phid or topic id.
            case "2.4.2|\u76f4\u64ad\u95f4\u5f39\u7a97\u5173\u6ce8\u57cb\u70b9|cli|ctl|liveroom|dialog|favoriteProgram|ept|pid"://弹窗关注按钮
            case "2.4.2|\u76f4\u64ad\u95f4\u5934\u90e8\u5173\u6ce8\u57cb\u70b9|cli|ctl|liveroom|header|favoriteProgram|ept|pid"://头部关注按钮
                paramMap.put("pid", ILiveRoomImpl.getInstance().getProgramId());
                break;
        }
        // A point that matches no case returns the new empty map, never null.
        return paramMap;
    }
}
