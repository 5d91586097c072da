package org.velbevik.search.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.belnoro.android.base.mediaagent.audio.BrandAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.main.ui.radioAssistant.ui.RadioAssistantFragment;
import org.velbevik.main.ui.view.AssistantKeyBoardView;
import org.velbevik.radiostation.ui.RadioStationTest;

import java.util.List;

import server.Store;

/** The radio assistant, from the search page's agent entry for a user of the chat's grey release. */
@RunWith(RobolectricTestRunner.class)
public class RadioAssistantTest {

    @Test
    public void aSignedInUserAsksAndTheAnswerShowsTheMatchingRows() throws Exception {
        // The server's configs: an agent entry, and the grey release of the app's own assistant.
        Store store = AppRun.server().store;
        store.object("appConfig").addProperty("agentUrl", "https://m.app.example/agent.html");
        store.object("loginConfig").addProperty("gray_chat", "1");
        Activity activity = SignIn.launchFresh();
        SignIn.tap(activity, R.id.keyword_switcher);
        AppRun.pump(2000);

        // Sign-in first, as the entry asks; then the assistant opens.
        AppRun.tap(activity, "问助手");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.until(() -> Pages.top(activity) instanceof RadioAssistantFragment, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof RadioAssistantFragment);

        ((AssistantKeyBoardView) SignIn.view(activity, R.id.assistant_view)).getAssistantEditText().setText("山城");
        AppRun.tap(activity, "发送");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("山城", "山城旧事", "山城旧事 第一集", "为你找到2条结果")), 60000);
        // The question, then the stand-in's answer: the album and the audio sharing its words.
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("山城", "山城旧事", "山城旧事 第一集", "为你找到2条结果")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStationsAnswerRowPlaysItByItsWord() throws Exception {
        Store store = AppRun.server().store;
        store.object("appConfig").addProperty("agentUrl", "https://m.app.example/agent.html");
        store.object("loginConfig").addProperty("gray_chat", "1");
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "听广播");
        AppRun.until(() -> AppRun.texts(activity).contains("枫桥城市之声"), 60000);
        AppRun.tap(activity, "推荐");
        SignIn.tap(activity, R.id.keyword_switcher);
        AppRun.pump(2000);
        AppRun.tap(activity, "问助手");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.until(() -> Pages.top(activity) instanceof RadioAssistantFragment, 60000);
        // A station's answer: its row shows the station and its 播放, which plays it.
        ((AssistantKeyBoardView) SignIn.view(activity, R.id.assistant_view)).getAssistantEditText().setText("青禾");
        AppRun.tap(activity, "发送");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("路况与出行", "评书与小说")), 60000);
        RadioStationTest.touch(card(activity, "路况与出行"), "播放");
        // It plays, and the row's word follows its picture.
        AppRun.until(() -> new BrandAgent.Checker().setChannelId(3).isPlay()
                && RadioStationTest.find(card(activity, "路况与出行"), "暂停") != null, 60000);
        assertTrue(new BrandAgent.Checker().setChannelId(3).isPlay());
        assertNotNull(RadioStationTest.find(card(activity, "路况与出行"), "暂停"));
    }

    /** The answer's card that shows the text. */
    private static View card(Activity activity, String text) {
        View card = RadioStationTest.find(activity.getWindow().getDecorView(), text);
        while (card.getId() != R.id.radio_assistant_program_bg) {
            card = (View) card.getParent();
        }
        return card;
    }
}
