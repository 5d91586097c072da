/*
 * Operations the player screen uses to drive its comment overlay: entering and leaving the screen,
 * show and hide, pause and resume, seeking, adding received messages, sending the user's own
 * message, and clearing.
 */
package org.velbevik.module.player.presenter;

import java.util.List;

import org.velbevik.base.BasePresenter;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;

public interface IDanmuPresenter extends BasePresenter{
	void pauseDanmu();
	void resumeDanmu();
	void showDanmu();
	void hideDanmu();
	void enter();
	void leave();
	void seek(long time);
	void addDanmu(LcMsgInfo danmu);
	void addDanmu(List<LcMsgInfo> danmuList);
	void sendDanmu(LcMsgInfo danmu);
	void clear();
}
