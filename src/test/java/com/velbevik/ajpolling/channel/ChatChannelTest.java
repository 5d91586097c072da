/*
 * Feeds ChatChannel payloads built with LiveMessages for two rooms' topics, runs the main looper,
 * and checks what its listener got. A second test builds a MessageReqResp by hand, turns it into
 * bytes, parses it back and checks that the chat fields survive.
 */
package com.velbevik.ajpolling.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnoro.android.support.polling.callback.OnChannelListener;
import com.belnoro.android.support.polling.proto.AJMD_LC;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velbevik.LiveMessages;

/**
 * The older live room's chat channel: it hands on, on the main thread, the chat entries of its
 * own room's topic only, and the chat it publishes reads back as sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatChannelTest {

    @Test
    public void handsOnOnlyItsRoomsChat() throws Exception {
        final List<List<AJMD_LC.MessageReqResp.PollData>> arrived = new ArrayList<>();
        ChatChannel channel = new ChatChannel();
        // The room is given as the string "42", while the topics below are built from the number
        // 42, so the listener is expected to see only that topic's items.
        channel.sub("42", new OnChannelListener<List<AJMD_LC.MessageReqResp.PollData>>() {
            @Override
            public void onMsgArrived(List<AJMD_LC.MessageReqResp.PollData> list) {
                arrived.add(list);
            }
        });

        // This message is on room 7's topic, so nothing from it should reach the listener.
        channel.onAsyncMessageArrived(LiveMessages.chatTopic(7),
                LiveMessages.message(LiveMessages.chat(1, "c", "another room", "ann", "")));
        // One message carries both a chat item and a command item. Only the chat item is expected
        // in the list handed on.
        channel.onAsyncMessageArrived(LiveMessages.chatTopic(42),
                LiveMessages.message(LiveMessages.chat(2, "c", "hello", "bob", ""),
                        LiveMessages.command(3, "c", "startLive", 9, "host", "")));
        // Delivery is expected on the main thread, so the queued tasks are run here before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // One delivery, for room 42's message, whose list holds one item, because the command item
        // is left out.
        assertEquals(1, arrived.size());
        assertEquals(1, arrived.get(0).size());
        assertEquals("hello", arrived.get(0).get(0).getChat().getM());
        assertEquals("bob", arrived.get(0).get(0).getChat().getUsername());
    }

    @Test
    public void aBuiltChatReadsBack() throws Exception {
        AJMD_LC.MessageReqResp.Builder builder = AJMD_LC.MessageReqResp.newBuilder();
        builder.addList(AJMD_LC.MessageReqResp.PollData.newBuilder()
                .setType(AJMD_LC.MessageReqResp.PollData.MsgType.Msg_Type_Chat)
                .setChat(AJMD_LC.MessageReqResp.PollData.Chat.newBuilder().setM("hi").setUsername("me").setI(1000).build())
                .build());
        builder.setCode("0");

        // Parsing the serialised bytes checks the wire encoding as well as the builder.
        AJMD_LC.MessageReqResp resp = AJMD_LC.MessageReqResp.parseFrom(builder.build().toByteArray());

        assertEquals("0", resp.getCode());
        AJMD_LC.MessageReqResp.PollData item = resp.getListList().get(0);
        assertEquals(AJMD_LC.MessageReqResp.PollData.MsgType.Msg_Type_Chat, item.getType());
        assertEquals("hi", item.getChat().getM());
        assertEquals(1000, item.getChat().getI());
    }
}
