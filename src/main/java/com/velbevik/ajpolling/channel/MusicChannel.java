/*
 * Subscribes to a program's music topic and forwards only music entries that carry a music
 * payload. An entry must belong to this topic, come from a response with code "0", and have type
 * Msg_Type_Music with hasMusic set. The matching entries reach the listener on the main thread as
 * one list.
 */
package com.velbevik.ajpolling.channel;

import android.text.TextUtils;

import com.belnoro.android.support.polling.callback.OnChannelListener;
import com.belnoro.android.support.polling.proto.AJMD_LC;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel for the live-program music topic: hands on the music entries of a successful
 * response.
 */
public class MusicChannel extends BaseChannel<List<AJMD_LC.MessageReqResp.PollData>> {
    private static final String CHANNEL_PREFIX = "ajmd/program/music/";
    private static final String CHANNEL_VER = "/v1";

    @Override
    public boolean sub(String phId, OnChannelListener<List<AJMD_LC.MessageReqResp.PollData>> listener) {
        // Unlike chat and command, this topic has no "live" segment: phId "123" gives
        // "ajmd/program/music/123/v1".
        return super.sub(CHANNEL_PREFIX + phId + CHANNEL_VER, listener);
    }

    @Override
    public void onAsyncMessageArrived(String topic, byte[] bytes) throws Exception {
        // Messages for other topics on the shared connection are ignored.
        if (!TextUtils.equals(topic, mTopic)) {
            return;
        }
        AJMD_LC.MessageReqResp resp = AJMD_LC.MessageReqResp.parseFrom(bytes);
        // Any response code other than "0" drops the whole response.
        if (resp == null || !TextUtils.equals(resp.getCode(), "0")) {
            return;
        }
        List<AJMD_LC.MessageReqResp.PollData> list = new ArrayList<>();
        for (AJMD_LC.MessageReqResp.PollData pollData : resp.getListList()) {
            // Requires both the music type and a set music field.
            if (pollData != null && pollData.getType() == AJMD_LC.MessageReqResp.PollData.MsgType.Msg_Type_Music
                    && pollData.hasMusic()) {
                list.add(pollData);
            }
        }
        // No delivery happens when nothing matched.
        if (list.size() > 0) {
            sendMessage(list);
        }
    }
}
