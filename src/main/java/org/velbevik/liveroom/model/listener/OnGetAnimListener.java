/*
 * Callback contract through which a listener receives LcMsgInfo messages, split into four separate
 * events.
 */
package org.velbevik.liveroom.model.listener;

import org.velbevik.liveroom.model.localbean.LcMsgInfo;

public interface OnGetAnimListener {
    public void onGetAnimFull(LcMsgInfo info);

    public void onGetAnimGift(LcMsgInfo info);

    public void onGetAnimVoice(LcMsgInfo info);

    public void onCommonEnter(LcMsgInfo info);
}
