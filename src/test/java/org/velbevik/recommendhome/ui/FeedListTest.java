package org.velbevik.recommendhome.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;

import java.util.List;

import server.HomeApi;
import server.StandIn;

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
        List<String> texts = AppRun.texts(activity);
        // A picture topic and the hot radio row (type 36).
        assertTrue(texts.toString(), texts.containsAll(List.of("城市夜景摄影展", "深夜食堂电台")));
        // 有声书's follow row shows each brand of its list.
        AppRun.tap(activity, "有声书");
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("我的关注", "枫桥夜话", "江畔读书会")));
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
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("清晨电波：城市早安特辑"));
    }
}
