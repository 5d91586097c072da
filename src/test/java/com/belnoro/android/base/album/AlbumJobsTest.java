/*
 * Runs the app under Robolectric against the test server from AppRun and covers two picture flows
 * end to end. The phone album is staged, the app starts signed out, the user signs in when the
 * input asks, and the album is opened from the panel and a picture is ticked and confirmed. Each
 * test then waits for the listed row to show a picture and checks the server store: the last
 * upload's URL must appear in the reply's or topic's attachment. The helpers walk the view tree
 * depth-first for shown views by type or exact text, and each wait allows up to 60000 ms.
 */
package com.belnoro.android.base.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.belnoro.android.base.album.ui.AlbumFragment;
import com.belnoro.android.base.input.ui.view.InputModuleTopView;
import com.belnoro.android.base.input.ui.view.InputPanelItemView;
import com.belnoro.android.feature.content.comment.ui.VoiceReplyJobTest;
import com.belnoro.android.feature.content.databinding.ItemCommentBinding;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.ShadowKeyboard;
import org.velbevik.SignIn;
import org.velbevik.brand.ui.BrandHomeFragment;
import org.velbevik.brand.ui.PostTopicJobsTest;
import org.velbevik.brand.ui.view.PicChoiceItemCommonView;
import org.velbevik.brand.ui.view.PostTopicView;
import org.velbevik.h5.cordova.MediaJobsTest;

import java.util.List;

/** Pictures from the phone's album, picked through the input panel's 图片, uploaded and posted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyboard.class)
public class AlbumJobsTest {

    @Test
    public void aReplyWithAPictureIsUploadedAndListed() throws Exception {
        // Staged before launch so the album has the picture to list.
        MediaJobsTest.phoneHolds(MediaJobsTest.picture("IMG_0003.png"));
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "清晨电波：城市早安特辑");
        VoiceReplyJobTest.loaded(activity);
        // The topic's detail: its brand in the title bar.
        AppRun.until(() -> AppRun.texts(activity) != null && textView(Pages.top(activity).getView(), "早安城市站") != null, 60000);
        ShadowKeyboard.resizes(activity);
        // Signed out, the first tap brings up the sign-in form; once tv_login is gone, the second
        // tap opens the input.
        tapHolding(activity, R.id.topic_bottom_input_bg);
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60000);
        tapHolding(activity, R.id.topic_bottom_input_bg);
        // The panel's 更多 closes the keyboard and shows 发图片, which opens the album.
        Pages.touchIn(activity, shown(activity.getWindow().getDecorView(), InputModuleTopView.class), "更多");
        AppRun.until(() -> shown(activity.getWindow().getDecorView(), InputPanelItemView.class) != null, 60000);
        ((ViewGroup) shown(activity.getWindow().getDecorView(), InputPanelItemView.class)).getChildAt(0).performClick();
        AppRun.until(() -> Pages.top(activity) instanceof AlbumFragment, 60000);
        pickFirstPicture(activity);
        // album_number is the album's confirm button, the one whose text shows the chosen count.
        Pages.tap(activity, R.id.album_number);
        // The reply is listed (the row of its author, who had none before) with its picture.
        AppRun.until(() -> AppRun.texts(activity).contains("夜行的听众") && ((ItemCommentBinding) DataBindingUtil.getBinding(
                row(activity, "夜行的听众"))).aivReplyImg.getVisibility() == View.VISIBLE, 60000);

        JsonObject upload = last(AppRun.server().store.list("uploads"));
        JsonObject reply = last(AppRun.server().store.where("replies", "topicId", "101"));
        // contains rather than equals, since the attachment field may hold more than this one URL;
        // the reply's JSON is the failure message.
        assertTrue(reply.toString(), reply.get("replyAttach").getAsString().contains(upload.get("url").getAsString()));
        // The topic page lists the reply with its picture.
        ItemCommentBinding row = DataBindingUtil.getBinding(row(activity, "夜行的听众"));
        assertEquals(View.VISIBLE, row.aivReplyImg.getVisibility());
    }

    @Test
    public void aTopicWithAPictureIsUploadedAndListed() throws Exception {
        // Two pictures are staged so the grid has a second tile to tick.
        MediaJobsTest.phoneHolds(MediaJobsTest.picture("IMG_0004.png"), MediaJobsTest.picture("IMG_0006.png"));
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        activity.findViewById(R.id.clLiveRoomInfo).performClick();
        AppRun.until(() -> Pages.top(activity) instanceof BrandHomeFragment, 60000);
        Pages.tapNamed(activity, "发帖");
        // This flow signs in on the form with its own username and password rather than
        // SignIn.withPassword.
        SignIn.type(activity, R.id.liv_username, "night");
        SignIn.type(activity, R.id.liv_password, "radio-pass-3");
        SignIn.tap(activity, R.id.tv_login);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60000);
        Pages.tapNamed(activity, "发帖");
        PostTopicJobsTest.tapInSheet(activity, "帖子");
        ShadowKeyboard.resizes(activity);
        // The tool bar's 图片 opens the picture panel; its add tile opens the album.
        Pages.touchIn(activity, shown(Pages.top(activity).getView(), PostTopicView.class).topicPicView, "图片");
        AppRun.until(() -> shown(Pages.top(activity).getView(), PicChoiceItemCommonView.class) != null, 60000);
        shown(Pages.top(activity).getView(), PicChoiceItemCommonView.class).getChildAt(0).performClick();
        AppRun.until(() -> Pages.top(activity) instanceof AlbumFragment, 60000);
        pickFirstPicture(activity);
        // Both pictures chosen: the strip under the grid shows them side by side; 移除 takes the
        // second off again.
        grid(Pages.top(activity)).getChildAt(1).findViewById(R.id.checkbox_layout).performClick();
        AppRun.pump(500);
        AppRun.texts(activity);
        ViewGroup strip = (ViewGroup) Pages.shown(Pages.top(activity).getView(), R.id.gallery_choice_list);
        assertEquals(2, strip.getChildCount());
        // The two thumbnails must be laid out left to right without overlap and inside the strip's
        // width.
        assertTrue(strip.getChildAt(0).getWidth() > 0 && strip.getChildAt(0).getRight() <= strip.getChildAt(1).getLeft()
                && strip.getChildAt(1).getRight() <= strip.getWidth());
        Pages.touchIn(activity, strip.getChildAt(1), "移除");
        AppRun.texts(activity);
        assertEquals(1, strip.getChildCount());
        // After removing one picture, the confirm button counts one chosen.
        assertEquals("确定(1/9)", ((TextView) Pages.shown(Pages.top(activity).getView(), R.id.album_number)).getText().toString());
        Pages.tap(activity, R.id.album_number);
        String text = "夜班公交上的司机师傅每晚都会和我们打招呼。";
        PostTopicJobsTest.editor(Pages.top(activity).getView()).setText(text);
        AppRun.tap(activity, "发布");
        AppRun.until(() -> Pages.top(activity) instanceof BrandHomeFragment && AppRun.texts(activity).contains(text)
                && Pages.shown(row(activity, text), R.id.aiv_image_middle_right) != null, 60000);

        JsonObject upload = last(AppRun.server().store.list("uploads"));
        // The topic is looked up by the author's user id, not taken as the last row.
        JsonObject topic = AppRun.server().store.find("brandTopics", "userId", "9102");
        assertTrue(topic.toString(), topic.get("contentAttach").getAsString().contains(upload.get("url").getAsString()));
        // The brand's list shows the topic with its picture.
        assertTrue(Pages.top(activity) instanceof BrandHomeFragment);
        assertTrue(Pages.shown(row(activity, text), R.id.aiv_image_middle_right) != null);
    }

    /**
     * The album asks to read the phone's pictures (after the clocks' ask to post notifications,
     * which signing in may bring); the user allows each ask and ticks the first picture.
     */
    private static void pickFirstPicture(Activity activity) throws Exception {
        // The top fragment's description is the failure message if the album is not showing.
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof AlbumFragment);
        Fragment album = Pages.top(activity);
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Up to three permission prompts are answered; the loop stops as soon as the grid has
        // tiles.
        for (int asked = 0; asked < 3 && !pictures(album); asked++) {
            Pages.answerPermission(true);
            // A started activity also ends the wait, since a prompt may open one instead of
            // loading pictures; peekNextStartedActivity leaves it queued.
            AppRun.until(() -> pictures(album) || app.peekNextStartedActivity() != null, 60000);
        }
        grid(album).getChildAt(0).findViewById(R.id.checkbox_layout).performClick();
        // Gives the tick 500 ms to update the selection before callers read the strip or button.
        AppRun.pump(500);
    }

    private static boolean pictures(Fragment album) {
        // The view is null until the fragment has created it, so this is false rather than an
        // exception.
        return album.getView() != null && grid(album).getChildCount() > 0;
    }

    private static GridView grid(Fragment album) {
        return album.getView().findViewById(R.id.album_grid_view);
    }

    private static JsonObject last(List<JsonObject> rows) {
        // Rows must be nonempty, or get throws IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }

    /**
     * Clicks the nearest clickable ancestor of the view with this id, then pumps 2000 ms for the
     * page to respond.
     */
    private static void tapHolding(Activity activity, int id) throws Exception {
        // The page's answer makes the view's holder clickable.
        AppRun.until(() -> {
            View view = SignIn.view(activity, id);
            // Climbs until a clickable view is found or the parent is no longer a View, such as
            // the window root.
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view != null && view.isClickable();
        }, 60000);
        View view = SignIn.view(activity, id);
        // No null check here; the wait above has already found a clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.pump(2000);
    }

    /** The list row (a list's child) that shows the text. */
    private static View row(Activity activity, String text) {
        View view = textView(activity.getWindow().getDecorView(), text);
        // The text must lie inside a RecyclerView; otherwise the climb reaches the window root and
        // the cast fails.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View textView(View view, String text) {
        // Matches only a shown TextView whose text equals the string exactly, spans ignored
        // through contentEquals; containers are searched depth-first and null means none.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T> T shown(View view, Class<T> type) {
        // Depth-first with the parent tested before its children, so the outermost shown match
        // wins; null if none.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = shown(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
