package org.velbevik.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.h5.cordova.CordovaLayout;
import com.belnoro.android.feature.content.audio.ui.AudioAlbumDetailFragment;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.brand.ui.BrandHomeFragment;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.hotradio.ui.HotRadioPlayer.HotRadioPlayerFragment;
import org.velbevik.player.ui.AudioReviewFullPlayerFragment;
import org.velbevik.player.ui.PlayTest;
import org.velbevik.player.ui.VideoFullListFragment;
import org.velbevik.search.presenter.DBHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.SearchApi;
import server.StandIn;

/** Search, opened from the home page's search box, on the stand-in's index. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void serveSearchAgain() throws Exception {
        new SearchApi().register(AppRun.server());
    }

    @Test
    public void homeBoxSearchesItsHotWordAndShowsResultsByType() throws Exception {
        Activity activity = AppRun.launch();
        // The box shows the first hot word; tapped, the search page opens with it as its hint.
        tap(activity, R.id.keyword_switcher);
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("山城旧事", "潮汐", "交通广播")), 60000);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("山城旧事", "潮汐", "交通广播")));

        // The rank tabs below: programs by their followers; a tab further on (its page made when
        // tapped) the users by their points.
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(activity.getWindow().getDecorView(), "江畔读书会 每周读一本书") != null, 60000);
        assertTrue(AppRun.texts(activity).toString(), Pages.drawn(activity.getWindow().getDecorView(), "江畔读书会 每周读一本书") != null);
        // The card's 更多, touched by its word, opens the board's page.
        View page = Pages.drawn(activity.getWindow().getDecorView(), "江畔读书会 每周读一本书");
        while (((View) page.getParent()).getId() != R.id.vpRankPage) {
            page = (View) page.getParent();
        }
        Pages.touchIn(activity, page, "更多");
        AppRun.until(() -> Pages.top(activity) instanceof ExhibitionFragment, 60000);
        CordovaLayout board = Pages.top(activity).getView().findViewById(R.id.cordova_layout);
        assertTrue(board.getUrl(), board.getUrl().contains("/h5/rank.html?board=program"));
        backToSearch(activity);
        Pages.touch(activity, "伙伴荣耀榜");
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(activity.getWindow().getDecorView(), "25荣耀值") != null, 60000);
        assertTrue(AppRun.texts(activity).toString(), Pages.drawn(activity.getWindow().getDecorView(), "25荣耀值") != null);

        // An empty box searches the shown word: the album and its episode, found in the store.
        tapWord(activity, "搜索");
        AppRun.until(() -> AppRun.texts(activity).contains("山城旧事 第一集") && !AppRun.texts(activity).contains("潮汐的声音"), 60000);
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("山城旧事 第一集"));
        assertFalse(texts.toString(), texts.contains("潮汐的声音"));
        // The episode's row opens the audio's page (its schema, toAudioLibraryDetail).
        tapWord(activity, "山城旧事 第一集");
        AppRun.until(() -> Pages.top(activity) instanceof AudioReviewFullPlayerFragment, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof AudioReviewFullPlayerFragment);
    }

    @Test
    public void withItsHomeDownAnEmptyKeywordIsRefusedAndTheHistoryStillShows() throws Exception {
        StandIn server = AppRun.server();
        StandIn.Handler down = r -> {
            throw new StandIn.Fail("500", "服务不可用");
        };
        server.on("v1/get_search_home.php", down);
        server.on("v33/get_search_keywords.php", down);
        Activity activity = AppRun.launch();
        tap(activity, R.id.keyword_switcher);

        tapWord(activity, "搜索");
        assertEquals("您可以试试输入节目或主播名搜索", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(activity, R.id.ll_result));

        ((EditText) find(activity.getWindow().getDecorView(), R.id.edt_search)).setText("交通");
        AppRun.pump(1000);
        tapWord(activity, "搜索");
        // The station's row: its name and where it is on air.
        AppRun.until(() -> AppRun.texts(activity).contains("路况与出行"), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("路况与出行"));
        // Its play shows its word; touched there, the station plays and the word turns to 暂停.
        Pages.touch(activity, "播放");
        AppRun.until(() -> MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay(), 60000);
        AppRun.until(() -> "暂停".contentEquals(((TextView) find(activity.getWindow().getDecorView(), R.id.play_word)).getText()), 60000);
        assertEquals("暂停", ((TextView) find(activity.getWindow().getDecorView(), R.id.play_word)).getText().toString());

        // Back on the search home (its request failing), the history holds the keyword.
        find(activity.getWindow().getDecorView(), R.id.edt_search).requestFocus();
        Pages.touch(activity, "清除");
        AppRun.until(() -> AppRun.texts(activity).contains("交通"), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("交通"));
        // The keyword's 删除 takes it off the history.
        Pages.touch(activity, "删除");
        assertFalse(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("交通"));
    }

    @Test
    public void theSongRanksPlayShowsThePlayerBarWithTheSongsName() throws Exception {
        Activity activity = AppRun.launch();
        tap(activity, R.id.keyword_switcher);
        AppRun.tap(activity, "热播歌曲榜");
        // The boards' pager settles on it as the phone draws its frames.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            activity.getWindow().getDecorView().draw(canvas);
            AppRun.pump(20);
        }
        // The board's first song (played in two rooms): its 播放 plays it in the bar, by its name.
        AppRun.until(() -> AppRun.texts(activity).stream().anyMatch(t -> t.startsWith("渔火小调")), 60000);
        String title = AppRun.texts(activity).stream().filter(t -> t.startsWith("渔火小调")).findFirst().get();
        View row = Pages.drawn(activity.getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        Pages.touchIn(activity, row, "播放");
        AppRun.until(() -> "渔火小调 暂停".equals(PlayTest.bar(activity)) && activity.findViewById(R.id.play_bar_view).isShown(), 60000);
        assertEquals("渔火小调 暂停", PlayTest.bar(activity));
        assertTrue(activity.findViewById(R.id.play_bar_view).isShown());
        assertTrue(Pages.drawn(row, "暂停") != null);

        // The bar's tip, put away, its 查看 opens the song's page.
        if (Pages.drawn(activity.getWindow().getDecorView(), "向左滑动可收起播放条") != null) {
            AppRun.tap(activity, "向左滑动可收起播放条");
        }
        AppRun.texts(activity);
        Pages.touchIn(activity, row, "查看");
        AppRun.until(() -> Pages.top(activity) instanceof AudioReviewFullPlayerFragment, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof AudioReviewFullPlayerFragment);
    }

    @Test
    public void aSoundRanksRowOpensAndPlaysItsAudio() throws Exception {
        Activity activity = AppRun.launch();
        tap(activity, R.id.keyword_switcher);
        AppRun.tap(activity, "人气声音榜");
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            activity.getWindow().getDecorView().draw(canvas);
            AppRun.pump(20);
        }
        // A row, touched at its title, plays its audio and opens its page.
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(activity.getWindow().getDecorView(), "潮汐的声音") != null, 60000);
        Pages.touch(activity, "潮汐的声音");
        AppRun.until(() -> Pages.top(activity) instanceof AudioReviewFullPlayerFragment && playing() == 201, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof AudioReviewFullPlayerFragment);
        assertEquals(201, playing());
        // Back on the board, another row's 查看 does as its row: it plays its audio and opens its page.
        backToSearch(activity);
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(activity.getWindow().getDecorView(), "山城旧事 第一集") != null, 60000);
        View row = Pages.drawn(activity.getWindow().getDecorView(), "山城旧事 第一集");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        Pages.touchIn(activity, row, "查看");
        AppRun.until(() -> Pages.top(activity) instanceof AudioReviewFullPlayerFragment && playing() == 202, 60000);
        assertEquals(202, playing());
    }

    /** The phId of the audio playing, or 0. */
    private static long playing() {
        MediaContext context = MediaManager.sharedInstance().getMediaContext();
        return context != null && context.mediaStatus.isPlay() && context.getCurrentMediaInfo() instanceof PlayListItem
                ? ((PlayListItem) context.getCurrentMediaInfo()).getPhId() : 0;
    }

    @Test
    public void typedWordsListSuggestionRowsThatOpenWhatTheyName() throws Exception {
        Activity activity = SignIn.launchFresh();
        tap(activity, R.id.keyword_switcher);
        // A station's row opens the station's home, a 24-hour hot radio's its player.
        suggest(activity, "星河", "星河之声");
        AppRun.until(() -> Pages.top(activity) instanceof BrandHomeFragment, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof BrandHomeFragment);
        backToSearch(activity);
        suggest(activity, "相声", "相声大会");
        AppRun.until(() -> Pages.top(activity) instanceof HotRadioPlayerFragment, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof HotRadioPlayerFragment);
        backToSearch(activity);
        ((EditText) find(activity.getWindow().getDecorView(), R.id.edt_search)).setText("山城");
        // Each found title a row: its picture, its title and its kind beside it, each drawn.
        View root = activity.getWindow().getDecorView();
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(root, "山城旧事 第一集") != null, 60000);
        assertNotNull(Pages.drawn(root, "音频"));
        // Touched at its title, the episode's row opens the audio's page.
        Pages.touch(activity, "山城旧事 第一集");
        AppRun.until(() -> Pages.top(activity) instanceof AudioReviewFullPlayerFragment, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof AudioReviewFullPlayerFragment);
        // Its first guide put away by 知道了, its 关注 (after signing in), the audio being of no
        // program, says so in the user's words.
        AppRun.until(() -> AppRun.texts(activity).contains("知道了"), 60000);
        Pages.touch(activity, "知道了");
        int toasts = ShadowToast.shownToastCount();
        Pages.touch(activity, "关注");
        AppRun.until(() -> activity.findViewById(R.id.liv_username) != null || ShadowToast.shownToastCount() > toasts, 30000);
        if (activity.findViewById(R.id.liv_username) != null) {
            SignIn.withPassword(activity, SignIn.PASSWORD);
            Pages.touch(activity, "关注");
        }
        AppRun.until(() -> "节目不存在".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals("节目不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlbumAnAudioAndAHotRadioResultPlayByTheirPlayAndReadPause() throws Exception {
        Activity activity = AppRun.launch();
        tap(activity, R.id.keyword_switcher);
        // An album's, an audio's and a hot radio's result: each plays by its 播放, whose word then reads 暂停.
        for (String[] found : new String[][]{{"海港", "海港夜话"}, {"潮汐", "潮汐的声音"}, {"民谣", "民谣小站"}}) {
            search(activity, found[0], found[1]);
            Pages.touchIn(activity, row(activity, found[1]), "播放");
            // An audio's row opens its page as it plays; back on the results.
            if (Pages.top(activity) instanceof AudioReviewFullPlayerFragment) {
                backToSearch(activity);
            }
            AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(row(activity, found[1]), "暂停") != null, 60000);
            assertNotNull(found[1], Pages.drawn(row(activity, found[1]), "暂停"));
            assertTrue(MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay());
        }
    }

    @Test
    public void anAlbumResultOpensItsPageWithItsLikes() throws Exception {
        Activity activity = AppRun.launch();
        tap(activity, R.id.keyword_switcher);
        search(activity, "海港", "海港夜话");
        // The album's row opens its page with its topic: the bar counts the topic's two likes.
        Pages.touchIn(activity, row(activity, "海港夜话"), "海港夜话");
        AppRun.until(() -> Pages.top(activity) instanceof AudioAlbumDetailFragment && AppRun.texts(activity).contains("海港夜话 第二集")
                && "2".equals(likes(activity)), 60000);
        assertEquals("2", likes(activity));
    }

    @Test
    public void aWordFoundInAVideoListsItUnderVideoAndOpensIt() throws Exception {
        Activity activity = AppRun.launch();
        tap(activity, R.id.keyword_switcher);
        // The word is in a video's title: 精选 lists it under its group's 视频; its row opens it in the video player.
        search(activity, "菜市场", "凌晨四点的菜市场");
        View row = row(activity, "凌晨四点的菜市场");
        View group = Pages.drawn((View) row.getParent(), "视频");
        int[] at = new int[2];
        int[] under = new int[2];
        group.getLocationInWindow(at);
        row.getLocationInWindow(under);
        assertTrue(at[1] + " " + under[1], at[1] + group.getHeight() <= under[1]);
        // The row reads the video's length (150 s).
        assertNotNull(Pages.drawn(row, "02:30"));
        Pages.touchIn(activity, row, "凌晨四点的菜市场");
        AppRun.until(() -> Pages.top(activity) instanceof VideoFullListFragment && AppRun.texts(activity) != null
                && Pages.shown(Pages.top(activity).getView(), R.id.tv_subject) != null, 60000);
        assertEquals("凌晨四点的菜市场", ((TextView) Pages.shown(Pages.top(activity).getView(), R.id.tv_subject)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWordSearchedBeforeTheLastWordsResultsCameShowsOnlyItsOwn() throws Exception {
        // The first word's albums answer late (a slow line): after the second word's results show.
        Field field = StandIn.class.getDeclaredField("handlers");
        field.setAccessible(true);
        StandIn.Handler albums = ((Map<String, StandIn.Handler>) field.get(AppRun.server())).get("main_search/audio_album.php");
        CountDownLatch shown = new CountDownLatch(1);
        AppRun.server().on("main_search/audio_album.php", r -> {
            if (r.str("q").contains("海港")) {
                shown.await(30, TimeUnit.SECONDS);
            }
            return albums.handle(r);
        });
        Activity activity = AppRun.launch();
        tap(activity, R.id.keyword_switcher);
        ((EditText) find(activity.getWindow().getDecorView(), R.id.edt_search)).setText("海港");
        AppRun.pump(1000);
        tapWord(activity, "搜索");
        search(activity, "潮汐", "潮汐的声音");
        shown.countDown();
        // The first word's album, come late, does not join the second word's results.
        AppRun.until(() -> AppRun.texts(activity) != null && row(activity, "海港夜话") != null, 10000);
        assertNull(row(activity, "海港夜话"));
        assertNotNull(row(activity, "潮汐的声音"));
    }

    @Test
    public void anEleventhSearchedWordDropsOnlyTheOldestHistoryWord() throws Exception {
        // An earlier version left a classification tag and ten searched words in the phone's database.
        SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("DELETE FROM programTags");
        db.execSQL("INSERT INTO programTags (tagname, programname, programquery, type, value) VALUES ('曲艺', '相声', '相声', 1, 0)");
        List<String> kept = new ArrayList<>(List.of("相声"));
        for (int i = 1; i <= 10; i++) {
            db.execSQL("INSERT INTO programTags (tagname, programname, programquery, type, value) VALUES ('', ?, ?, 2, 0)", new Object[]{"旧词" + i, "旧词" + i});
            if (i > 1) {
                kept.add("旧词" + i);
            }
        }
        Activity activity = AppRun.launch();
        tap(activity, R.id.keyword_switcher);
        search(activity, "潮汐", "潮汐的声音");
        // The oldest searched word makes room for it; the classification tag stays.
        kept.add("潮汐");
        assertEquals(kept, names());
    }

    @Test
    public void aWordWithAnApostropheIsKeptInTheHistoryAsTyped() throws Exception {
        Activity activity = AppRun.launch();
        tap(activity, R.id.keyword_switcher);
        ((EditText) find(activity.getWindow().getDecorView(), R.id.edt_search)).setText("Let's");
        AppRun.pump(1000);
        tapWord(activity, "搜索");
        // Back on the search home, the history shows the word as it was typed.
        find(activity.getWindow().getDecorView(), R.id.edt_search).requestFocus();
        Pages.touch(activity, "清除");
        AppRun.until(() -> AppRun.texts(activity).contains("Let's"), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("Let's"));
    }

    /** The words the phone's search database holds, oldest first. */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        try (Cursor cursor = db.rawQuery("select programname from programTags order by _id", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    /** The user types the word in the box and touches 搜索, until the title's result row shows. */
    private static void search(Activity activity, String word, String title) throws Exception {
        ((EditText) find(activity.getWindow().getDecorView(), R.id.edt_search)).setText(word);
        AppRun.pump(1000);
        tapWord(activity, "搜索");
        AppRun.until(() -> AppRun.texts(activity) != null && row(activity, title) != null, 60000);
    }

    /** The row of the shown results that shows the title where the screen draws it (the pager's page on screen), or null. */
    private static View row(Activity activity, String title) {
        ViewGroup pager = (ViewGroup) find(activity.getWindow().getDecorView(), R.id.vp_result);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i).getLeft() == pager.getScrollX() ? Pages.drawn(pager.getChildAt(i), title) : null;
            if (view != null) {
                while (!(view.getParent() instanceof RecyclerView)) {
                    view = (View) view.getParent();
                }
                return view;
            }
        }
        return null;
    }

    /** The like count the album page's bar shows. */
    private static String likes(Activity activity) {
        View count = Pages.shown(activity.getWindow().getDecorView(), R.id.tv_like_count);
        return count == null ? "" : ((TextView) count).getText().toString();
    }

    /** The user goes back to the search page, shown again. */
    private static void backToSearch(Activity activity) throws Exception {
        activity.onBackPressed();
        AppRun.until(() -> Pages.top(activity) instanceof SearchFragment && find(activity.getWindow().getDecorView(), R.id.edt_search) != null, 60000);
    }

    /** The user types the words in the box and touches the suggestion row of the title. */
    private static void suggest(Activity activity, String words, String title) throws Exception {
        ((EditText) find(activity.getWindow().getDecorView(), R.id.edt_search)).setText(words);
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(activity.getWindow().getDecorView(), title) != null, 60000);
        Pages.touch(activity, title);
    }

    /** The user taps the control showing the word. */
    private static void tapWord(Activity activity, String word) throws Exception {
        AppRun.tap(activity, word);
        AppRun.pump(2000);
    }

    private static void tap(Activity activity, int id) throws Exception {
        AppRun.texts(activity);
        find(activity.getWindow().getDecorView(), id).performClick();
        AppRun.pump(4000);
    }

    private static boolean visible(Activity activity, int id) {
        View view = find(activity.getWindow().getDecorView(), id);
        return view != null && view.isShown();
    }

    /** The visible view with the id (the page on top hides those below it). */
    static View find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        View found = view.getId() == id ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = find(((ViewGroup) view).getChildAt(i), id);
            found = child != null ? child : found;
        }
        return found;
    }
}
