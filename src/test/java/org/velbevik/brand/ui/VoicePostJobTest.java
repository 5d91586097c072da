package org.velbevik.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnoro.android.feature.content.comment.ui.VoiceReplyJobTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.brand.ui.view.PostTopicView;

import server.Store;

/** A topic with a voice recording, posted in a brand's community from the start and listed. */
// The phone's screen (1080x1920, as AppRun lays it out): the post page reads a change of its
// height as the soft keyboard opening or closing.
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class VoicePostJobTest {

    @Test
    public void aTopicWithAVoiceRecordingIsPostedAndListed() throws Exception {
        VoiceReplyJobTest.microphone();
        Activity activity = SignIn.launchFresh();
        // On this smaller screen the live row is below the feed's first rows: the user scrolls to it.
        AppRun.scrollTo(activity, R.id.arv_recommend, "午夜电台：陪你聊到天亮");
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        // The room's header opens its program's brand once the room's info came.
        AppRun.until(() -> AppRun.texts(activity).contains("阿岚的午夜电台"), 60000);
        activity.findViewById(R.id.clLiveRoomInfo).performClick();
        AppRun.until(() -> Pages.top(activity) instanceof BrandHomeFragment, 60000);
        Pages.tapNamed(activity, "发帖");
        SignIn.type(activity, R.id.liv_username, "night");
        SignIn.type(activity, R.id.liv_password, "radio-pass-3");
        SignIn.tap(activity, R.id.tv_login);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60000);
        Pages.tapNamed(activity, "发帖");
        tapInSheet(activity, "帖子");
        AppRun.until(() -> Pages.top(activity) instanceof PostTopicFragment, 60000);
        assertTrue(Pages.top(activity) instanceof PostTopicFragment);

        // The tool bar's 语音 opens the recorder: 录音 (the microphone and the storage allowed),
        // two seconds, 停止, 完成; then the text and 发布.
        PostTopicView post = VoiceReplyJobTest.shown(Pages.top(activity).getView(), PostTopicView.class);
        Pages.touchIn(activity, post.topicPicView, "语音");
        Pages.touchIn(activity, VoiceReplyJobTest.panel(activity), "录音");
        Pages.answerPermission(true);
        Pages.answerPermission(true);
        AppRun.pump(2500);
        Pages.touchIn(activity, VoiceReplyJobTest.panel(activity), "停止");
        Pages.touchIn(activity, VoiceReplyJobTest.panel(activity), "完成");
        String text = "凌晨的海边只有浪声，录给大家听听。";
        post.contentView.setText(text);
        AppRun.tap(activity, "发布");
        Store store = AppRun.server().store;
        AppRun.until(() -> !store.where("brandTopics", "userId", "9102").isEmpty() && Pages.top(activity) instanceof BrandHomeFragment
                && AppRun.texts(activity).contains(text), 60000);

        // The recording is uploaded, the topic stored with it as its audio, and listed.
        JsonObject upload = store.list("uploads").get(0);
        assertEquals("2", upload.get("t").getAsString());
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        JsonObject topic = store.find("brandTopics", "userId", "9102");
        assertEquals(text, topic.get("content").getAsString());
        assertTrue(topic.toString(), topic.get("mediaAttach").getAsString().contains(upload.get("url").getAsString()));
        assertTrue(Pages.top(activity) instanceof BrandHomeFragment);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains(text));
    }

    /** The user taps a choice of the post sheet (a dialog over the brand home). */
    private static void tapInSheet(Activity activity, String text) throws Exception {
        AppRun.until(() -> ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PostFragment), 60000);
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof PostFragment) {
                View view = find(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                while (!view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                AppRun.pump(2000);
                return;
            }
        }
        throw new AssertionError("no post sheet");
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
