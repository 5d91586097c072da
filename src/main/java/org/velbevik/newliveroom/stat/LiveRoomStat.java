/*
 * Maps a live-room tracking action name to a '|'-separated click-tracking descriptor, overriding
 * getParam2 from BaseStat. Each call creates a new HashMap and picks the descriptor with a String
 * switch over TrackingLiveRoomTag constants.
 */
package org.velbevik.newliveroom.stat;

import com.belnoro.android.base.stat.halfauto.BaseStat;

import java.util.HashMap;

public class LiveRoomStat extends BaseStat {
    @Override
    public HashMap<String, Object> getParam2(String action) {
        HashMap<String, Object> params = new HashMap<>();
        // Stays null for any action that no case matches.
        String spm_c = null;

        // A String switch compares with equals, so each TrackingLiveRoomTag value must be a
        // compile-time constant, and a null action throws NullPointerException.
        switch (action) {
            // LiveLandcast 横屏直播间点击
            case TrackingLiveRoomTag.CLICK_LIVELANDCAST_BACK:
                // Fields run in this order: a dotted section number, a label, the interaction kind
                // (cli for clicks), position and target fields, and last a comma-separated list of
                // names such as phid,tid.
                spm_c = "2.1.2|1.返回|cli|live|nav|block|back|close|phid,tid";
                break;
            case TrackingLiveRoomTag.CLICK_LIVELANDCAST_PLAY:
                spm_c = "2.1.2|1.播放按钮|cli|live|second|bar|play|ept|pid,tid,phid";
                break;
            case TrackingLiveRoomTag.CLICK_LIVELANDCAST_STOP:
                spm_c = "2.1.2|1.播放按钮|cli|live|second|bar|stop|ept|pid ,tid,phid";
                break;
            case TrackingLiveRoomTag.DRAG_LIVELANDCAST_SEEKBAR:
                // The seek bar is the only drag interaction, and the only entry whose last field
                // also lists time.
                spm_c = "2.1.2|1.播放条|drag|live|second|bar|playbar|ept|pid ,tid,time,phid";
                break;
            case TrackingLiveRoomTag.CLICK_LIVELANDCAST_ORDER:
                spm_c = "2.1.2|1.榜单|cli|live|second|bar|order|orderpop|phid,tid";
                break;
            case TrackingLiveRoomTag.CLICK_LIVELANDCAST_MORE:
                spm_c = "2.1.2|1.更多|cli|live|nav|block|more|toolpop|phid,tid";
                break;
            // Both favorite entries use section 2.4.2 and list only pid in the last field.
            case TrackingLiveRoomTag.DIALOG_LIVEROOM_FAVORITE_PROGRAM:
                spm_c = "2.4.2|直播间弹窗关注埋点|cli|ctl|liveroom|dialog|favoriteProgram|ept|pid";
                break;
            case TrackingLiveRoomTag.HEADER_LIVEROOM_FAVORITE_PROGRAM:
                spm_c = "2.4.2|直播间头部关注埋点|cli|ctl|liveroom|header|favoriteProgram|ept|pid";
                break;
            // LiveLandcast 竖直屏直播间点击
            case TrackingLiveRoomTag.CLICK_LIVEVERTICAL_BONUS:
                spm_c = "2.1.3|1.福利|cli|live|foot|bar|bonus|bonuspop|phid,tid";
                break;
            case TrackingLiveRoomTag.CLICK_LIVEVERTICAL_TOOL:
                spm_c = "2.1.3|1.工具|cli|live|foot|bar|tool|toolpop|phid,tid";
                break;
            case TrackingLiveRoomTag.CLICK_LIVEVERTICAL_DALIANG:
                spm_c = "2.1.3|1打赏|cli|live|foot|bar|pay|paypop|phid,tid";
                break;
            case TrackingLiveRoomTag.CLICK_LIVEVERTICAL_SAYSOMETHING:
                spm_c = "2.1.3|1.说舍么|cli|live|foot|bar|say|keyboard|phid,tid";
                break;
            case TrackingLiveRoomTag.CLICK_LIVEVERTICAL_HEGE:
                spm_c = "2.1.3|1.合麦|cli|live|foot|bar|mi|mipop|phid,tid";
                break;
            case TrackingLiveRoomTag.CLICK_LIVEVERTICAL_PUSH_PACKET:
                spm_c = "2.1.3|1.发礼包|cli|live|foot|bar|pack|packpop|phid,tid";
                break;
            case TrackingLiveRoomTag.CLICK_LIVEVERTICAL_GET_PACKET:
                spm_c = "2.1.3|抢礼包|cli|live|right|block|grab|grabpop|phid,tid";
                break;
            case TrackingLiveRoomTag.CLICK_LIVEVERTICAL_GIFT:
                spm_c = "2.1.3|1.送礼物|cli|live|foot|bar|gift|giftpop|phid,tid";
                break;
            case TrackingLiveRoomTag.CLICK_LIVEVERTICAL_MINISHOP:
                spm_c = "2.1.3|1.米店入口|cli|live|right|block|mstore|mstore|phid,tid";
                break;
            case TrackingLiveRoomTag.CLICK_LIVEVERTICAL_MINILIST:
                spm_c = "2.1.3|抢礼包|cli|live|right|block|mihead|milist|phid,tid";
                break;
            // This tag has no CLICK_ prefix, yet its descriptor still records a cli interaction.
            case TrackingLiveRoomTag.LIVEVERTICAL_MUTE:
		        spm_c = "2.1.3|1.禁音|cli|live|foot|bar|mute|ept|phid,tid";
		        break;
            case TrackingLiveRoomTag.CLICK_LIVEVERTICAL_CHANGESKIN:
                spm_c = "2.1.3|3.换肤功能|cli|live|toolpop|list|changeskin|changeskin|phid,tid";
                break;
        }

        return params;
    }

}
