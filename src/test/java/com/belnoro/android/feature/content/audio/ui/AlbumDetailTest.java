package com.belnoro.android.feature.content.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.audioclip.ui.AudioClipTest;
import org.velbevik.main.ui.HomeFragment;
import org.velbevik.player.ui.PlayTest;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import server.StandIn;

/** An album from the feed: its page, its tracks, a track played. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailTest {
    private Activity activity;

    /** The user leaves the page with back: it stops listening to the player, which outlives the test. */
    @After
    public void leave() throws Exception {
        if (activity != null) {
            activity.onBackPressed();
            AppRun.pump(500);
        }
    }

    @Test
    public void anAlbumRowOpensItsPageListingItsTracksAndATrackPlays() throws Exception {
        // The album's detail answers after its counts (a slow line): the counts stay.
        Field field = StandIn.class.getDeclaredField("handlers");
        field.setAccessible(true);
        Map<String, StandIn.Handler> handlers = (Map<String, StandIn.Handler>) field.get(AppRun.server());
        StandIn.Handler detail = handlers.get("v18/get_audio_detail.php");
        StandIn.Handler dynamic = handlers.get("index.php?r=content-dynamic-data/audio-detail");
        CountDownLatch counted = new CountDownLatch(1);
        AppRun.server().on("index.php?r=content-dynamic-data/audio-detail", r -> {
            Object answer = dynamic.handle(r);
            counted.countDown();
            return answer;
        });
        AppRun.server().on("v18/get_audio_detail.php", r -> {
            counted.await(20, TimeUnit.SECONDS);
            return detail.handle(r);
        });
        activity = AppRun.launch();
        // The album row of the feed opens the album's page (its schema, /content/toAudioAlbumDetail).
        AppRun.tap(activity, "讲述一座山城的老故事。");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("山城旧事", "专辑列表", "山城旧事 第一集", "山城旧事 第二集")), 60000);
        List<Fragment> pages = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        assertTrue(pages.stream().anyMatch(f -> f instanceof AudioAlbumDetailFragment && f.isVisible()));
        // Its header and its track list.
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("山城旧事", "专辑列表", "山城旧事 第一集", "山城旧事 第二集")));
        // Each track shows its number in the album.
        assertTrue(texts.toString(), texts.containsAll(List.of("1", "2")) && !texts.contains("null"));
        // Its counts come back: its reads under its title, its two likes on the bar below.
        AppRun.until(() -> AppRun.texts(activity).contains("560阅") && "2".equals(likes(activity)), 60000);
        assertTrue(AppRun.texts(activity).contains("560阅"));
        assertEquals("2", likes(activity));

        AppRun.tap(activity, "山城旧事 第二集");
        View bar = activity.findViewById(R.id.play_bar_view);
        AppRun.until(() -> "山城旧事 第二集".contentEquals(((TextView) bar.findViewById(R.id.mtv_name)).getText())
                && "暂停".equals(String.valueOf(bar.findViewById(R.id.aiv_program).getContentDescription())), 60000);
        assertEquals("山城旧事 第二集", ((TextView) bar.findViewById(R.id.mtv_name)).getText().toString());
        assertEquals("暂停", bar.findViewById(R.id.aiv_program).getContentDescription());
        // The playing row's word follows its picture: 暂停 on the played track, 播放 on the others.
        AppRun.until(() -> "暂停".contentEquals(((TextView) PlayTest.inRow(activity, "山城旧事 第二集", R.id.tv_play_word)).getText()), 10000);
        assertEquals("暂停", ((TextView) PlayTest.inRow(activity, "山城旧事 第二集", R.id.tv_play_word)).getText().toString());
        assertEquals("播放", ((TextView) PlayTest.inRow(activity, "山城旧事 第一集", R.id.tv_play_word)).getText().toString());
    }

    @Test
    public void theHeadComesBackByADragUnderTheTracksAndAPullAtTheTopRefreshes() throws Exception {
        Field field = StandIn.class.getDeclaredField("handlers");
        field.setAccessible(true);
        StandIn.Handler detail = ((Map<String, StandIn.Handler>) field.get(AppRun.server())).get("v18/get_audio_detail.php");
        AtomicInteger asked = new AtomicInteger();
        AppRun.server().on("v18/get_audio_detail.php", r -> {
            asked.incrementAndGet();
            return detail.handle(r);
        });
        activity = AppRun.launch();
        AppRun.tap(activity, "讲述一座山城的老故事。");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("专辑列表", "山城旧事 第二集")), 60000);
        View page = Pages.top(activity).getView();
        View head = page.findViewById(R.id.app_bar_layout);
        // The list fills its page: a swipe up under the album's two tracks hides the head, a swipe
        // down there brings it back and refreshes nothing.
        AudioClipTest.swipe(activity, page.findViewById(R.id.view_pager), -800);
        AppRun.texts(activity);
        assertTrue(String.valueOf(head.getTop()), head.getTop() < 0);
        int before = asked.get();
        AudioClipTest.swipe(activity, page.findViewById(R.id.view_pager), 800);
        AppRun.texts(activity);
        assertEquals(0, head.getTop());
        assertEquals(before, asked.get());
        // At the top, a pull asks for the album again.
        AudioClipTest.swipe(activity, page.findViewById(R.id.view_pager), 800);
        AppRun.until(() -> asked.get() > before, 30000);
        assertEquals(before + 1, asked.get());
    }

    @Test
    public void theHeadsWordFollowsItsPlay() throws Exception {
        activity = AppRun.launch();
        // The user finds 海港夜话 by its name (山城旧事 stays unplayed for the other tests) and opens it.
        SignIn.view(activity, R.id.keyword_switcher).performClick();
        AppRun.until(() -> SignIn.view(activity, R.id.edt_search) != null, 30000);
        ((EditText) SignIn.view(activity, R.id.edt_search)).setText("海港");
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(activity.getWindow().getDecorView(), "海港夜话") != null, 60000);
        Pages.touch(activity, "海港夜话");
        AppRun.until(() -> Pages.top(activity) instanceof AudioAlbumDetailFragment && AppRun.texts(activity).contains("海港夜话 第二集"), 60000);
        View head = Pages.top(activity).getView().findViewById(R.id.app_bar_layout);
        // The head's 播放 plays the album and reads 暂停; its 暂停 pauses it and reads 播放.
        PlayTest.tapWord(activity, head, "播放");
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(head, "暂停") != null, 30000);
        assertNotNull(Pages.drawn(head, "暂停"));
        PlayTest.tapWord(activity, head, "暂停");
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(head, "播放") != null, 30000);
        assertNotNull(Pages.drawn(head, "播放"));
        assertNull(Pages.drawn(head, "暂停"));
    }

    /** A track's full player: its 详情's album card, touched by its title, opens the album's page, its like count shown. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void thePlayersDetailAlbumCardOpensItsAlbum() throws Exception {
        activity = AppRun.launch();
        // The album found by its name, its first track played.
        SignIn.view(activity, R.id.keyword_switcher).performClick();
        AppRun.until(() -> SignIn.view(activity, R.id.edt_search) != null, 30000);
        ((EditText) SignIn.view(activity, R.id.edt_search)).setText("海港");
        AppRun.tap(activity, "海港夜话");
        AppRun.tap(activity, "海港夜话 第一集");
        // Back on the feed, the player bar opens the track's full player; its first guide is closed.
        while (!(Pages.top(activity) instanceof HomeFragment)) {
            activity.onBackPressed();
            AppRun.pump(1000);
        }
        PlayTest.tapWord(activity, activity.findViewById(R.id.play_bar_view), "海港夜话 第一集");
        AppRun.tap(activity, "知道了");
        AppRun.tap(activity, "详情");
        // The sheet dragged up by its tabs, the album card scrolled above the comment bar, touched by its title.
        AudioClipTest.swipe(activity, activity.findViewById(R.id.tab_layout), -1500);
        View sheet = activity.findViewById(R.id.bottom_sheet);
        View input = Pages.top(activity).getView().findViewById(R.id.inputView);
        AppRun.until(() -> {
            sheet.<RecyclerView>findViewById(R.id.recy_view).scrollBy(0, 100);
            View title = AppRun.texts(activity) == null ? null : Pages.drawn(sheet, "海港夜话");
            return title != null && bottom(title) <= bottom(input) - input.getHeight();
        }, 60000);
        Pages.touchIn(activity, sheet, "海港夜话");
        AppRun.until(() -> Pages.top(activity) instanceof AudioAlbumDetailFragment
                && AppRun.texts(activity).containsAll(List.of("专辑列表", "海港夜话 第二集")) && "2".equals(likes(activity)), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof AudioAlbumDetailFragment);
        assertTrue(AppRun.texts(activity).containsAll(List.of("海港夜话", "专辑列表", "海港夜话 第二集")));
        // The album's topic came with the card: its two likes on the bar below.
        assertEquals("2", likes(activity));
    }

    /** Where the view ends on the screen. */
    private static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    /** The like count the page's bar shows. */
    private static String likes(Activity activity) {
        View count = Pages.shown(activity.getWindow().getDecorView(), R.id.tv_like_count);
        return count == null ? "" : ((TextView) count).getText().toString();
    }
}
