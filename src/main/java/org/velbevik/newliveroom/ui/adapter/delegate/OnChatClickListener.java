/*
 * Callbacks that the chat row delegates invoke when a user taps parts of a message. The delegates
 * hold the listener as optional and skip the call when it is null.
 */
package org.velbevik.newliveroom.ui.adapter.delegate;

import com.belnoro.android.support.polling.bean.MPlugInfo;
import com.belnoro.android.support.polling.bean.PlugData;

import org.velbevik.newliveroom.bean.LcMsgInfo;

public interface OnChatClickListener {

    void onClickSubject();

    void onClickPortrait(long userId, String nickName);

    void onClickAudioText(LcMsgInfo audioInfo);

    void onLongClick(LcMsgInfo lcMsgInfo);

    void onClickImage(String thumbImg);

    void onClickShare();

    void onClickPlug(PlugData plugInfo);

    void onClickMPlug(MPlugInfo mplugInfo);

    void onClickJump(String schema);

    void onClickNewsletter(String topicId);
}
