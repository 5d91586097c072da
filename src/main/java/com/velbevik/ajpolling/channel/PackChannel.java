/*
 * Subscribes to a per-program pack topic, publishes protobuf MessageReqResp requests, and turns
 * incoming messages into listener callbacks. An incoming message is decoded only when its topic
 * equals mTopic. For a response with code "0", only prize-type entries that carry a prize are
 * kept, and they reach listeners as one list through sendMessage.
 */
package com.velbevik.ajpolling.channel;

import com.velbevik.ajpolling.AjPollingManager;
import com.belnoro.android.support.polling.callback.OnChannelListener;
import com.belnoro.android.support.polling.proto.AJMD_LC;
import com.dalvofen.ajframe.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PackChannel extends BaseChannel<List<AJMD_LC.MessageReqResp.PollData>> {
    private static final String CHANNEL_PREFIX = "ajmd/program/live/pack/";
    private static final String CHANNEL_VER = "/v1";

    /**
     * Builds the topic from the program id and passes it to the base subscription; for example,
     * phId 42 gives ajmd/program/live/pack/42/v1.
     */
    public boolean sub(long phId, OnChannelListener<List<AJMD_LC.MessageReqResp.PollData>> listener) {

        return super.sub(CHANNEL_PREFIX + phId + CHANNEL_VER, listener);
    }

    /**
     * A null builder is ignored; otherwise the built message is serialized and sent to mTopic, the
     * same field that incoming topics are matched against.
     */
    public void pub(AJMD_LC.MessageReqResp.Builder builder) {
        if (builder != null) {
            byte[] bytes = builder.build().toByteArray();
            AjPollingManager.getInstance().pub(mTopic, bytes);
        }
    }

    @Override
    public void onAsyncMessageArrived(String topic, byte[] bytes) throws Exception {
        if (StringUtils.equals(topic, mTopic)) {
            AJMD_LC.MessageReqResp resp = AJMD_LC.MessageReqResp.parseFrom(bytes);
            if (resp != null) {
                List<AJMD_LC.MessageReqResp.PollData> prizeList = new ArrayList<>();
                // Any other code, including a missing one, drops the whole response without
                // notifying the listener.
                if(resp.getCode() != null && resp.getCode().equals("0")){
                    List<AJMD_LC.MessageReqResp.PollData> list = resp.getListList();
                    for (AJMD_LC.MessageReqResp.PollData pollData : list) {
                        if (pollData != null) {
                            switch (pollData.getType()) {
                                case Msg_Type_Prize://抽奖
                                    if (pollData.hasPrize()) {
                                        prizeList.add(pollData);
                                    }
                                    break;
                            }
                        }
                    }
                    // Listeners are not called when a response holds no prize entries.
                    if (prizeList.size() > 0) {
                        sendMessage(prizeList);
                    }
                }
            }
        }
    }
}
