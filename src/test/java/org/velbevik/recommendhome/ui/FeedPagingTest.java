package org.velbevik.recommendhome.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.utils.SPUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;
import org.velbevik.R;

import java.util.List;

import server.Store;

/** The recommend feed scrolled to its end: the next page while the stand-in has more, then the end. */
@RunWith(RobolectricTestRunner.class)
public class FeedPagingTest {

    @Test
    public void scrollingToTheEndLoadsTheNextPageThenShowsTheEnd() throws Exception {
        // More rows than the app's page of 20: the stand-in answers hasMore 1 for the first page.
        Store store = AppRun.server().store;
        for (int i = 1; i <= 16; i++) {
            JsonObject topic = store.list("topics").get(0).deepCopy();
            topic.addProperty("topicId", String.valueOf(900 + i));
            topic.addProperty("subject", "晚间电波第" + i + "期");
            JsonObject row = new JsonObject();
            row.addProperty("tab", "home");
            row.addProperty("type", 13);
            row.add("summary", topic);
            store.add("feed", row);
        }
        Activity activity = AppRun.launch();
        RecyclerView list = activity.findViewById(R.id.arv_recommend);
        assertFalse(AppRun.texts(activity).contains("晚间电波第16期"));

        // The user swipes up to the end, and again after the next page came, until the end shows.
        for (int turn = 0; turn < 30 && !AppRun.texts(activity).containsAll(List.of("晚间电波第16期", "已经到底啦")); turn++) {
            swipeUp(list);
            AppRun.pump(2000);
        }
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("晚间电波第16期", "已经到底啦")));
        // The feed kept for the next start is still the first page, not the one loaded last.
        AppRun.pump(1000);
        String kept = SPUtil.readString("feed_list");
        assertTrue(kept, kept.contains("清晨电波：城市早安特辑") && !kept.contains("晚间电波第16期"));
    }

    private static void swipeUp(View view) {
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1500, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 1500 - i * 120, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 300, 0));
    }
}
