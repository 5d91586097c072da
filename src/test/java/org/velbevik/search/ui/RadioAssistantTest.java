/*
 * Sets server configs so the search page shows an agent entry, signs in through that entry and
 * opens RadioAssistantFragment, then types questions and checks the answer rows and the pages they
 * open. search() prepares the configs and launches the app fresh. openAssistant() taps 问助手 and
 * signs in with a password. ask() fills the input and taps 发送, and opens() taps a row by name,
 * waits for its page, goes back and waits until the row is drawn again. The first test also opens
 * the last row of each rank board before it asks anything.
 */
package org.velbevik.search.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.h5.cordova.CordovaLayout;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.feature.content.audio.ui.AudioAlbumDetailFragment;
import com.belnoro.android.feature.content.comment.ui.VoiceReplyJobTest;
import com.belnoro.android.feature.content.newvideo.fragment.NewVideoFragment;
import com.belnoro.android.feature.mine.setting.ui.BelnoroMailboxFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.brand.ui.BrandHomeFragment;
import org.velbevik.main.ui.radioAssistant.ui.RadioAssistantFragment;
import org.velbevik.main.ui.view.AssistantKeyBoardView;
import org.velbevik.player.ui.AudioReviewFullPlayerFragment;
import org.velbevik.player.ui.PlayTest;
import org.velbevik.topic.ui.TopicFragment;

import java.util.List;
import java.util.Map;

import server.Store;

/** The radio assistant, from the search page's agent entry for a user of the chat's grey release. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RadioAssistantTest {

    @Test
    public void besideTheEntryEachBoardsRowsOpenAndASignedInUsersQuestionShowsTheMatchingRows() throws Exception {
        // Two more programs with a follower: 热播节目榜's last rows come where the entry shows.
        for (String brand : new String[]{"703", "705"}) {
            // The follow records go into the store before search() launches the app, so they are
            // already present when the boards first load.
            JsonObject follow = new JsonObject();
            follow.addProperty("user_id", "9103");
            follow.addProperty("brand", "@brands/brand_id=" + brand);
            AppRun.server().store.add("follows", follow);
        }
        Activity activity = search();
        // Each board's last row, moved clear of the entry in its corner, opens its item by its 查看.
        Map<String, Class<?>> boards = Map.of("热播节目榜", BrandHomeFragment.class, "主播星光榜", BrandHomeFragment.class,
                "热播歌曲榜", AudioReviewFullPlayerFragment.class, "人气声音榜", AudioReviewFullPlayerFragment.class);
        // Map.of gives no fixed iteration order, so the boards may be visited in any order; each
        // pass returns to the search page before the next one starts.
        for (Map.Entry<String, Class<?>> board : boards.entrySet()) {
            AppRun.tap(activity, board.getKey());
            // Drawing the decor view into a 1080x1920 off-screen bitmap 30 times, with 20 ms pumps
            // between draws (about 600 ms), lets the pager and list lay out their rows before any
            // position is measured.
            Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 30; i++) {
                activity.getWindow().getDecorView().draw(canvas);
                AppRun.pump(20);
            }
            View last = lastRow(activity);
            RecyclerView list = activity.findViewById(R.id.arv_index);
            int[] at = new int[2];
            int[] end = new int[2];
            last.getLocationInWindow(at);
            list.getLocationInWindow(end);
            // The scroll equals how far the row's bottom lies below the list's visible bottom
            // (list top + height - bottom padding); a row ending at 1850 with a list from 200,
            // 1700 tall, padding 100, scrolls 50. Math.max keeps the scroll from ever moving up.
            list.scrollBy(0, Math.max(0, at[1] + last.getHeight() - (end[1] + list.getHeight() - list.getPaddingBottom())));
            AppRun.pump(500);
            Pages.touchIn(activity, last, "查看");
            // Waits until the top fragment is an instance of the page class mapped to this board.
            AppRun.until(() -> board.getValue().isInstance(Pages.top(activity)), 60000);
            assertTrue(board.getKey() + ": " + Pages.top(activity), board.getValue().isInstance(Pages.top(activity)));
            activity.onBackPressed();
            // The next board's tab is tapped only once the search page, with its 问助手 entry, is
            // back on top.
            AppRun.until(() -> Pages.top(activity) instanceof SearchFragment && AppRun.texts(activity).contains("问助手"), 60000);
        }
        // The player bar's tip, put away.
        AppRun.tap(activity, "向左滑动可收起播放条");
        // Reuses this activity instead of launching the app again, so the search state built above
        // carries over.
        openAssistant(activity);
        ask(activity, "山城");
        // Waits for the echoed question, both answer rows and the result count together.
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("山城", "山城旧事", "山城旧事 第一集", "为你找到2条结果")), 60000);
        // The question, then the stand-in's answer: the album and the audio sharing its words.
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("山城", "山城旧事", "山城旧事 第一集", "为你找到2条结果")));
    }

    @Test
    public void aOneAlbumAnswerReadsApartItsNameOpensTheAlbumAndItsPlayPlaysAsAOneAudioAnswerPlays() throws Exception {
        Activity activity = openAssistant();
        ask(activity, "海港");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("海港夜话", "2个音频")), 60000);
        // The name and the 播放 word stand apart.
        View name = Pages.drawn(activity.getWindow().getDecorView(), "海港夜话");
        View play = PlayTest.inRow(activity, "海港夜话", R.id.iv_play_word);
        // Compares the two rectangles in window coordinates; touching edges pass, since
        // Rect.intersects uses strict comparisons.
        assertFalse(Rect.intersects(onScreen(name), onScreen(play)));

        // opens() also goes back, so the row is drawn again before its play word is looked up.
        opens(activity, "海港夜话", AudioAlbumDetailFragment.class);
        PlayTest.tapWord(activity, PlayTest.inRow(activity, "海港夜话", R.id.iv_play_word), "播放");
        // The word turns from 播放 to 暂停 once the album starts playing.
        AppRun.until(() -> "暂停".contentEquals(((TextView) PlayTest.inRow(activity, "海港夜话", R.id.iv_play_word)).getText()), 60000);
        assertTrue(AlbumAgent.isPlay(302));
        assertTrue("暂停".contentEquals(((TextView) PlayTest.inRow(activity, "海港夜话", R.id.iv_play_word)).getText()));

        // One audio: its 播放 plays it and opens its page.
        ask(activity, "渔火");
        AppRun.until(() -> AppRun.texts(activity).contains("渔火小调"), 60000);
        // A one-audio row names its play word R.id.play_word, not the album row's iv_play_word.
        PlayTest.tapWord(activity, PlayTest.inRow(activity, "渔火小调", R.id.play_word), "播放");
        // Waits for both the player page and the audio's playback, since either may come first.
        AppRun.until(() -> Pages.top(activity) instanceof AudioReviewFullPlayerFragment && VoiceAgent.isPlay("205"), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof AudioReviewFullPlayerFragment);
        assertTrue(VoiceAgent.isPlay("205"));
    }

    @Test
    public void theFaultChipGetsTheFaqAndPhoneAnswersAndTheComplaintLinkOpensTheMailbox() throws Exception {
        Activity activity = openAssistant();
        // Both texts are read from resources, so the checks follow the strings file.
        String complain = activity.getString(R.string.radio_assistant_complain_text);
        String phone = activity.getString(R.string.radio_assistant_telphone_text);
        AppRun.tap(activity, "功能异常");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of(complain, phone)), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(List.of(complain, phone)));

        // The complaint text is a tappable link in the answer, and it opens the mailbox page.
        AppRun.tap(activity, complain);
        AppRun.until(() -> Pages.top(activity) instanceof BelnoroMailboxFragment, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof BelnoroMailboxFragment);
    }

    @Test
    public void aQuestionFindsAPostAProgramAndAVideoAndEachOpens() throws Exception {
        Activity activity = openAssistant();
        ask(activity, "渡口");
        // The answer shows three rows and a count line naming 3 results.
        List<String> found = List.of("渡口边的留言墙", "渡口电台", "凌晨的渡口", "为你找到3条结果");
        AppRun.until(() -> AppRun.texts(activity).containsAll(found), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(found));

        // Each call returns to the assistant, so the next name is tapped on the assistant's page.
        opens(activity, "渡口边的留言墙", TopicFragment.class);
        opens(activity, "渡口电台", BrandHomeFragment.class);
        opens(activity, "凌晨的渡口", NewVideoFragment.class);
    }

    /** The user taps the answer's row by its name: its page opens; then back to the assistant. */
    private static void opens(Activity activity, String name, Class<?> page) throws Exception {
        AppRun.tap(activity, name);
        AppRun.until(() -> page.isInstance(Pages.top(activity)), 60000);
        assertTrue(name + ": " + Pages.top(activity), page.isInstance(Pages.top(activity)));
        // Only the topic page gets the extra checks on its web body.
        if (page == TopicFragment.class) {
            // A post with no page entry: its body is the stand-in's page of it; once loaded the cover lifts over its comment bar.
            WebView body = VoiceReplyJobTest.loaded(activity);
            // The CordovaLayout's URL must name the topic page with topicId 114.
            assertTrue(((CordovaLayout) body.getParent()).getUrl(), ((CordovaLayout) body.getParent()).getUrl().contains("/h5/topic.html?topicId=114"));
            // The loading cover must hide before the comment bar's 写评论… can be seen.
            AppRun.until(() -> !activity.findViewById(R.id.view_loading).isShown(), 30000);
            assertFalse(activity.findViewById(R.id.view_loading).isShown());
            assertTrue(AppRun.texts(activity).contains("写评论…"));
        }
        activity.onBackPressed();
        // Waits for the assistant to be back on top with the tapped row drawn again, so the next
        // tap can find it.
        AppRun.until(() -> Pages.top(activity) instanceof RadioAssistantFragment && AppRun.texts(activity) != null
                && Pages.drawn(Pages.top(activity).getView(), name) != null, 60000);
    }

    /** A signed-in user of the chat's grey release opens the assistant from the search page's agent entry. */
    private static Activity openAssistant() throws Exception {
        // Builds a fresh search page, then signs in through its entry.
        return openAssistant(search());
    }

    /** The search page with the agent's entry: the server's configs name an agent and the grey release of the app's own assistant. */
    private static Activity search() throws Exception {
        Store store = AppRun.server().store;
        // agentUrl and gray_chat go into the configs before launchFresh, so the app reads them
        // when it starts.
        store.object("appConfig").addProperty("agentUrl", "https://m.app.example/agent.html");
        store.object("loginConfig").addProperty("gray_chat", "1");
        Activity activity = SignIn.launchFresh();
        // Taps the keyword switcher to move to the search page; the pump lets that page settle.
        SignIn.tap(activity, R.id.keyword_switcher);
        AppRun.pump(2000);
        return activity;
    }

    private static Activity openAssistant(Activity activity) throws Exception {
        // Sign-in first, as the entry asks; then the assistant opens.
        Pages.touch(activity, "问助手");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.until(() -> Pages.top(activity) instanceof RadioAssistantFragment, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof RadioAssistantFragment);
        return activity;
    }

    /** The last row of the board that the rank pager shows. */
    private static View lastRow(Activity activity) {
        ViewGroup pager = activity.findViewById(R.id.vpRankPage);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The board on screen is the child whose left edge equals the pager's scroll x; with
            // 1080-wide pages, the second board (left 1080) is shown when scrollX is 1080.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                ViewGroup rows = pager.getChildAt(i).findViewById(R.id.rvSearchRankList);
                // The list's last child is its last laid-out row, which is not always the list's
                // last item.
                return rows.getChildAt(rows.getChildCount() - 1);
            }
        }
        // Thrown when no child lines up with the scroll position, for example while the pager is
        // mid-swipe.
        throw new AssertionError("no board shown");
    }

    /** The user types the question and taps 发送. */
    private static void ask(Activity activity, String question) throws Exception {
        ((AssistantKeyBoardView) SignIn.view(activity, R.id.assistant_view)).getAssistantEditText().setText(question);
        AppRun.tap(activity, "发送");
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view at (40, 300) sized 200x50 gives Rect(40, 300, 240, 350).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
