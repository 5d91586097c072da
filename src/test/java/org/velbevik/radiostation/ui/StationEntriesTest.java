package org.velbevik.radiostation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.media.MediaManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.audioclip.ui.AudioClipTest;
import org.velbevik.hotradio.ui.HotRadioCategoryFragment;
import org.velbevik.hotradio.ui.HotRadioFragment;
import org.velbevik.hotradio.ui.HotRadioListFragment;
import org.velbevik.hotradio.ui.HotRadioPlayer.HotRadioPlayerFragment;
import org.velbevik.player.ui.PlayTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import server.RadioApi;
import server.StandIn;
import server.Store;

/** The stations tab's entries: the live list, the hot radio list and the hot radio tags open from it. */
@RunWith(RobolectricTestRunner.class)
public class StationEntriesTest {

    @Test
    public void theLiveListOpensFromBothItsEntries() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "听广播");
        // The picture lives' "查看全部", further down: their list, with the contests' page beside it.
        scrollDown(activity, "查看全部");
        AppRun.tap(activity, "查看全部");
        AppRun.until(() -> Pages.top(activity) instanceof RadioLiveFragment
                && AppRun.texts(activity).containsAll(List.of("枫桥夜话图文直播：夜班人的故事", "昨夜重播：城市夜归人")), 60000);
        List<String> texts = AppRun.texts(activity);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof RadioLiveFragment);
        assertTrue(texts.toString(), texts.containsAll(List.of("枫桥夜话图文直播：夜班人的故事", "昨夜重播：城市夜归人")));

        // Back on the tab, the contests row's "全部" opens the list as well.
        activity.onBackPressed();
        AppRun.pump(1500);
        Pages.tapNamed(activity, "全部");
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof RadioLiveFragment);
    }

    @Test
    public void moreThanFifteenHotStationsOpenTheHotRadioList() throws Exception {
        Store store = AppRun.server().store;
        for (int i = 1; i <= 16; i++) {
            JsonObject station = store.list("stations").get(0).deepCopy();
            station.addProperty("id", String.valueOf(700 + i));
            station.addProperty("area", "hot");
            station.addProperty("name", "热播频道" + i);
            station.addProperty("isHotRadio", "1");
            store.add("stations", station);
        }
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "听广播");
        AppRun.tap(activity, "热电台");
        scrollDown(activity, "热播频道15");
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("热播频道15"));
        assertFalse(texts.toString(), texts.contains("热播频道16"));

        // The row after them: its "more" icon (in the tab's list, the feed beside it has its own).
        RecyclerView list = activity.findViewById(R.id.recy);
        for (int i = 0; i < 30 && Pages.shown(list, R.id.iv_more) == null; i++) {
            list.scrollBy(0, 600);
            AppRun.texts(activity);
        }
        Pages.shown(activity.findViewById(R.id.recy), R.id.iv_more).performClick();
        AppRun.until(() -> Pages.top(activity) instanceof HotRadioListFragment
                && AppRun.texts(activity).containsAll(List.of("深夜食堂电台", "民谣小站")), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof HotRadioListFragment);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(List.of("深夜食堂电台", "民谣小站")));
    }

    @Test
    public void theHotRadioRowsPlayAndOpenTheirTag() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "听广播");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("夜晚陪伴", "轻松时刻", "通勤路上", "雨声助眠")), 60000);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("夜晚陪伴", "轻松时刻", "通勤路上", "雨声助眠")));

        // A radio's picture plays it in the player bar.
        View row = (View) shown(activity, "通勤路上").getParent();
        row.findViewById(R.id.aiv_image).performClick();
        TextView name = activity.findViewById(R.id.play_bar_view).findViewById(R.id.mtv_name);
        TextView barName = name;
        AppRun.until(() -> barName.getText().toString().contains("通勤路上"), 60000);
        assertTrue(String.valueOf(name.getText()), name.getText().toString().contains("通勤路上"));

        // The second tag's "更多": the tags' page, on that tag's radios.
        tapMore(activity, "轻松时刻");
        AppRun.until(() -> Pages.top(activity) instanceof HotRadioCategoryFragment && ((ViewPager) activity.findViewById(R.id.vp_home))
                .getCurrentItem() == 1 && AppRun.texts(activity).containsAll(List.of("夜晚陪伴", "轻松时刻", "相声大会")), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof HotRadioCategoryFragment);
        ViewPager pager = activity.findViewById(R.id.vp_home);
        assertEquals(1, pager.getCurrentItem());
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("夜晚陪伴", "轻松时刻", "相声大会")));
        // The row's 播放, touched by its word, plays that radio in the player bar; the row opens its player.
        View tags = Pages.top(activity).getView();
        Pages.touchIn(activity, (View) Pages.drawn(tags, "相声大会").getParent(), "播放");
        name = activity.findViewById(R.id.play_bar_view).findViewById(R.id.mtv_name);
        assertTrue(String.valueOf(name.getText()), name.getText().toString().contains("相声大会"));
        // Playing, the row's word follows its picture to 暂停.
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn((View) Pages.drawn(tags, "相声大会").getParent(), "暂停") != null, 60000);
        assertNotNull(Pages.drawn((View) Pages.drawn(tags, "相声大会").getParent(), "暂停"));
        Pages.touchIn(activity, tags, "相声大会");
        AppRun.until(() -> Pages.top(activity) instanceof HotRadioPlayerFragment, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof HotRadioPlayerFragment);
    }

    @Test
    public void aListModeHotRadioRowOpensItsPageWhichPlaysIt() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "听广播");
        // Its schema opens the hot radio's page, its audios listed; the head's 播放 plays the first in the bar.
        AppRun.tap(activity, "午后书声");
        AppRun.until(() -> Pages.top(activity) instanceof HotRadioFragment && AppRun.texts(activity).contains("雨天躲进图书馆"), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof HotRadioFragment);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("雨天躲进图书馆"));
        Pages.touchIn(activity, Pages.top(activity).getView().findViewById(R.id.fragment_head), "播放");
        TextView bar = activity.findViewById(R.id.play_bar_view).findViewById(R.id.mtv_name);
        AppRun.until(() -> bar.getText().toString().contains("旧书摊上的半本诗集"), 60000);
        assertTrue(String.valueOf(bar.getText()), bar.getText().toString().contains("旧书摊上的半本诗集"));
        TextView word = Pages.top(activity).getView().findViewById(R.id.play_word);
        AppRun.until(() -> "暂停".contentEquals(word.getText()), 30000);
        assertEquals("暂停", word.getText().toString());
    }

    @Test
    public void aListModeHotRadioPlaysTheTappedRowItsHeadPausesAndResumesItsBarShares() throws Exception {
        // The page opened first thing (JUnit runs this method first by its name's hash, so nothing has played in its JVM):
        // it plays, as the bar shows.
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "听广播");
        AppRun.tap(activity, "午后书声");
        AppRun.until(() -> Pages.top(activity) instanceof HotRadioFragment && AppRun.texts(activity).contains("雨天躲进图书馆")
                && PlayTest.bar(activity).endsWith(" 暂停"), 60000);
        // The second row's 播放 plays that row.
        View page = Pages.top(activity).getView();
        Pages.touchIn(activity, row(page, "雨天躲进图书馆"), "播放");
        AppRun.until(() -> "雨天躲进图书馆 暂停".equals(PlayTest.bar(activity))
                && Pages.drawn(row(page, "雨天躲进图书馆"), "暂停") != null, 60000);
        assertEquals("雨天躲进图书馆 暂停", PlayTest.bar(activity));
        // That row reads 暂停, another still 播放.
        assertNotNull(Pages.drawn(row(page, "旧书摊上的半本诗集"), "播放"));
        // The head's 暂停 pauses it and its 播放 resumes it.
        View head = page.findViewById(R.id.fragment_head);
        AppRun.until(() -> Pages.drawn(head, "暂停") != null, 30000);
        Pages.touchIn(activity, head, "暂停");
        AppRun.until(() -> "雨天躲进图书馆 播放".equals(PlayTest.bar(activity)) && Pages.drawn(head, "播放") != null, 30000);
        assertEquals("雨天躲进图书馆 播放", PlayTest.bar(activity));
        Pages.touchIn(activity, head, "播放");
        AppRun.until(() -> "雨天躲进图书馆 暂停".equals(PlayTest.bar(activity)), 30000);
        assertEquals("雨天躲进图书馆 暂停", PlayTest.bar(activity));
        // The bar's 分享, touched by its word, opens the share panel.
        View bar = page.findViewById(R.id.custom_bar);
        AppRun.until(() -> Pages.drawn(bar, "分享") != null, 60000);
        Pages.touchIn(activity, bar, "分享");
        AppRun.until(() -> sharePanel() != null, 30000);
        assertNotNull(sharePanel());
    }

    @Test
    public void theHotRadioHeadComesBackByADragAndAPullAtTheTopRefreshes() throws Exception {
        Field field = StandIn.class.getDeclaredField("handlers");
        field.setAccessible(true);
        StandIn.Handler list = ((Map<String, StandIn.Handler>) field.get(AppRun.server())).get("v1/getHotRadioContentList.php");
        AtomicInteger asked = new AtomicInteger();
        AppRun.server().on("v1/getHotRadioContentList.php", r -> {
            asked.addAndGet(r.num("page_index", 0) == 0 ? 1 : 0);
            return list.handle(r);
        });
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "听广播");
        AppRun.tap(activity, "午后书声");
        AppRun.until(() -> Pages.top(activity) instanceof HotRadioFragment && AppRun.texts(activity).contains("雨天躲进图书馆"), 60000);
        View page = Pages.top(activity).getView();
        View head = page.findViewById(R.id.app_bar_layout);
        // A swipe up hides the head; a swipe down brings it back, and refreshes nothing.
        AudioClipTest.swipe(activity, page.findViewById(R.id.auto_recy), -800);
        AppRun.texts(activity);
        assertTrue(String.valueOf(head.getTop()), head.getTop() < 0);
        int before = asked.get();
        AudioClipTest.swipe(activity, page.findViewById(R.id.auto_recy), 800);
        AppRun.texts(activity);
        assertEquals(0, head.getTop());
        assertEquals(before, asked.get());
        // At the top, a pull asks for the list again.
        AudioClipTest.swipe(activity, page.findViewById(R.id.auto_recy), 800);
        AppRun.until(() -> asked.get() > before, 30000);
        assertEquals(before + 1, asked.get());
    }

    /** The list row (the list's child) that shows the word. */
    private static View row(View page, String word) {
        View row = Pages.drawn(page, word);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The share panel's 分享到, drawn in the dialog's window, or null. */
    private static View sharePanel() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return Pages.drawn(root, "分享到");
    }

    @Test
    public void theHotRadioTagsPageRetriesAFailedLoadFromItsHint() throws Exception {
        AppRun.server().on("v2/getHotRadioTagsList.php", r -> {
            throw new StandIn.Fail("500", "服务繁忙");
        });
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "听广播");
        tapMore(activity, "夜晚陪伴");
        // The tags' page fails to load: its hint shows, and no tag.
        AppRun.until(() -> AppRun.texts(activity).contains("点击重新加载"), 60000);
        assertFalse(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("轻松时刻"));

        new RadioApi().register(AppRun.server());
        AppRun.tap(activity, "点击重新加载");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("夜晚陪伴", "轻松时刻", "深夜食堂电台")), 60000);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("夜晚陪伴", "轻松时刻", "深夜食堂电台")));
    }

    /** The user taps the "更多" beside the hot radio tag's title. */
    private static void tapMore(Activity activity, String tag) throws Exception {
        AppRun.until(() -> AppRun.texts(activity).contains(tag), 60000);
        ArrayList<View> found = new ArrayList<>();
        ((View) shown(activity, tag).getParent()).findViewsWithText(found, "更多", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AppRun.pump(2000);
    }

    /** The user scrolls the tab's list down until the text shows. */
    private static void scrollDown(Activity activity, String text) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recy);
        // The list comes with the stand-in's answer: scrolled as it grows, until the text shows.
        AppRun.until(() -> {
            if (AppRun.texts(activity).contains(text)) {
                return true;
            }
            list.scrollBy(0, 600);
            return false;
        }, 60000);
    }

    /** The text view on screen that shows the text. */
    private static View shown(Activity activity, String text) {
        AppRun.texts(activity);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown() || !text.contentEquals(((TextView) v).getText()));
        return found.get(0);
    }
}
