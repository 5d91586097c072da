package org.velbevik.newliveroom.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;

import java.util.List;

/** A live room from the start: the feed's live row opens it, with its chat. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Test
    public void feedLiveRowOpensTheRoomWithItsChat() throws Exception {
        Activity activity = AppRun.launch();
        System.out.println("HOME " + AppRun.texts(activity));
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        AppRun.pump(3000);
        List<String> texts = AppRun.texts(activity);
        System.out.println("ROOM " + texts);
        assertTrue(texts.toString(), texts.contains("今晚也来听了"));
    }
}
