/*
 * Music player channel. pub sends a built message to the subscribed topic. onAsyncMessageArrived
 * turns each music item of a payload with code "0" into a one-element MsgInfo list sent to the
 * listener. The topic, the listener and the delivery through the looper all come from BaseChannel.
 */
package com.belnoro.android.support.polling.channel;

import android.text.TextUtils;

import com.belnoro.android.support.polling.MqttManager;
import com.belnoro.android.support.polling.bean.MsgInfo;
import com.belnoro.android.support.polling.proto.AJMD_LC;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:音乐播放器频道,展示音乐播放器数据,泛型T为List<MsgInfo>,只提供在线数据<br/>
 */
public class MusicChannel extends BaseChannel<List<MsgInfo>> {

    /**
     * 发布消息
     */
    public void pub(AJMD_LC.MessageReqResp.Builder msg)  {
        // A null builder is ignored. Otherwise it is built, serialized and published.
        if (msg == null) {
            return;
        }
        byte[] data = msg.build().toByteArray();
        // Publishes to the topic set by the last sub, so sub must come first.
        MqttManager.getInstance().pub(mTopic, data);
    }

    /**
     * Mqtt异步回调
     * 处理数据
     */
    @Override
    public void onAsyncMessageArrived(String topic, byte[] data) throws Exception {
        // Payloads for any other topic are dropped.
        if (!TextUtils.equals(topic, mTopic)) {
            return;
        }
        // parseFrom throws on malformed bytes, and the exception goes to the caller.
        AJMD_LC.MessageReqResp resp = AJMD_LC.MessageReqResp.parseFrom(data);
        if (resp == null) {
            return;
        }
        List<MsgInfo> dataList = new ArrayList<>();
        // Only code "0" is processed; a null code or any other code drops the payload.
        if (resp.getCode() != null && resp.getCode().equals("0")) {
            for (AJMD_LC.MessageReqResp.PollData pollData : resp.getListList()) {
                if (pollData == null) {
                    continue;
                }
                // Items of other types, and music items without the music field, are skipped.
                // Example: a payload with three music items gives three separate deliveries.
                switch (pollData.getType()) {
                    case Msg_Type_Music:
                        if (pollData.hasMusic()) {
                            // Each music item is delivered in its own message, in a fresh list.
                            dataList = new ArrayList<>();
                            dataList.add(new MsgInfo(pollData.getMusic()));
                            sendMessage(dataList);
                        }
                        break;
                }
            }
        }
    }

}
