/*
 * Command channel that parses each MQTT payload for its topic. When the code is "0", it sends
 * every command item to the listener as its own one-element MsgInfo list through the base handler.
 * It adds no state of its own and has no publish method.
 */
package com.belnoro.android.support.polling.channel;

import android.text.TextUtils;

import com.belnoro.android.support.polling.bean.MsgInfo;
import com.belnoro.android.support.polling.proto.AJMD_LC;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 指令频道,泛型T为List<MsgInfo>,只提供在线数据<br/>
 */
public class CmdChannel extends BaseChannel<List<MsgInfo>> {

    @Override
    public void onAsyncMessageArrived(String topic, byte[] data) throws Exception {
        // Payloads for other topics are dropped, and so is every payload once mTopic is null.
        if (!TextUtils.equals(topic, mTopic)) {
            return;
        }
        AJMD_LC.MessageReqResp resp = AJMD_LC.MessageReqResp.parseFrom(data);
        if (resp == null) {
            return;
        }
        List<MsgInfo> dataList = new ArrayList<>();
        // A null code or any code other than "0" drops the payload, and parse errors propagate as
        // exceptions.
        if (resp.getCode() != null && resp.getCode().equals("0")) {
            for (AJMD_LC.MessageReqResp.PollData pollData : resp.getListList()) {
                if (pollData == null) {
                    continue;
                }
                // Only command items that carry a cmd field are delivered. Example: two commands
                // in one payload give two separate deliveries.
                switch (pollData.getType()) {
                    case Msg_Type_Command:
                        if (pollData.hasCmd()) {
                            // Each command is sent alone in a fresh list, one delivery
                            // per command.
                            dataList = new ArrayList<>();
                            dataList.add(new MsgInfo(pollData.getCmd()));
                            sendMessage(dataList);
                        }
                        break;
                }
            }
        }
    }
}
