/*
 * Click callbacks that chat item delegates call on a listener they receive in their constructor.
 */
package org.velbevik.module.liveroom.ui.adapter.Chat;

import com.example.ajhttp.retrofit.module.liveroom.bean.MPlugInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PlugData;

import org.velbevik.module.liveroom.model.bean.LcMsgInfo;

public interface OnChatClickListener {

    /**
     * userId comes from the message; the name is taken from its attached data.
     */
    void onClickPortrait(long userId, String name);

    void onClickMPlug(MPlugInfo info);

    void onClickPlug(PlugData info);

    void onClickImage(String imageUrl);

    void onLongClick(LcMsgInfo info);

}
