package com.belnoro.android.feature.content.comment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.input.ui.view.InputModuleTopView;
import com.belnoro.android.feature.content.comment.adapter.CommentAdapter;
import com.belnoro.android.feature.content.databinding.ItemCommentBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.audioclip.ui.AudioClipTest;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.topic.ui.TopicFragment;

import server.Store;

import java.util.ArrayList;

/** Replies and comments on a topic page from the start: listed, posted, commented under, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ReplyJobsTest {
    private static final String TOPIC = "清晨电波：城市早安特辑";

    @Test
    public void aReplyIsPostedCommentedAndDeleted() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, TOPIC);
        AppRun.until(() -> AppRun.texts(activity).contains("老城区的豆浆还是那个味道。"), 60000);
        assertTrue(AppRun.texts(activity).contains("老城区的豆浆还是那个味道。"));
        // No reply or comment has a time point: none shows one.
        assertFalse(AppRun.texts(activity).contains("00:00:00"));
        // The phone's web view loads the topic's body from the stand-in (Robolectric's loads
        // nothing) and reports it: the page's loading cover goes.
        assertTrue(activity.findViewById(R.id.view_loading).isShown());
        VoiceReplyJobTest.loaded(activity);
        AppRun.until(() -> !activity.findViewById(R.id.view_loading).isShown(), 30000);
        assertFalse(activity.findViewById(R.id.view_loading).isShown());
        // The player bar leaves the topic page's input uncovered.
        assertFalse(activity.findViewById(R.id.play_bar_view).isShown());
        // The input bar asks for sign-in first; signed in, the user writes a reply.
        AppRun.tap(activity, "写评论…");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60000);
        AppRun.tap(activity, "写评论…");
        send(activity, "我也常去那家店。");
        AppRun.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && AppRun.texts(activity).contains("我也常去那家店。"), 60000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(activity).contains("我也常去那家店。"));
        Store store = AppRun.server().store;
        String replyId = store.find("replies", "reply", "我也常去那家店。").get("replyId").getAsString();
        // The bar names the topic's brand; its 收藏 follows the brand and goes.
        View bar = activity.findViewById(R.id.custom_bar);
        assertNotNull(Pages.drawn(bar, "早安城市站"));
        Pages.touchIn(activity, bar, "收藏");
        AppRun.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertNull(Pages.drawn(bar, "收藏"));
        assertTrue(store.where("follows", "user_id", "9001").stream().anyMatch(f -> f.get("brand").getAsString().endsWith("=601")));

        // The reply's page: a comment under it is stored and listed.
        AppRun.tap(activity, "我也常去那家店。");
        AppRun.until(() -> Pages.top(activity) instanceof ReplyFragment && shown(activity.getWindow().getDecorView()) != null, 60000);
        assertTrue(Pages.top(activity) instanceof ReplyFragment);
        // The page opens its input; back hides it first, the page stays.
        assertNotNull(shown(activity.getWindow().getDecorView()));
        activity.onBackPressed();
        AppRun.pump(1000);
        assertNull(shown(activity.getWindow().getDecorView()));
        assertTrue(Pages.top(activity) instanceof ReplyFragment);
        Pages.tapIn(Pages.top(activity).getView(), "写评论…");
        send(activity, "周末一起去。");
        AppRun.until(() -> store.where("comments", "replyId", replyId).size() == 1 && AppRun.texts(activity).contains("周末一起去。"), 60000);
        assertEquals(1, store.where("comments", "replyId", replyId).size());
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("周末一起去。"));
        assertFalse(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("点击重新加载"));
        assertFalse(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("00:00:00"));
        // A second comment: the page reloads after the last comment it holds and lists both.
        Pages.tapIn(Pages.top(activity).getView(), "写评论…");
        send(activity, "我带上豆浆。");
        AppRun.until(() -> AppRun.texts(activity).contains("我带上豆浆。"), 30000);
        assertEquals(2, store.where("comments", "replyId", replyId).size());
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(java.util.List.of("周末一起去。", "我带上豆浆。")));

        // 评论详情's 返回, back on the home page, the topic opened again: one's own reply can be deleted.
        Pages.touchIn(activity, Pages.top(activity).getView(), "返回");
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof TopicFragment);
        activity.onBackPressed();
        AppRun.pump(1000);
        assertNull(shown(activity.getWindow().getDecorView()));
        AppRun.tap(activity, TOPIC);
        WebView body = VoiceReplyJobTest.loaded(activity);
        AppRun.until(() -> AppRun.texts(activity).contains("我也常去那家店。"), 60000);
        // The brand followed, the bar has no 收藏; its name opens the brand's home.
        assertNull(Pages.drawn(activity.findViewById(R.id.custom_bar), "收藏"));
        Pages.touchIn(activity, activity.findViewById(R.id.custom_bar), "早安城市站");
        AppRun.until(() -> Pages.top(activity) instanceof ParentBrandHomeFragment && AppRun.texts(activity).containsAll(java.util.List.of("早安城市站", "已关注")), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(java.util.List.of("早安城市站", "已关注")));
        activity.onBackPressed();
        AppRun.until(() -> Pages.top(activity) instanceof TopicFragment, 30000);
        // The reply as the stand-in lists it carries its author's name.
        assertEquals("夜行的听众", ownRow(activity, "我也常去那家店。").tvUserName.getText().toString());
        Pages.tapIn(ownRow(activity, "我也常去那家店。").getRoot(), "删除");
        Pages.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        AppRun.until(() -> "删除评论成功".equals(ShadowToast.getTextOfLatestToast()) && !AppRun.texts(activity).contains("我也常去那家店。"), 60000);
        assertEquals("删除评论成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AppRun.texts(activity).contains("我也常去那家店。"));
        assertTrue(store.where("replies", "replyId", replyId).isEmpty());
        assertTrue(store.where("comments", "replyId", replyId).isEmpty());

        // The page popped, its web view's late message (the blank page its destroy loads) finds no view.
        activity.onBackPressed();
        AppRun.until(() -> !(Pages.top(activity) instanceof TopicFragment), 60000);
        Shadows.shadowOf(body).getWebViewClient().onPageStarted(body, "about:blank", null);
        AppRun.pump(1000);
        assertFalse(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof TopicFragment);
    }

    /** A topic with many long replies, on a phone's screen, moves up on the first drag. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTopicWithManyRepliesMovesOnTheFirstDrag() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "夜航故事会征集第一期");
        VoiceReplyJobTest.loaded(activity);
        String newest = "第十五个故事", later = "第十一个故事";
        AppRun.until(() -> onScreen(activity, newest) && !onScreen(activity, later), 60000);
        // The head (the topic's bar and the list's title) goes up with the first drag, and the
        // replies below the screen come up.
        View list = activity.findViewById(R.id.fl_comment_list);
        int[] before = new int[2], after = new int[2];
        list.getLocationInWindow(before);
        AudioClipTest.swipe(activity, ownRow(activity, newest).tvComment, -700);
        AppRun.until(() -> onScreen(activity, later), 10000);
        list.getLocationInWindow(after);
        assertTrue(before[1] + " -> " + after[1], after[1] < before[1]);
        assertTrue(AppRun.texts(activity).toString(), onScreen(activity, later));
    }

    /** Fewer replies given to the list while it scrolls: the rows bound meanwhile are the ones it still counts. */
    @Test
    public void fewerRepliesGivenWhileTheListScrolls() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "夜航故事会征集第一期");
        VoiceReplyJobTest.loaded(activity);
        AppRun.until(() -> onScreen(activity, "第十五个故事"), 60000);
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fl_comment_list)).findViewById(android.R.id.list);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        adapter.submitList(new ArrayList<>(adapter.getCurrentList().subList(0, 2)));
        list.scrollBy(0, 3000);
        AppRun.until(() -> adapter.getItemCount() == 2, 10000);
        assertEquals(2, adapter.getItemCount());
    }

    /** Whether the reply's text is drawn within the screen (1920 px high). */
    private static boolean onScreen(Activity activity, String start) {
        AppRun.texts(activity);
        ItemCommentBinding row = ownRow(activity, start);
        int[] at = new int[2];
        if (row != null) {
            row.tvComment.getLocationInWindow(at);
        }
        return row != null && row.tvComment.isShown() && at[1] >= 0 && at[1] < 1920;
    }

    /** Types into the open input panel and touches its 发送. */
    private static void send(Activity activity, String text) throws Exception {
        InputModuleTopView input = shown(activity.getWindow().getDecorView());
        input.getEditText().setText(text);
        Pages.touchIn(activity, input, "发送");
    }

    private static InputModuleTopView shown(View view) {
        if (view instanceof InputModuleTopView && view.isShown()) {
            return (InputModuleTopView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            InputModuleTopView found = shown(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The reply row of the comment list whose text starts with the words, or null. */
    private static ItemCommentBinding ownRow(Activity activity, String text) {
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fl_comment_list)).findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object binding = DataBindingUtil.getBinding(list.getChildAt(i));
            if (binding instanceof ItemCommentBinding && ((ItemCommentBinding) binding).tvComment.getText().toString().startsWith(text)) {
                return (ItemCommentBinding) binding;
            }
        }
        return null;
    }
}
