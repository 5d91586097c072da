/*
 * Red-packet channel. Unlike the chat, command and music channels, it collects all prize items of
 * one payload into a single MsgInfo list and sends that list once. pub publishes a built message
 * to the topic set by sub.
 */
package com.belnoro.android.support.polling.channel;

import android.text.TextUtils;

import com.belnoro.android.support.polling.MqttManager;
import com.belnoro.android.support.polling.bean.MsgInfo;
import com.belnoro.android.support.polling.proto.AJMD_LC;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 红包频道,泛型T为List<MsgInfo>,只提供在线数据<br/>
 */
public class PackChannel extends BaseChannel<List<MsgInfo>> {

    /**
     * 发布消息
     */
    public void pub(AJMD_LC.MessageReqResp.Builder msg)  {
        // A null builder is ignored. Otherwise it is built, serialized and published to the topic
        // set by the last sub.
        if (msg == null) {
            return;
        }
        byte[] data = msg.build().toByteArray();
        MqttManager.getInstance().pub(mTopic, data);
    }

    /**
     * mqtt异步回调
     * 处理数据
     */
    @Override
    public void onAsyncMessageArrived(String topic, byte[] data) throws Exception {
        // Payloads for other topics are dropped, and so is every payload once mTopic is null.
        if (!TextUtils.equals(topic, mTopic)) {
            return;
        }
        // parseFrom throws on malformed bytes, and the exception goes to the caller.
        AJMD_LC.MessageReqResp resp = AJMD_LC.MessageReqResp.parseFrom(data);

        if (resp == null) {
            return;
        }

        List<MsgInfo> dataList = new ArrayList<>();
        if (resp.getCode() != null && resp.getCode().equals("0")) { //0表示返回是正常数据
            for (AJMD_LC.MessageReqResp.PollData pollData : resp.getListList()) {
                if (pollData == null) {
                    continue;
                }
                switch (pollData.getType()) {
                    // Only prize items that carry the prize field are collected, and other types
                    // are skipped.
                    case Msg_Type_Prize:
                        if (pollData.hasPrize()) {
                            dataList.add(new MsgInfo(pollData.getPrize()));
                        }
                        break;
                }
            }
            // Example: a payload with two prize items and one chat item sends one list of two. A
            // payload with no prize items sends nothing.
            if (dataList.size() > 0) {
                sendMessage(dataList);
            }
        }
    }
}
