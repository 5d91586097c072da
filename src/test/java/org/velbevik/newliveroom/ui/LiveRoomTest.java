package org.velbevik.newliveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.velbevik.AppRun;
import org.velbevik.LiveMessages;
import org.velbevik.MqttBroker;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.ShadowKeyboard;
import org.velbevik.SignIn;
import org.velbevik.newliveroom.ui.dialog.LiveRoomFontSizeDialogFragment;
import org.velbevik.newliveroom.ui.dialog.LiveRoomStyleDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A live room from the start: the feed's live row opens it with its chat history; a user signs in
 * and sends a message (the input offers quick replies), another listener's message and the end of
 * the show arrive over MQTT; the end page recommends the rooms on air.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyboard.class)
public class LiveRoomTest {

    @Test
    public void feedLiveRowOpensTheRoomWhereChatGoesBothWays() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("阿岚的午夜电台", "今晚也来听了")), 60000);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("阿岚的午夜电台", "今晚也来听了")));
        // The song at the room's play time (its program's songs) shows.
        AppRun.until(() -> AppRun.texts(activity).contains("最近播放: 《夜航船》 - 林小岸"), 60000);
        assertTrue(AppRun.texts(activity).toString(), Pages.drawn(activity.getWindow().getDecorView(), "最近播放: 《夜航船》 - 林小岸") != null);
        // The player bar leaves the room's chat input uncovered.
        assertFalse(activity.findViewById(R.id.play_bar_view).isShown());

        // Writing asks for a sign-in first; then the message is sent and shows in the chat.
        AppRun.tap(activity, "说点什么…");
        AppRun.until(() -> activity.findViewById(R.id.liv_username) != null, 60000);
        ((EditText) activity.findViewById(R.id.liv_username).findViewById(R.id.edt_input)).setText("night");
        ((EditText) activity.findViewById(R.id.liv_password).findViewById(R.id.edt_input)).setText("radio-pass-3");
        activity.findViewById(R.id.tv_login).performClick();
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60000);
        ShadowKeyboard.resizes(activity);
        AppRun.tap(activity, "说点什么…");
        // The input's quick replies (a listener's), in the keyboard's place, drawn; touched by the
        // word with no new measure of the window, which the input would read as the keyboard going down.
        View window = activity.getWindow().getDecorView();
        Pages.touchIn(activity, window, "快捷回复");
        assertTrue(Pages.drawn(window, "来了来了，今晚聊什么") != null);
        assertTrue(AppRun.texts(activity).containsAll(List.of("主播晚上好", "来了来了，今晚聊什么")));
        ((EditText) activity.findViewById(R.id.live_room_input_editText)).setText("第一次来，晚上好");
        Pages.tapNamed(activity, "发送");
        server.Store store = AppRun.server().store;
        AppRun.until(() -> AppRun.texts(activity).contains("第一次来，晚上好") && store.where("liveChats", "m", "第一次来，晚上好").size() == 1, 60000);
        assertTrue(AppRun.texts(activity).contains("第一次来，晚上好"));
        assertEquals(1, AppRun.server().store.where("liveChats", "m", "第一次来，晚上好").size());

        // Another listener's message and the host's end of the show come through the broker.
        AppRun.until(() -> MqttBroker.isSubscribed(LiveMessages.commandTopic(8001)), 60000);
        assertTrue(MqttBroker.isSubscribed(LiveMessages.commandTopic(8001)));
        MqttBroker.publish(LiveMessages.chatTopic(8001), LiveMessages.message(
                LiveMessages.chat(50, "", "有人在吗", "路过的人", "")));
        AppRun.until(() -> AppRun.texts(activity).contains("有人在吗"), 60000);
        assertTrue(AppRun.texts(activity).contains("有人在吗"));
        MqttBroker.publish(LiveMessages.commandTopic(8001), LiveMessages.message(
                LiveMessages.command(51, "", "endLive", 9101, "阿岚", "")));
        AppRun.until(() -> AppRun.texts(activity).contains("关注节目"), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("关注节目"));

        // The end page recommends the rooms on air; one opens.
        AppRun.until(() -> AppRun.texts(activity).contains("阿潮的海边电台"), 60000);
        AppRun.tap(activity, "阿潮的海边电台");
        AppRun.until(() -> AppRun.texts(activity).contains("潮声夜航：海边的来信"), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("潮声夜航：海边的来信"));
    }

    /** The font size dialog, open when the system recreates its activity (the screen turned), comes back. */
    @Test
    @Config(application = android.app.Application.class)
    public void fontSizeDialogComesBackWhenItsActivityIsRecreated() {
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<Integer> sizes = new ArrayList<>();
        LiveRoomFontSizeDialogFragment.newInstance(2, new LiveRoomStyleDialogFragment.LiveRoomStyleListener() {
            @Override public void onShareOperation() { }
            @Override public void onClickSkinOperation() { }
            @Override public void onClickFontSizeOperation() { }
            @Override public void onClickFontSize(int selectFontSize) { sizes.add(selectFontSize); }
        }).show(first.get().getSupportFragmentManager(), "font");
        first.get().getSupportFragmentManager().executePendingTransactions();
        assertEquals(List.of(2), sizes);
        Bundle saved = new Bundle();
        first.pause().saveInstanceState(saved).stop().destroy();

        FragmentActivity second = Robolectric.buildActivity(FragmentActivity.class).setup(saved).get();
        DialogFragment again = (DialogFragment) second.getSupportFragmentManager().findFragmentByTag("font");
        assertTrue(again.getDialog().isShowing());
    }
}
