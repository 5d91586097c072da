/*
 * Receives live-room events: red-pack show and hide, live start and stop, history and live
 * messages, shop settings, mute toggles, the need to end the live, live info, message deletion,
 * font-size changes and music recognition. ILiveRoom.Callback extends it.
 */
package org.velbevik.liveroom.model;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.MShopLiveSettingBean;
import com.belnoro.android.support.polling.bean.PackInfo;

import java.util.ArrayList;

import org.velbevik.newliveroom.bean.LcMsgInfo;

public interface LiveRoomCallback {
    void onShowPack(PackInfo packInfo);

    void onHidePack();

    void onStartLive();

    void onStopLive();

    void onGetHistoryMessage(ArrayList<LcMsgInfo> items);

    void onGetLiveMessage(final ArrayList<LcMsgInfo> items);

    void getMShopSetting(MShopLiveSettingBean bean);

    void onToggleMuteLive(final boolean isMute);

    void onNeedEndLive();

    void onGetLiveInfo(LiveInfo item);

    void onDelMsg(long msgId);

    void onFontSizeTypeChanged(int type);

    public void onShowMusicDiscern(String musicName);

    public void onHideMusicDiscern();
}
