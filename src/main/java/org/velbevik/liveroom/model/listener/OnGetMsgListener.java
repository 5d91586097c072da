package org.velbevik.liveroom.model.listener;

import java.util.ArrayList;

import org.velbevik.newliveroom.bean.LcMsgInfo;

/**
 * 获取弹幕的列表（实体）.
 */
public interface OnGetMsgListener {
    /**
     * 获取弹幕的列表（实体）.
     *
     * @param damuList   弹幕实体列表
     */
    public void onGetMsgs(ArrayList<LcMsgInfo> damuList);
}
