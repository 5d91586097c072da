/*
 * Subscribes to a program's chat topic and turns each matching payload into a filtered list of
 * entries. Entries are kept only when the response code is "0", the type is chat, gift, plug, pack
 * or goods-plug, and the payload field for that type is set. Non-empty lists go to the listener on
 * the main thread. pub sends a built request to the same topic, so sub has to succeed first.
 */
package com.velbevik.ajpolling.channel;

import android.text.TextUtils;

import com.velbevik.ajpolling.AjPollingManager;
import com.belnoro.android.support.polling.callback.OnChannelListener;
import com.belnoro.android.support.polling.proto.AJMD_LC;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel for the live-program chat topic: hands on the chat, gift, plug, pack and goods-plug
 * entries of a successful response.
 */
public class ChatChannel extends BaseChannel<List<AJMD_LC.MessageReqResp.PollData>> {
    private static final String CHANNEL_PREFIX = "ajmd/program/live/chat/";
    private static final String CHANNEL_VER = "/v1";

    @Override
    public boolean sub(String phId, OnChannelListener<List<AJMD_LC.MessageReqResp.PollData>> listener) {
        // Builds the full topic from the program id; for example, phId "123" becomes
        // "ajmd/program/live/chat/123/v1".
        return super.sub(CHANNEL_PREFIX + phId + CHANNEL_VER, listener);
    }

    public void pub(AJMD_LC.MessageReqResp.Builder builder) {
        if (builder != null) {
            // Publishes to the topic that sub stored; the builder is built and serialized right
            // here.
            AjPollingManager.getInstance().pub(mTopic, builder.build().toByteArray());
        }
    }

    @Override
    public void onAsyncMessageArrived(String topic, byte[] bytes) throws Exception {
        // The shared connection delivers every topic's messages to every callback, so other topics
        // are skipped.
        if (!TextUtils.equals(topic, mTopic)) {
            return;
        }
        // A parse failure throws out of this method, as its throws clause allows.
        AJMD_LC.MessageReqResp resp = AJMD_LC.MessageReqResp.parseFrom(bytes);
        // Only code "0" counts as success; any other code drops the whole response.
        if (resp == null || !TextUtils.equals(resp.getCode(), "0")) {
            return;
        }
        List<AJMD_LC.MessageReqResp.PollData> list = new ArrayList<>();
        for (AJMD_LC.MessageReqResp.PollData pollData : resp.getListList()) {
            if (pollData == null) {
                continue;
            }
            // An entry is kept only when the payload field for its type is present. For example, a
            // chat-type entry without a chat body is dropped. Unlisted types fall through to
            // default and are ignored.
            switch (pollData.getType()) {
                case Msg_Type_Chat:
                    if (pollData.hasChat()) {
                        list.add(pollData);
                    }
                    break;
                case Msg_Type_Gift:
                    if (pollData.hasGift()) {
                        list.add(pollData);
                    }
                    break;
                case Msg_Type_Plug:
                    if (pollData.hasPlug()) {
                        list.add(pollData);
                    }
                    break;
                case Msg_Type_Pack:
                    if (pollData.hasPack()) {
                        list.add(pollData);
                    }
                    break;
                case Msg_Type_MPlug:
                    if (pollData.hasMplug()) {
                        list.add(pollData);
                    }
                    break;
                default:
                    break;
            }
        }
        // A response with no usable entries sends nothing, so the listener never receives an empty
        // list.
        if (list.size() > 0) {
            sendMessage(list);
        }
    }
}
