/*
 * A listener contract with no behaviour of its own. An implementer receives live-room events as
 * typed arguments: command, pack, live-info and status objects, message lists, ids, and integer or
 * boolean state values.
 */
package org.velbevik.module.liveroom.model;

import com.example.ajhttp.retrofit.module.liveroom.bean.CmdInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.liveroom.bean.PackInfo;

import java.util.ArrayList;

import org.velbevik.module.liveroom.model.bean.LcMsgInfo;

public interface LiveRoomCallback {
	public void onLMCommand(CmdInfo cmdInfo);
	public void onShowMusicDiscern(String result);
	public void onHideMusicDiscern();
	public void onShowPack(PackInfo packInfo);
	public void onHidePack();
	public void onNeedEndLive();
	public void onGetLiveInfo(LiveInfo info);
	public void onDelMsg(long emid);
	public void onMuted(int muteState, boolean isSpeakOff);
	/**
	 * Both status methods receive the same LiveStatus type that LiveRoomCall.check delivers.
	 */
	public void onCheckLiveStatus(LiveStatus obj);
	public void onMainCheckLiveStatus(LiveStatus obj);
	/**
	 * Both message methods receive lists of LcMsgInfo, the same type that LiveRoomCall's paging
	 * methods build.
	 */
	public void onGetHistoryMessage(ArrayList<LcMsgInfo> list);
	public void onGetLiveMessage(ArrayList<LcMsgInfo> list);
	public void onToggleMuteLive(boolean mute);
	public void onError(int errorCode);
	public void onConnected();
	public void onJoined(int userId, int userType);
	public void onStartLive();
	public void onStopLive();
	public void onFontSizeTypeChanged(int type);
	public void onReady();
}
