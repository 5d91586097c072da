package com.belnoro.android.feature.mine.newMine.history.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent;
import com.belnoro.android.feature.content.audio.ui.AudioAlbumDetailFragment;
import com.belnoro.android.feature.mine.newMine.ui.NewMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.brand.ui.BrandHomeFragment;
import org.velbevik.hotradio.ui.HotRadioFragment;
import org.velbevik.hotradio.ui.HotRadioPlayer.HotRadioPlayerFragment;
import org.velbevik.main.ui.HomeFragment;
import org.velbevik.player.ui.AudioReviewFullPlayerFragment;
import org.velbevik.player.ui.PlayTest;

import java.util.List;

/** Signed in, what plays is uploaded as played history and the mine page's 历史 tab lists it. */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryTest {

    @Test
    public void aPlayedAudioIsListedUnderTheMinePagesHistoryTab() throws Exception {
        Activity activity = SignIn.fromMine();
        // The user plays a station (中央台's 星河之声, by its row's 播放), a hot radio, then a feed audio, then opens the mine page (有声书's follow row, 更多) and its 历史.
        AppRun.tap(activity, "听广播");
        AppRun.tap(activity, "中央台");
        AppRun.until(() -> AppRun.texts(activity).contains("星河之声"), 60000);
        PlayTest.tapWord(activity, settled(activity, row(activity, "星河之声")), "播放");
        AppRun.until(() -> "星河之声 暂停".equals(PlayTest.bar(activity)), 60000);
        assertEquals("星河之声 暂停", PlayTest.bar(activity));
        // A hot radio's row opens its player page, which plays it.
        AppRun.tap(activity, "相声大会");
        AppRun.until(() -> Pages.top(activity) instanceof HotRadioPlayerFragment && HotRadioFlowAgent.isPlay("504")
                && AppRun.texts(activity).contains("通勤路上"), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof HotRadioPlayerFragment);
        assertTrue(HotRadioFlowAgent.isPlay("504"));
        // Under it, the other hot radios of its tag are recommended.
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("通勤路上"));
        // The user follows it by its button's word: the page says so and shows the followed icon.
        Pages.touch(activity, "关注");
        AppRun.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()) && AppRun.texts(activity).contains("已关注"), 60000);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(activity).contains("已关注"));
        ImageView follow = activity.findViewById(R.id.hot_radio_player_attention);
        assertEquals(R.mipmap.hot_radio_player_not_attention, Shadows.shadowOf(follow.getDrawable()).getCreatedFromResId());
        activity.onBackPressed();
        AppRun.pump(1000);
        AppRun.tap(activity, "推荐");
        AppRun.tap(activity, "潮汐的声音");
        // Its schema opened the audio's page over the feed; back to the tabs, where it plays on.
        AppRun.until(() -> !(Pages.top(activity) instanceof HomeFragment), 60000);
        activity.onBackPressed();
        AppRun.pump(1000);

        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        // The mine page lists the followed hot radio among its follows.
        AppRun.until(() -> AppRun.texts(activity).contains("相声大会"), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("相声大会"));
        AppRun.tap(activity, "历史");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("潮汐的声音", "00:10:00", "星河之声", "直播中", "相声大会")), 60000);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("潮汐的声音", "00:10:00", "星河之声", "直播中", "相声大会")));
        // A row spans the page, its title beside its picture; touching the title opens the audio's page.
        View title = Pages.drawn(activity.getWindow().getDecorView(), "潮汐的声音");
        int[] word = new int[2];
        // The tabs' pager settles on 历史 as the phone draws its frames.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        AppRun.until(() -> {
            activity.getWindow().getDecorView().draw(canvas);
            title.getLocationInWindow(word);
            return word[0] < title.getRootView().getWidth();
        }, 30000);
        View row = row(activity, "潮汐的声音");
        assertEquals(Pages.top(activity).getView().getWidth(), row.getWidth());
        int[] picture = new int[2];
        row.findViewById(R.id.history_images).getLocationInWindow(picture);
        assertTrue(word[0] >= picture[0] + row.findViewById(R.id.history_images).getWidth());
        // The playing audio's picture reads 暂停, the station's 播放; the station's 播放 plays it, and the words follow.
        View station = row(activity, "星河之声");
        assertTrue(Pages.drawn(row, "暂停") != null && Pages.drawn(station, "播放") != null);
        PlayTest.tapWord(activity, station, "播放");
        AppRun.until(() -> "星河之声 暂停".equals(PlayTest.bar(activity)) && Pages.drawn(station, "暂停") != null
                && Pages.drawn(row, "播放") != null, 60000);
        assertEquals("星河之声 暂停", PlayTest.bar(activity));
        assertTrue(Pages.drawn(station, "暂停") != null && Pages.drawn(row, "播放") != null);
        // The station's name opens its page.
        PlayTest.tapWord(activity, station, "星河之声");
        AppRun.until(() -> Pages.top(activity) instanceof BrandHomeFragment && AppRun.texts(activity) != null
                && Pages.drawn(Pages.top(activity).getView(), "星河之声") != null, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof BrandHomeFragment);
        assertTrue(AppRun.texts(activity).toString(), Pages.drawn(Pages.top(activity).getView(), "星河之声") != null);
        activity.onBackPressed();
        AppRun.pump(1000);
        Pages.touch(activity, "潮汐的声音");
        AppRun.until(() -> !(Pages.top(activity) instanceof NewMineFragment), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), !(Pages.top(activity) instanceof NewMineFragment));
    }

    /** The view, once the tabs' pager has brought its page onto the screen as the phone draws its frames. */
    private static View settled(Activity activity, View view) throws InterruptedException {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        int[] at = new int[2];
        AppRun.until(() -> {
            activity.getWindow().getDecorView().draw(canvas);
            view.getLocationInWindow(at);
            return at[0] >= 0 && at[0] < view.getRootView().getWidth();
        }, 30000);
        return view;
    }

    /** The list row that draws the word. */
    private static View row(Activity activity, String word) {
        View row = Pages.drawn(activity.getWindow().getDecorView(), word);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void aListModeHotRadioInHistoryPlaysAndOpensItsPage() throws Exception {
        Activity activity = SignIn.fromMine();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "历史");
        // The user's earlier hot radio (list mode): its picture's 播放 plays its first audio in the bar,
        // and the word follows to 暂停.
        AppRun.until(() -> AppRun.texts(activity).contains("午后书声"), 60000);
        View title = Pages.drawn(activity.getWindow().getDecorView(), "午后书声");
        while (!(title.getParent() instanceof RecyclerView)) {
            title = (View) title.getParent();
        }
        View row = title;
        // The tabs' pager settles on 历史 as the phone draws its frames.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        int[] at = new int[2];
        AppRun.until(() -> {
            activity.getWindow().getDecorView().draw(canvas);
            row.getLocationInWindow(at);
            return at[0] >= 0 && at[0] < row.getRootView().getWidth();
        }, 30000);
        Pages.touchIn(activity, row, "播放");
        TextView bar = activity.findViewById(R.id.play_bar_view).findViewById(R.id.mtv_name);
        AppRun.until(() -> bar.getText().toString().contains("旧书摊上的半本诗集")
                && AppRun.texts(activity) != null && Pages.drawn(row, "暂停") != null, 60000);
        assertTrue(String.valueOf(bar.getText()), bar.getText().toString().contains("旧书摊上的半本诗集"));
        assertTrue(Pages.drawn(row, "暂停") != null);
        // The row opens its page: the head names it and the rows list its audios; a row's play control plays it.
        AppRun.tap(activity, "午后书声");
        List<String> words = List.of("午后书声", "一天读一段好文章", "旧书摊上的半本诗集", "雨天躲进图书馆");
        AppRun.until(() -> Pages.top(activity) instanceof HotRadioFragment && AppRun.texts(activity).containsAll(words), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(words));
        // Started from 历史, the head's 暂停 pauses what plays and its 播放 resumes it.
        View head = Pages.top(activity).getView().findViewById(R.id.fragment_head);
        AppRun.until(() -> Pages.drawn(head, "暂停") != null, 30000);
        Pages.touchIn(activity, head, "暂停");
        AppRun.until(() -> "旧书摊上的半本诗集 播放".equals(PlayTest.bar(activity)), 30000);
        assertEquals("旧书摊上的半本诗集 播放", PlayTest.bar(activity));
        Pages.touchIn(activity, head, "播放");
        AppRun.until(() -> "旧书摊上的半本诗集 暂停".equals(PlayTest.bar(activity)), 30000);
        assertEquals("旧书摊上的半本诗集 暂停", PlayTest.bar(activity));
        View audio = Pages.drawn(Pages.top(activity).getView(), "雨天躲进图书馆");
        while (!(audio.getParent() instanceof RecyclerView)) {
            audio = (View) audio.getParent();
        }
        audio.findViewById(R.id.iv_play).performClick();
        AppRun.until(() -> bar.getText().toString().contains("雨天躲进图书馆"), 60000);
        assertTrue(String.valueOf(bar.getText()), bar.getText().toString().contains("雨天躲进图书馆"));
    }

    @Test
    public void historysAudioRowsPlayTheirOwnAudioAndOpenTheirReadings() throws Exception {
        Activity activity = SignIn.fromMine();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "历史");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("山城旧事", "一张泛黄的借书卡")), 60000);
        // The album row's picture reads 播放.
        assertTrue(Pages.drawn(row(activity, "山城旧事"), "播放") != null);
        // A reading of 午后书声 that is not the first audio row: its 播放 plays it and opens its page.
        Pages.tapIn(row(activity, "一张泛黄的借书卡"), "播放");
        AppRun.until(() -> PlayTest.bar(activity).startsWith("一张泛黄的借书卡") && Pages.top(activity) instanceof AudioReviewFullPlayerFragment
                && AppRun.texts(activity) != null && Pages.drawn(Pages.top(activity).getView(), "一张泛黄的借书卡") != null, 60000);
        assertEquals("一张泛黄的借书卡 暂停", PlayTest.bar(activity));
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof AudioReviewFullPlayerFragment);
        assertTrue(AppRun.texts(activity).toString(), Pages.drawn(Pages.top(activity).getView(), "一张泛黄的借书卡") != null);
        // What plays is 历史's audios, from the touched one: the player's list holds the row above it too.
        assertTrue(AppRun.texts(activity).toString(), Pages.drawn(Pages.top(activity).getView(), "旧书摊上的半本诗集") != null);
    }

    @Test
    public void historysAlbumRowsOpenTheirAlbumsPages() throws Exception {
        Activity activity = SignIn.fromMine();
        // The user finds another album by typing its name, opens it by its row and plays it by its head's 播放.
        SignIn.view(activity, R.id.keyword_switcher).performClick();
        AppRun.until(() -> SignIn.view(activity, R.id.edt_search) != null, 30000);
        ((EditText) SignIn.view(activity, R.id.edt_search)).setText("海港");
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(activity.getWindow().getDecorView(), "海港夜话") != null, 60000);
        Pages.touch(activity, "海港夜话");
        AppRun.until(() -> Pages.top(activity) instanceof AudioAlbumDetailFragment && AppRun.texts(activity).contains("海港夜话 第二集"), 60000);
        Pages.touchIn(activity, Pages.top(activity).getView().findViewById(R.id.app_bar_layout), "播放");
        AppRun.until(() -> "海港夜话 第一集 暂停".equals(PlayTest.bar(activity)), 60000);
        while (!(Pages.top(activity) instanceof HomeFragment)) {
            activity.onBackPressed();
            AppRun.pump(1000);
        }
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "历史");
        // Each album row's name (the seed's 山城旧事, the one just played) opens its album's page.
        for (String[] album : new String[][]{{"山城旧事", "山城旧事 第一集"}, {"海港夜话", "海港夜话 第一集"}}) {
            AppRun.until(() -> AppRun.texts(activity).contains(album[0]), 60000);
            AppRun.tap(activity, album[0]);
            AppRun.until(() -> Pages.top(activity) instanceof AudioAlbumDetailFragment && AppRun.texts(activity).containsAll(List.of("专辑列表", album[1])), 60000);
            assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(List.of("专辑列表", album[1])));
            activity.onBackPressed();
            AppRun.pump(1000);
        }
    }
}
