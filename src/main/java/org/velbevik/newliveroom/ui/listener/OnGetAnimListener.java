/*
 * Callbacks that each take one LcMsgInfo, split into voice, gift, full and common-enter cases.
 */
package org.velbevik.newliveroom.ui.listener;

import org.velbevik.newliveroom.bean.LcMsgInfo;

public interface OnGetAnimListener {

    void onGetAnimVoice(LcMsgInfo msgInfo);

    void onGetAnimGift(LcMsgInfo msgInfo);

    void onGetAnimFull(LcMsgInfo msgInfo);

    void onCommonEnter(LcMsgInfo msgInfo);
}
