/*
 * Drives the live-room path end to end. A broker from MqttBroker is started before each test, and
 * MqttManager is opened against it. ChatChannel and CmdChannel subscribe to a room's chat and
 * command topics, and protobuf messages published there must reach each OnChannelListener decoded
 * into MsgInfo. Delivery lands on the main looper, so the tests pump it through idleUntil rather
 * than asserting right after a publish. The last test stops the broker first to check the failure
 * callback and the delay before the retry.
 */
package com.belnoro.android.support.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.protobuf.CodedOutputStream;

import com.belnoro.android.support.polling.bean.MsgInfo;
import com.belnoro.android.support.polling.bean.MsgType;
import com.belnoro.android.support.polling.callback.OnChannelListener;
import com.belnoro.android.support.polling.channel.ChatChannel;
import com.belnoro.android.support.polling.channel.CmdChannel;
import com.belnoro.android.support.polling.proto.AJMD_LC;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velbevik.LiveMessages;
import org.velbevik.MqttBroker;

/**
 * A live room's channels subscribe through MqttManager and AjMqtt (its library the libmqtt
 * stand-in) to the run's broker, at the address the router gives the app's broker; what the
 * broker publishes on the room's topics arrives decoded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MqttManagerTest {
    /**
     * Room id from which LiveMessages builds the chat and command topics.
     */
    private static final long PH_ID = 3001;
    /**
     * Written by listener callbacks and read by the asserts; copy-on-write lists let both happen
     * without locking.
     */
    private final List<MsgInfo> chat = new CopyOnWriteArrayList<>();
    private final List<MsgInfo> commands = new CopyOnWriteArrayList<>();

    /**
     * The broker is up before open is called, so the manager has something to reach at the address
     * it is given along with the id string.
     */
    @Before
    public void startBroker() throws Exception {
        MqttBroker.start();
        MqttManager.getInstance().open(RuntimeEnvironment.getApplication(), "uuid-1", "ssl://localhost:8883");
    }

    /**
     * close runs before stop, so the manager is shut down while the broker still exists; each test
     * therefore starts from a fresh manager and broker.
     */
    @After
    public void stopBroker() {
        MqttManager.getInstance().close();
        MqttBroker.stop();
    }

    @Test
    public void chatGiftAndCommandPublishedOnTheRoomsTopicsArriveDecoded() throws Exception {
        // Publishing waits until the broker reports both subscriptions, so no message goes out
        // before there is a subscriber to receive it.
        new ChatChannel().sub(LiveMessages.chatTopic(PH_ID), listener(chat));
        new CmdChannel().sub(LiveMessages.commandTopic(PH_ID), listener(commands));
        assertTrue(idleUntil(() -> MqttBroker.isSubscribed(LiveMessages.chatTopic(PH_ID))
                && MqttBroker.isSubscribed(LiveMessages.commandTopic(PH_ID))));

        // One message carries two items, a chat and a gift, which the chat listener adds as two
        // MsgInfo entries in that order; the command topic gets a single command item.
        MqttBroker.publish(LiveMessages.chatTopic(PH_ID), LiveMessages.message(
                LiveMessages.chat(11, "7,listener", "hello room", "listener", "http://img/u.png"),
                LiveMessages.gift(12, "7,listener", "listener", "", 5, 3, "http://img/rose.png", "朵", 1)));
        MqttBroker.publish(LiveMessages.commandTopic(PH_ID), LiveMessages.message(
                LiveMessages.command(13, "", "endLive", 7, "host", "")));
        assertTrue(idleUntil(() -> chat.size() == 2 && commands.size() == 1));

        // Field checks: the chat's text and msgid 11, the gift's picture and count 3 (giftNum is a
        // double, compared with delta 0), and the command's name and user id 7.
        assertEquals(MsgType.CHAT, chat.get(0).getType());
        assertEquals("hello room", chat.get(0).getChat().getM());
        assertEquals(11, chat.get(0).getChat().getMsgid());
        assertEquals("http://img/rose.png", chat.get(1).getGift().getGiftimgPath());
        assertEquals(3d, chat.get(1).getGift().getGiftNum(), 0);
        assertEquals("endLive", commands.get(0).getCmd().getCommand());
        assertEquals(7, commands.get(0).getCmd().getUserId());
    }

    @Test
    public void twoPacksInOneMessageArriveEachWithItsOwnId() throws Exception {
        // Each call to onMsgArrived is kept as its own list, so the test can tell one delivery of
        // two items from two deliveries of one.
        List<List<MsgInfo>> deliveries = new CopyOnWriteArrayList<>();
        new ChatChannel().sub(LiveMessages.chatTopic(PH_ID), new OnChannelListener<List<MsgInfo>>() {
            @Override
            public void onMsgArrived(List<MsgInfo> list) {
                deliveries.add(list);
            }
        });
        assertTrue(idleUntil(() -> MqttBroker.isSubscribed(LiveMessages.chatTopic(PH_ID))));

        // Two pack items in one message arrive as two deliveries of one MsgInfo each, with package
        // ids 21 and 22 in the order they were published.
        MqttBroker.publish(LiveMessages.chatTopic(PH_ID), LiveMessages.message(pack(21), pack(22)));
        assertTrue(idleUntil(() -> deliveries.size() == 2));

        assertEquals(1, deliveries.get(0).size());
        assertEquals(21, deliveries.get(0).get(0).getPack().getPackageId());
        assertEquals(1, deliveries.get(1).size());
        assertEquals(22, deliveries.get(1).get(0).getPack().getPackageId());
    }

    @Test
    public void aRefusedConnectReachesTheListenerAndIsRetriedAfterFourSeconds() throws Exception {
        // With the broker down, the connect made for the subscription is refused, and
        // onConnectFailure is called once.
        MqttBroker.stop();
        List<String> failures = new CopyOnWriteArrayList<>();
        new ChatChannel().sub(LiveMessages.chatTopic(PH_ID), new OnChannelListener<List<MsgInfo>>() {
            @Override
            public void onMsgArrived(List<MsgInfo> list) {
            }

            @Override
            public void onConnectFailure(String error) {
                failures.add(error);
            }
        });
        assertTrue(idleUntil(() -> failures.size() == 1));

        // No retry within 3.5 s (the connect thread is given a second to fail, had one started)...
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one failure, because the looper clock stands 3500 ms after the first failure,
        // short of the retry.
        assertEquals(1, failures.size());
        // ...the one at 4 s is refused in turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Another 500 ms brings the clock to 3500 + 500 = 4000 ms, so the retry runs and its
        // failure is the second entry.
        assertTrue(idleUntil(() -> failures.size() == 2));
    }

    /** A pack (红包) item: type Msg_Type_Pack with its Pack (field 7: userId 1, packageId 2). */
    private static byte[] pack(long packageId) throws IOException {
        // Builds the inner Pack bytes first, then wraps them as a length-delimited field of an
        // item, the same way a generated message nests a sub-message.
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        CodedOutputStream p = CodedOutputStream.newInstance(pack);
        // In the Pack, field 1 holds the user id 7 and field 2 the package id.
        p.writeInt64(1, 7);
        p.writeInt64(2, packageId);
        // CodedOutputStream buffers its writes, so flush must run before toByteArray reads the
        // stream, or the bytes come out short or empty.
        p.flush();
        ByteArrayOutputStream item = new ByteArrayOutputStream();
        CodedOutputStream i = CodedOutputStream.newInstance(item);
        // Field 1 of the item is its type, written as the enum constant's wire number.
        i.writeInt64(1, AJMD_LC.MessageReqResp.PollData.MsgType.Msg_Type_Pack.getNumber());
        // writeByteArray puts a length prefix before the bytes, so field 7 parses as the nested
        // Pack.
        i.writeByteArray(7, pack.toByteArray());
        i.flush();
        return item.toByteArray();
    }

    /**
     * Adds every MsgInfo of each delivery to the given list, so delivery boundaries are not kept.
     */
    private static OnChannelListener<List<MsgInfo>> listener(List<MsgInfo> into) {
        return new OnChannelListener<List<MsgInfo>>() {
            @Override
            public void onMsgArrived(List<MsgInfo> list) {
                into.addAll(list);
            }
        };
    }

    /**
     * Lets idleUntil take a lambda; met is checked before each looper pass.
     */
    private interface Condition {
        boolean met();
    }

    /** Runs the main looper, where MqttManager and the channels deliver, until the condition holds. */
    private static boolean idleUntil(Condition condition) throws InterruptedException {
        // Ten-second cap: the method returns false instead of hanging when the condition never
        // holds, and the caller's assert then fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // idle runs the main-looper tasks that are due, which is where deliveries arrive; the
            // 20 ms sleep gives other threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }
}
