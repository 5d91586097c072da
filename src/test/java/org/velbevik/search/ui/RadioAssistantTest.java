package org.velbevik.search.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.main.ui.radioAssistant.ui.RadioAssistantFragment;
import org.velbevik.main.ui.view.AssistantKeyBoardView;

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
}
