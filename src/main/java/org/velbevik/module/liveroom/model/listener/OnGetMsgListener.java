/*
 * Callback that receives a batch of LcMsgInfo messages as one ArrayList.
 */
package org.velbevik.module.liveroom.model.listener;

import java.util.ArrayList;

import org.velbevik.module.liveroom.model.bean.LcMsgInfo;

public interface OnGetMsgListener {
    void onGetMsgs(ArrayList<LcMsgInfo> lcMsgInfoArrayList);
}
