/*
 * Receives gift, full and voice animation events, each carrying the triggering LcMsgInfo.
 */
package org.velbevik.module.liveroom.model.listener;

import org.velbevik.module.liveroom.model.bean.LcMsgInfo;

public interface OnGetAnimListener {

    void onGetAnimGift(LcMsgInfo lcMsgInfo);

    void onGetAnimFull(LcMsgInfo lcMsgInfo);

    void onGetAnimVoice(LcMsgInfo lcMsgInfo);
}
