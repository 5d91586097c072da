package org.velbevik.newliveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.velbevik.AppRun;
import org.velbevik.R;
import org.velbevik.SignIn;

import server.Store;

/**
 * A room's admin from the start: a long press on a listener's message offers 禁言 and 删除; the ban
 * and the delete go through the stand-in, which sends them to the room as commands, and the room
 * marks the banned sender and drops the message.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCommandsTest {

    @Test
    public void anAdminBansASenderAndDeletesTheMessage() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        AppRun.until(() -> AppRun.texts(activity).contains("阿岚的午夜电台"), 60000);
        AppRun.tap(activity, "说点什么…");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.until(() -> AppRun.texts(activity).contains("今晚也来听了"), 60000);

        row(activity, "今晚也来听了").performLongClick();
        AppRun.pump(1000);
        Shown.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "禁言");
        Store store = AppRun.server().store;
        AppRun.until(() -> "[\"9102\"]".equals(String.valueOf(store.find("liveRooms", "phId", "8001").get("banUserList")))
                && row(activity, "今晚也来听了").findViewById(R.id.live_room_banned_icon).getVisibility() == View.VISIBLE, 60000);
        assertEquals("[\"9102\"]", store.find("liveRooms", "phId", "8001").get("banUserList").toString());
        assertEquals(View.VISIBLE, row(activity, "今晚也来听了").findViewById(R.id.live_room_banned_icon).getVisibility());

        row(activity, "今晚也来听了").performLongClick();
        AppRun.pump(1000);
        Shown.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        AppRun.until(() -> store.where("liveChats", "phId", "8001").isEmpty() && !AppRun.texts(activity).contains("今晚也来听了"), 60000);
        assertTrue(store.where("liveChats", "phId", "8001").isEmpty());
        assertFalse(AppRun.texts(activity).contains("今晚也来听了"));
    }

    /** The chat row showing the text. */
    private static View row(Activity activity, String text) {
        AppRun.texts(activity);
        ViewGroup list = activity.findViewById(R.id.rvLiveRoomMessageContent);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Shown.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row: " + text);
    }
}
