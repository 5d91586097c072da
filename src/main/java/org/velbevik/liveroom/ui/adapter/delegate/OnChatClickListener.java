/*
 * Callbacks from chat rows to the screen that hosts the list. The delegates here call
 * onClickPortrait, onClickPlug and onClickJump; the remaining callbacks are not invoked by these
 * delegates.
 */
package org.velbevik.liveroom.ui.adapter.delegate;

import com.belnoro.android.support.polling.bean.MPlugInfo;
import com.belnoro.android.support.polling.bean.PlugData;

import org.velbevik.liveroom.model.localbean.LcMsgInfo;

public interface OnChatClickListener {

    void onClickPortrait(long userId, String userName);

    void onClickJump(String url);

    void onLongClick(LcMsgInfo lcMsgInfo);

    void onClickAudioText(LcMsgInfo lcMsgInfo);

    void onClickImage(String imgPath);

    void onClickShare();

    void onClickSubject();

    void onClickPlug(PlugData plugData);

    void onClickMPlug(MPlugInfo mPlugInfo);
}
