/*
 * Builds the extra parameter map for a live-room statistics event, chosen by the control name
 * passed to getParam2. Each matched case reads the program id, phid and the live info's subject
 * and content from the ILiveRoomImpl singleton. The play-bar drag case also adds the current
 * playback time taken from RadioManager.
 */
package org.velbevik.module.liveroom.stat;

import com.velbevik.ajstatistics.halfauto.BaseStat;
import com.belnoro.radio.RadioManager;
import com.dalvofen.ajframe.utils.TimeUtils;

import java.util.HashMap;

import org.velbevik.module.liveroom.model.ILiveRoomImpl;

/**
 * Extends BaseStat and overrides getParam2 alone; the returned map is built fresh on every call,
 * so callers may change it freely.
 */
public class LiveRoomStat extends BaseStat {
    @Override
    public HashMap<String, Object> getParam2(String ctrlName) {
        HashMap<String, Object> param = new HashMap<>();

        switch (ctrlName) {

            case "2.1.2|1.返回|cli|live|nav|block|back|close|phid,topic,content":
            case "2.1.2|1.更多|cli|live|nav|block|more|toolpop|phid,topic,content":
            case "2.1.3|3.换肤功能|cli|live|toolpop|list|changeskin|changeskin|phid,topic,content":
            case "2.1.2|1.榜单|cli|live|second|bar|order|orderpop|phid,topic,content":
            case "2.1.3|抢礼包|cli|live|right|block|grab|grabpop|phid,topic,content":
            case "2.1.3|1.米店入口|cli|live|right|block|mstore|mstore|phid,topic,content":
            case "2.1.3|抢礼包|cli|live|right|block|mihead|milist|phid,topic,content":
            case "2.1.3|1.说舍么|cli|live|foot|bar|say|keyboard|phid,topic,content":
            case "2.1.3|1.送礼物|cli|live|foot|bar|gift|giftpop|phid,topic,content":
            case "2.1.3|1打赏|cli|live|foot|bar|pay|paypop|phid,topic,content":
            case "2.1.3|1.福利|cli|live|foot|bar|bonus|bonuspop|phid,topic,content":
            case "2.1.3|1.合麦|cli|live|foot|bar|mi|mipop|phid,topic,content":
            case "2.1.3|1.工具|cli|live|foot|bar|tool|toolpop|phid,topic,content":
            case "2.1.3|1.发礼包|cli|live|foot|bar|pack|packpop|phid,topic,content":
            // All fifteen labels in this group share one payload of pid, phid, topic and content.
            case "2.1.3|1.禁音|cli|live|foot|bar|mute|ept|phid,topic,content": {
                param.put("pid", ILiveRoomImpl.getInstance().getProgramId());
                param.put("phid", ILiveRoomImpl.getInstance().getPhId());
                // A null subject or content is stored as the string ept, so the topic and content
                // keys never map to null.
                param.put("topic", ILiveRoomImpl.getInstance().getLiveInfo().subject == null ? "ept" : ILiveRoomImpl.getInstance().getLiveInfo().subject);
                param.put("content", ILiveRoomImpl.getInstance().getLiveInfo().content == null ? "ept" : ILiveRoomImpl.getInstance().getLiveInfo().content);
                break;
            }

            // Play and stop share one payload, which carries pid and phid as the first group does.
            case "2.1.2|1.播放按钮|cli|live|second|bar|play|ept|pid ,topic,content,phid":
            case "2.1.2|1.播放按钮|cli|live|second|bar|stop|ept|pid ,topic,content,phid": {
                param.put("pid", ILiveRoomImpl.getInstance().getProgramId());
                param.put("phid", ILiveRoomImpl.getInstance().getPhId());
                param.put("topic", ILiveRoomImpl.getInstance().getLiveInfo().subject == null ? "ept" : ILiveRoomImpl.getInstance().getLiveInfo().subject);
                param.put("content", ILiveRoomImpl.getInstance().getLiveInfo().content == null ? "ept" : ILiveRoomImpl.getInstance().getLiveInfo().content);
                break;
            }

            // The drag case adds a time value made by passing RadioManager's current time through
            // TimeUtils.parsePlayTime, so it shows where playback stands when the event is built.
            case "2.1.2|1.播放条|drag|live|second|bar|playbar|ept|pid ,topic,content,time,phid": {
                param.put("pid", ILiveRoomImpl.getInstance().getProgramId());
                param.put("time", TimeUtils.parsePlayTime(RadioManager.getInstance().getCurrentTime()));
                param.put("phid", ILiveRoomImpl.getInstance().getPhId());
                param.put("topic", ILiveRoomImpl.getInstance().getLiveInfo().subject == null ? "ept" : ILiveRoomImpl.getInstance().getLiveInfo().subject);
                param.put("content", ILiveRoomImpl.getInstance().getLiveInfo().content == null ? "ept" : ILiveRoomImpl.getInstance().getLiveInfo().content);
                break;
            }
        }
        return param;
    }
}
