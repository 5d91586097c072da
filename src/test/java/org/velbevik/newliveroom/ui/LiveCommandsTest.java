/*
 * Drives a live room from app launch and checks how it reacts to admin actions and to messages
 * pushed over MQTT. Each test opens the same room (id 8001) and waits for its seed chat message,
 * and where needed for the room's topic subscriptions. It then either acts through the chat rows'
 * long-press menu or publishes hand-encoded protobuf items to the room's topics. Effects are
 * polled with AppRun.until and then asserted again. The row helper finds the chat row that shows a
 * given text.
 */
package org.velbevik.newliveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.velbevik.AppRun;
import org.velbevik.LiveMessages;
import org.velbevik.MqttBroker;
import org.velbevik.R;
import org.velbevik.SignIn;

import server.Store;

/**
 * A room's admin from the start: a long press on a listener's message offers 禁言 and 删除; the ban
 * and the delete go through the stand-in, which sends them to the room as commands, and the room
 * marks the banned sender and drops the message. Several commands, or songs, in one message each
 * take effect. A picture shows in the chat, and a listener's entry in the room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCommandsTest {

    @Test
    public void anAdminBansASenderAndDeletesTheMessage() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        AppRun.until(() -> AppRun.texts(activity).contains("阿岚的午夜电台"), 60000);
        AppRun.tap(activity, "说点什么…");
        // Tapping the input asks the user to sign in; the seed message must show again before any
        // row is looked up.
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.until(() -> AppRun.texts(activity).contains("今晚也来听了"), 60000);

        // The long press opens a menu dialog; its 禁言 bans the sender of this row.
        row(activity, "今晚也来听了").performLongClick();
        AppRun.pump(1000);
        Shown.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "禁言");
        Store store = AppRun.server().store;
        // The store's banUserList is compared as compact JSON text, so any other id or any extra
        // entry fails the check; the row's banned icon must also be visible.
        AppRun.until(() -> "[\"9102\"]".equals(String.valueOf(store.find("liveRooms", "phId", "8001").get("banUserList")))
                && row(activity, "今晚也来听了").findViewById(R.id.live_room_banned_icon).getVisibility() == View.VISIBLE, 60000);
        // row is called afresh each time, so the check follows whichever child currently shows the
        // text.
        assertEquals("[\"9102\"]", store.find("liveRooms", "phId", "8001").get("banUserList").toString());
        assertEquals(View.VISIBLE, row(activity, "今晚也来听了").findViewById(R.id.live_room_banned_icon).getVisibility());

        row(activity, "今晚也来听了").performLongClick();
        AppRun.pump(1000);
        Shown.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // Both sides must agree: the store holds no chat for room 8001, and the text is gone from
        // the screen.
        AppRun.until(() -> store.where("liveChats", "phId", "8001").isEmpty() && !AppRun.texts(activity).contains("今晚也来听了"), 60000);
        assertTrue(store.where("liveChats", "phId", "8001").isEmpty());
        assertFalse(AppRun.texts(activity).contains("今晚也来听了"));
    }

    @Test
    public void everyCommandAndSongOfOneMessageTakesEffect() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        // The wait covers both the command topic and the music topic, so nothing below is
        // published before the room listens on them.
        AppRun.until(() -> AppRun.texts(activity).contains("今晚也来听了")
                && MqttBroker.isSubscribed(LiveMessages.commandTopic(8001)) && MqttBroker.isSubscribed(MUSIC_TOPIC), 60000);

        // The host's news and the delete of the listener's message come in one message.
        MqttBroker.publish(LiveMessages.commandTopic(8001), LiveMessages.message(
                LiveMessages.command(61, "", "expressNews", 9101, "阿岚", "",
                        "{\"subject\":\"今晚十点连线听众\",\"msgid\":\"61\"}"),
                LiveMessages.command(1, "", "deleteBarrage", 9102, "晚归的人", "")));
        // The one message carries two commands, and both must take effect: the news subject
        // appears and the listener's message disappears.
        AppRun.until(() -> AppRun.texts(activity).contains("今晚十点连线听众")
                && !AppRun.texts(activity).contains("今晚也来听了"), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("今晚十点连线听众"));
        assertFalse(AppRun.texts(activity).contains("今晚也来听了"));

        // Two songs played, in one message.
        MqttBroker.publish(MUSIC_TOPIC, LiveMessages.message(song(71, "霜天", "阿岚"), song(72, "到天亮", "晚风乐队")));
        List<String> songs = List.of("已播歌曲 霜天 - 阿岚", "已播歌曲 到天亮 - 晚风乐队");
        // Each played song is shown as 已播歌曲 followed by the title, a dash and the artist; both
        // songs from the single message must appear.
        AppRun.until(() -> AppRun.texts(activity).containsAll(songs), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(songs));
    }

    @Test
    public void aPictureWhoseNameHasNoExtensionShowsInTheChat() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        AppRun.until(() -> AppRun.texts(activity).contains("今晚也来听了")
                && MqttBroker.isSubscribed(LiveMessages.chatTopic(8001)), 60000);

        // The attachment URL ends without a file extension; the row must still show its picture
        // view.
        MqttBroker.publish(LiveMessages.chatTopic(8001), LiveMessages.message(
                picture(63, "http://img.example/live/photo_1", "拍照的人")));
        AppRun.until(() -> AppRun.texts(activity).contains("拍照的人"), 60000);
        assertEquals(View.VISIBLE, row(activity, "拍照的人").findViewById(R.id.live_room_picture).getVisibility());
    }

    @Test
    public void aListenerWhoseLevelColourIsMalformedEntersTheRoom() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        AppRun.until(() -> AppRun.texts(activity).contains("今晚也来听了")
                && MqttBroker.isSubscribed(LiveMessages.commandTopic(8001)), 60000);

        // bgColor is not a hex colour value; the room must still show the entrant's name.
        MqttBroker.publish(LiveMessages.commandTopic(8001), LiveMessages.message(LiveMessages.command(64, "",
                "enterRoom", 9104, "河边的人", "", "{\"bgColor\":\"绿色\",\"fontColor\":\"ffffff\"}")));
        AppRun.until(() -> AppRun.texts(activity).contains("河边的人"), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("河边的人"));
    }

    /** A chat item with a picture: type 0 with its Chat (field 2: msgid 1, attach 5, username 6). */
    private static byte[] picture(long msgid, String attach, String username) throws IOException {
        // The inner Chat is encoded on its own first, because the item embeds it as a
        // length-delimited bytes field.
        ByteArrayOutputStream chat = new ByteArrayOutputStream();
        CodedOutputStream c = CodedOutputStream.newInstance(chat);
        c.writeInt64(1, msgid);
        c.writeString(5, attach);
        c.writeString(6, username);
        // CodedOutputStream buffers its writes, so without flush the byte array would come out
        // short.
        c.flush();
        ByteArrayOutputStream item = new ByteArrayOutputStream();
        CodedOutputStream i = CodedOutputStream.newInstance(item);
        // Field 1 set to 0 marks a chat item, and field 2 carries the encoded Chat bytes.
        i.writeInt64(1, 0);
        i.writeByteArray(2, chat.toByteArray());
        i.flush();
        return item.toByteArray();
    }

    /**
     * Music topic of room 8001; songs are published here only after the room has subscribed.
     */
    private static final String MUSIC_TOPIC = "ajmd/program/music/8001/v1";

    /** A song item as the room decodes it: type 4 with its Music (field 6: msgid 1, title 2, artist 5). */
    private static byte[] song(long msgid, String title, String artist) throws IOException {
        ByteArrayOutputStream music = new ByteArrayOutputStream();
        CodedOutputStream m = CodedOutputStream.newInstance(music);
        m.writeInt64(1, msgid);
        m.writeString(2, title);
        m.writeString(5, artist);
        m.flush();
        ByteArrayOutputStream item = new ByteArrayOutputStream();
        CodedOutputStream i = CodedOutputStream.newInstance(item);
        // Field 1 set to 4 marks a music item, and its Music bytes go in field 6.
        i.writeInt64(1, 4);
        i.writeByteArray(6, music.toByteArray());
        i.flush();
        return item.toByteArray();
    }

    /** The chat row showing the text. */
    private static View row(Activity activity, String text) {
        // Called for its effect before the list's children are read; its result is discarded.
        AppRun.texts(activity);
        ViewGroup list = activity.findViewById(R.id.rvLiveRoomMessageContent);
        // Only children attached to the list are scanned, and the first one showing the text is
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Shown.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Failing with AssertionError ends the test with the missing text in its message.
        throw new AssertionError("no row: " + text);
    }
}
