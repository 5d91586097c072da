package org.velbevik.recommendhome.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velbevik.AppRun;
import org.velbevik.R;
import org.velbevik.Pages;
import org.velbevik.R;

import java.util.List;

import server.HomeApi;
import server.StandIn;
import server.Store;

/** The recommend feed from the start: its rows, a failed first load. */
@RunWith(RobolectricTestRunner.class)
public class FeedListTest {

    @After
    public void serveTheFeedAgain() throws Exception {
        new HomeApi().register(AppRun.server());
    }

    @Test
    public void feedShowsEachRowType() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("城市夜景摄影展", "深夜食堂电台")), 60000);
        List<String> texts = AppRun.texts(activity);
        // A picture topic and the hot radio row (type 36).
        assertTrue(texts.toString(), texts.containsAll(List.of("城市夜景摄影展", "深夜食堂电台")));
        // 有声书's follow row shows each brand of its list.
        AppRun.tap(activity, "有声书");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("我的关注", "枫桥夜话", "江畔读书会")), 60000);
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("我的关注", "枫桥夜话", "江畔读书会")));
    }

    // On the phone that AppRun.texts lays out (below), so the touched cell stays attached.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theHotRadioCardsListModeCellPlaysInTheBar() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.until(() -> AppRun.texts(activity).contains("深夜食堂电台"), 60000);
        // The user scrolls the hot radio card back to 午后书声 (list mode) and touches its 播放.
        RecyclerView cells = (RecyclerView) Pages.drawn(activity.getWindow().getDecorView(), "深夜食堂电台").getParent().getParent();
        AppRun.until(() -> {
            if (AppRun.texts(activity) != null && Pages.drawn(cells, "午后书声") != null) {
                return true;
            }
            cells.scrollBy(-cells.getWidth(), 0);
            return false;
        }, 30000);
        Pages.touchIn(activity, (View) Pages.drawn(cells, "午后书声").getParent(), "播放");
        // It plays its stream: the player bar shows it.
        View playBar = activity.findViewById(R.id.play_bar_view);
        TextView name = playBar.findViewById(R.id.mtv_name);
        AppRun.until(() -> HotRadioFlowAgent.isPlay("506") && playBar.isShown() && name.getText().toString().contains("午后书声"), 60000);
        assertTrue(HotRadioFlowAgent.isPlay("506"));
        assertTrue(String.valueOf(name.getText()), playBar.isShown() && name.getText().toString().contains("午后书声"));
    }

    // A phone of the screen that AppRun.texts lays out (1080x1920): a row it reads is a row the
    // window holds, attached, so the row's switcher runs (a smaller window leaves it detached).
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void liveRowTurnsToItsNextRoomOnScreenAndItsAllPageListsTheRooms() throws Exception {
        Activity activity = AppRun.launch();
        // The user scrolls the feed to the live row: one room on air, then after a turn the next.
        AppRun.scrollTo(activity, R.id.arv_recommend, "午夜电台：陪你聊到天亮");
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("午夜电台：陪你聊到天亮") && !texts.contains("潮声夜航：海边的来信"));
        AppRun.until(() -> AppRun.texts(activity).contains("潮声夜航：海边的来信") && !AppRun.texts(activity).contains("午夜电台：陪你聊到天亮"), 60000);
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("潮声夜航：海边的来信") && !texts.contains("午夜电台：陪你聊到天亮"));
        // Its 全部 opens the live list's bocai page: the rooms on air, then the past shows.
        AppRun.tap(activity, "全部");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("午夜电台：陪你聊到天亮", "潮声夜航：海边的来信", "昨夜重播：城市夜归人")), 60000);
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("午夜电台：陪你聊到天亮", "潮声夜航：海边的来信", "昨夜重播：城市夜归人")));
    }

    @Test
    public void aReporterTappedAfterThePullKeepsTheStripsNewReporters() throws Exception {
        // The feed's reporter strip (type 52), at its end.
        Store store = AppRun.server().store;
        JsonObject row = new JsonObject();
        row.addProperty("tab", "home");
        row.addProperty("type", 52);
        row.add("reporter_list", reporters("晨读者甲"));
        store.add("feed", row);
        try {
            Activity activity = AppRun.launch();
            AppRun.scrollTo(activity, R.id.arv_recommend, "晨读者甲");
            assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("晨读者甲"));
            // The strip's reporters change; the user goes back to the top and pulls the feed down.
            row.add("reporter_list", reporters("夜读者乙"));
            RecyclerView list = activity.findViewById(R.id.arv_recommend);
            list.scrollBy(0, -100000);
            AppRun.texts(activity);
            int[] at = new int[2];
            list.getLocationInWindow(at);
            View root = activity.getWindow().getDecorView();
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, at[1] + 100, 0));
            for (int i = 1; i <= 10; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 540, at[1] + 100 + i * 80, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 540, at[1] + 900, 0));
            AppRun.until(() -> {
                try {
                    AppRun.scrollTo(activity, R.id.arv_recommend, "夜读者乙");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return AppRun.texts(activity).contains("夜读者乙");
            }, 60000);
            // A tap on the new reporter keeps the strip's reporters the new ones.
            AppRun.tap(activity, "夜读者乙");
            List<String> texts = AppRun.texts(activity);
            assertTrue(texts.toString(), texts.contains("夜读者乙") && !texts.contains("晨读者甲"));
        } finally {
            store.remove("feed", row);
        }
    }

    private static JsonArray reporters(String nick) {
        JsonObject reporter = new JsonObject();
        reporter.addProperty("nick", nick);
        reporter.addProperty("user_id", "9" + nick.hashCode());
        JsonArray list = new JsonArray();
        list.add(reporter);
        return list;
    }

    @Test
    public void aFailedFirstLoadShowsTheReloadViewWhoseTapReloads() throws Exception {
        AppRun.server().on("v8/getHomePage.php", r -> {
            throw new StandIn.Fail("500", "服务繁忙");
        });
        Activity activity = AppRun.launch();
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("点击重新加载"));
        assertFalse(texts.contains("清晨电波：城市早安特辑"));

        new HomeApi().register(AppRun.server());
        AppRun.tap(activity, "点击重新加载");
        AppRun.until(() -> AppRun.texts(activity).contains("清晨电波：城市早安特辑"), 60000);
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("清晨电波：城市早安特辑"));
    }
}
