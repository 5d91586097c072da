package org.velbevik.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belnoro.android.base.h5.cordova.CordovaLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.brand.ui.BrandHomeFragment;
import org.velbevik.comment.ui.ReplyDetailFragment;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.main.ui.MainActivity;
import org.velbevik.search.ui.SearchFragment;
import org.velbevik.topic.ui.TopicFragment;

/** Push notices tapped while the app runs: the pop-up activity hands them to the main page. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /** The push host opens the pop-up activity with the notice; the phone hands the started main page on. */
    public static void tapNotice(Activity main, String extraMap) throws Exception {
        tapNotice(main, extraMap, 1);
    }

    /**
     * As tapNotice, but the phone hands the started main page on so many times back to back (the
     * notice tapped again at once), before the page's delayed work runs.
     */
    public static void tapNotice(Activity main, String extraMap, int times) throws Exception {
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), PopupPushActivity.class)
                .putExtra("title", "今晚的节目").putExtra("summary", "点击收听").putExtra("extraMap", extraMap);
        // Created, not idled until empty: a page behind it may post itself on every turn.
        Activity popup = Robolectric.buildActivity(PopupPushActivity.class, notice).create().get();
        AppRun.until(popup::isFinishing, 30000);
        assertTrue(popup.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is singleTask: the running one gets the intent.
        for (int i = 0; i < times; i++) {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, next);
        }
        AppRun.pump(1500);
    }

    @Test
    public void aTappedNoticeOpensThePageItsOpenTypeNames() throws Exception {
        Activity main = AppRun.launch();
        tapNotice(main, "{\"open_type\":\"4\",\"url\":\"https://m.app.example/event/push.html\",\"pushid\":\"p1\"}");
        AppRun.until(() -> Pages.top(main) instanceof ExhibitionFragment, 60000);
        Fragment page = Pages.top(main);
        assertTrue(page instanceof ExhibitionFragment);

        tapNotice(main, "{\"open_type\":\"9\",\"schema\":\"belnoro://wireless/toSearch?keyword=news\",\"pushid\":\"p2\"}");
        AppRun.until(() -> Pages.top(main) instanceof SearchFragment, 60000);
        assertTrue(Pages.top(main) instanceof SearchFragment);

        // A station's home page named by the station's name: its brand's home.
        tapNotice(main, "{\"open_type\":\"9\",\"schema\":\"belnoro://wireless/toFrequencyHomePage?cname=星河之声\",\"pushid\":\"p6\"}");
        AppRun.until(() -> Pages.top(main) instanceof BrandHomeFragment && AppRun.texts(main).contains("星河之声"), 30000);
        assertTrue(String.valueOf(Pages.top(main)), Pages.top(main) instanceof BrandHomeFragment);
        assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).contains("星河之声"));
    }

    @Test
    public void aReplyNoticeHandedOnTwiceAtOnceOpensOneReplyPage() throws Exception {
        Activity main = AppRun.launch();
        // Type 6 (a reply to the user's comment) names the reply; the phone hands the main page
        // the same notice twice in a row, within the half second before the reply page opens.
        tapNotice(main, "{\"open_type\":\"6\",\"replyid\":\"55\",\"pushid\":\"p7\"}", 2);
        AppRun.until(() -> Pages.top(main) instanceof ReplyDetailFragment, 30000);
        assertTrue(String.valueOf(Pages.top(main)), Pages.top(main) instanceof ReplyDetailFragment);

        // One reply page opened: the user goes back once and no second one is left on top.
        main.onBackPressed();
        AppRun.until(() -> !(Pages.top(main) instanceof ReplyDetailFragment), 30000);
        assertFalse(String.valueOf(Pages.top(main)), Pages.top(main) instanceof ReplyDetailFragment);
    }

    /** The address the topic page on top loads its body from ("" before it has one). */
    private static String body(Activity main) {
        View page = Pages.top(main).getView();
        CordovaLayout body = page == null ? null : page.findViewById(R.id.cordova_layout);
        return body == null || body.getUrl() == null ? "" : body.getUrl();
    }

    @Test
    public void aTopicNoticeAndAHeadlineCommentNoticeOpenTheirTopics() throws Exception {
        Activity main = AppRun.launch();
        // Type 2 names the topic; the page its schema names opens and loads the topic's body.
        tapNotice(main, "{\"open_type\":\"2\",\"tid\":\"111\",\"pushid\":\"p3\"}");
        AppRun.until(() -> body(main).contains("topicId=111&"), 30000);
        assertTrue(String.valueOf(Pages.top(main)), Pages.top(main) instanceof TopicFragment);
        assertTrue(body(main), body(main).startsWith("https://localhost:18443/h5/topic.html?topicId=111&"));

        // Type 8 (a headline's comment) names the topic with its type.
        tapNotice(main, "{\"open_type\":\"8\",\"tid\":\"112\",\"ttype\":\"0\",\"pushid\":\"p4\"}");
        AppRun.until(() -> body(main).contains("topicId=112&"), 30000);
        assertTrue(String.valueOf(Pages.top(main)), Pages.top(main) instanceof TopicFragment);
        assertTrue(body(main), body(main).startsWith("https://localhost:18443/h5/topic.html?topicId=112&"));
    }
}
