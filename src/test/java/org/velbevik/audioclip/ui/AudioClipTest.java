package org.velbevik.audioclip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.feature.mine.audio.ui.MyAudioFragment;
import com.belnoro.media.MediaManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.player.model.bean.AudioInfo;
import org.velbevik.player.ui.AudioTextFragment;
import org.velbevik.player.ui.PlayTest;
import org.velbevik.SignIn;

import java.time.Duration;
import java.util.List;

/** A program's review clipped from the player bar: a range chosen, published, listed among the user's clips. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AudioClipTest {

    @Test
    public void aReviewIsClippedFromTheBarAndPublished() throws Exception {
        Activity activity = SignIn.launchFresh();
        // On this smaller screen the review's row is below the feed's first rows.
        AppRun.scrollTo(activity, R.id.arv_recommend, "早高峰路况 3月8日");
        AppRun.tap(activity, "早高峰路况 3月8日");
        // A review's full player shows 剪辑 (after its first guide); clipping asks for a sign-in first.
        AppRun.tap(activity, "知道了");
        // Its 详情 holds the 智能分割 of its text: each section where it begins.
        AppRun.tap(activity, "详情");
        AppRun.until(() -> Pages.drawn(activity.getWindow().getDecorView(), "aha「划重点」") != null, 60000);
        assertNotNull(AppRun.texts(activity).toString(), Pages.drawn(activity.getWindow().getDecorView(), "01:00  再看城西方向，枫林路口一辆货车抛锚。"));
        // Dragged up by its tabs, 详情 shows each time on the start of its line, below the header; a
        // time plays its section. Dragged down again.
        View tabs = activity.findViewById(R.id.tab_layout);
        swipe(activity, tabs, -1500);
        View header = activity.findViewById(R.id.ll_ai_header);
        View time = Pages.drawn(activity.getWindow().getDecorView(), "01:00");
        int[] at = new int[2];
        int[] line = new int[2];
        time.getLocationInWindow(at);
        Pages.drawn(activity.getWindow().getDecorView(), "01:00  再看城西方向，枫林路口一辆货车抛锚。").getLocationInWindow(line);
        assertTrue(at[0] == line[0] && at[1] == line[1]);
        Pages.drawn(activity.getWindow().getDecorView(), "00:00").getLocationInWindow(at);
        header.getLocationInWindow(line);
        assertTrue(line[1] + header.getHeight() <= at[1]);
        Pages.touch(activity, "01:00");
        AppRun.until(() -> MediaManager.sharedInstance().getMediaContext().mediaStatus.time >= 60, 30_000);
        assertTrue(MediaManager.sharedInstance().getMediaContext().mediaStatus.time >= 60);
        swipe(activity, tabs, 1500);
        PlayTest.tapWord(activity, activity.getWindow().getDecorView(), "剪辑");
        SignIn.type(activity, R.id.liv_username, "night");
        SignIn.type(activity, R.id.liv_password, "radio-pass-3");
        SignIn.tap(activity, R.id.tv_login);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60000);
        // The bar's 收藏 is stored for the review's topic and shown held.
        View bar = activity.findViewById(R.id.inputView);
        PlayTest.tapWord(activity, bar, "收藏");
        AppRun.until(() -> Pages.drawn(bar, "已收藏") != null, 60000);
        assertEquals(1, AppRun.server().store.where("favorites", "topicId", "108").size());
        // 关注, for a review with no brand id, follows its program's brand.
        Pages.touchIn(activity, (View) activity.findViewById(R.id.tv_follow_word).getParent(), "关注");
        AppRun.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertEquals("@brands/brand_id=709", AppRun.server().store.find("follows", "user_id", "9102").get("brand").getAsString());
        // Back on the feed, the player bar's 剪辑 opens the clip page.
        Pages.touch(activity, "返回");
        PlayTest.tapWord(activity, activity.findViewById(R.id.play_bar_view), "剪辑");
        // The page, and over it the drag guide it shows once laid out.
        AppRun.until(() -> Pages.top(activity) instanceof AudioClipFragment && activity.findViewById(R.id.drag_layout) != null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.clip_guide_hand) != null, 60000);
        assertTrue(Pages.top(activity) instanceof AudioClipFragment);
        assertTrue(AppRun.texts(activity).contains("早高峰路况 3月8日"));
        // The page got its audio's info from the server (nothing of it is drawn): the review may be clipped.
        AppRun.until(() -> info(activity) != null, 30000);
        assertEquals(1, info(activity).getClipState());

        // The drag guide goes with a tap; the time label dragged to the start, then later to the end.
        Dialog guide = ShadowDialog.getLatestDialog();
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The review plays on: the bottom control reads 暂停, and its word pauses and plays again.
        AppRun.texts(activity);
        assertEquals("暂停", ((TextView) activity.findViewById(R.id.ll_bar).findViewById(R.id.tv_play_word)).getText().toString());
        Pages.touch(activity, "暂停");
        AppRun.until(() -> AppRun.texts(activity).contains("播放"), 10_000);
        Pages.touch(activity, "播放");
        AppRun.until(() -> AppRun.texts(activity).contains("暂停"), 10_000);
        assertTrue(AppRun.texts(activity).contains("暂停"));
        View drag = activity.findViewById(R.id.drag_layout);
        drag(drag, R.id.rl_drop1);
        Pages.wait(Duration.ofSeconds(15));
        // The page's time catches up with the player's before the second drag.
        AppRun.until(() -> seconds(activity, R.id.tv_time) - seconds(activity, R.id.tv_drop1) >= 15, 30_000);
        drag(drag, R.id.rl_drop2);
        // The range's length shows once it is a valid one (10 s to 15 min).
        AppRun.until(() -> AppRun.texts(activity).stream().anyMatch(t -> t.matches("([1-5]\\d|60)秒|([1-9]|1[0-5])分(\\d+秒)?")), 30_000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).stream().anyMatch(t -> t.matches("([1-5]\\d|60)秒|([1-9]|1[0-5])分(\\d+秒)?")));
        // The start mark's 起点前进, whole within the mark's box, moves the mark on by its word.
        View box = activity.findViewById(R.id.rl_drop1);
        View word = Pages.drawn(box, "起点前进");
        int[] b = new int[2];
        int[] w = new int[2];
        box.getLocationInWindow(b);
        word.getLocationInWindow(w);
        assertTrue(w[1] >= b[1] && w[1] + word.getHeight() <= b[1] + box.getHeight());
        String start = ((TextView) activity.findViewById(R.id.tv_drop1)).getText().toString();
        Pages.touch(activity, "起点前进");
        assertTrue(start, !start.contentEquals(((TextView) activity.findViewById(R.id.tv_drop1)).getText()));

        // The next step: the publish page with the first category; a title, then publish.
        AppRun.tap(activity, "下一步");
        AppRun.until(() -> Pages.top(activity) instanceof AudioClipPubFragment && AppRun.texts(activity).contains("路况出行"), 60000);
        assertTrue(Pages.top(activity) instanceof AudioClipPubFragment);
        assertTrue(AppRun.texts(activity).contains("路况出行"));
        // The audio's text (the seed's lines) within the range is shown.
        List<String> lines = AppRun.server().store.find("audioTexts", "phId", "204").getAsJsonArray("lines").asList()
                .stream().map(l -> l.getAsJsonObject().get("text").getAsString()).collect(java.util.stream.Collectors.toList());
        AppRun.until(() -> AppRun.texts(activity).stream().anyMatch(lines::contains), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).stream().anyMatch(t -> lines.contains(t) && Pages.drawn(activity.getWindow().getDecorView(), t) != null));
        // Each check says what is missing: no title, then a title under five characters.
        Pages.tapNamed(activity, "发布");
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) Pages.shown(Pages.top(activity).getView(), R.id.edt_title)).setText("早高峰");
        Pages.tapNamed(activity, "发布");
        assertEquals("标题至少5个字", ShadowToast.getTextOfLatestToast());
        ((EditText) Pages.shown(Pages.top(activity).getView(), R.id.edt_title)).setText("早高峰的一段路况播报");
        Pages.tapNamed(activity, "发布");
        AppRun.until(() -> Pages.top(activity) instanceof MyAudioFragment
                && AppRun.texts(activity).containsAll(List.of("我的前刀", "早高峰的一段路况播报")), 60000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = AppRun.server().store.find("audioClips", "title", "早高峰的一段路况播报");
        assertEquals(List.of("204", "3001", "9102", "1"), List.of(stored.get("sourcePhId").getAsString(),
                stored.get("programId").getAsString(), stored.get("userId").getAsString(), stored.get("cateId").getAsString()));
        // The user's clips, where the new one is listed.
        assertTrue(Pages.top(activity) instanceof MyAudioFragment);
        assertTrue(AppRun.texts(activity).containsAll(List.of("我的前刀", "早高峰的一段路况播报")));
        // Opened again from the feed, the review's 详情 lists the clip where it begins.
        activity.onBackPressed();
        activity.onBackPressed();
        AppRun.tap(activity, "早高峰路况 3月8日");
        // Its bar shows the collection held.
        AppRun.until(() -> Pages.drawn(activity.findViewById(R.id.inputView), "已收藏") != null, 60000);
        assertNotNull(Pages.drawn(activity.findViewById(R.id.inputView), "已收藏"));
        AppRun.tap(activity, "详情");
        AppRun.until(() -> AppRun.texts(activity).stream().anyMatch(t -> t.endsWith("  早高峰的一段路况播报")), 60000);
        String clip = AppRun.texts(activity).stream().filter(t -> t.endsWith("  早高峰的一段路况播报")).findFirst().orElse("");
        assertNotNull(AppRun.texts(activity).toString(), Pages.drawn(activity.getWindow().getDecorView(), clip));
        // Its 文稿 opens the text page with the audio's lines.
        Pages.touch(activity, "文稿");
        AppRun.until(() -> Pages.top(activity) instanceof AudioTextFragment && Pages.drawn(activity.getWindow().getDecorView(), lines.get(0)) != null, 60000);
        assertNotNull(AppRun.texts(activity).toString(), Pages.drawn(activity.getWindow().getDecorView(), lines.get(0)));
        // The line being played shows in the highlight colour on the page's dark ground; the bar's
        // play control (the review paused) plays by its word 播放, then pauses by 暂停.
        RecyclerView text = Pages.top(activity).getView().findViewById(R.id.recy);
        int highlight = activity.getResources().getColor(R.color.color_theme_slave);
        AppRun.until(() -> highlighted(text, highlight), 30_000);
        assertTrue(highlighted(text, highlight));
        View status = Pages.top(activity).getView().findViewById(R.id.ll_playstatusview);
        Pages.touchIn(activity, status, "播放");
        AppRun.until(() -> Pages.drawn(status, "暂停") != null && MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay(), 30_000);
        Pages.touchIn(activity, status, "暂停");
        AppRun.until(() -> Pages.drawn(status, "播放") != null && !MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay(), 30_000);
        assertFalse(MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay());
    }

    @Test
    public void theClipPageShowsEarlierClipsOnItsRingAndNamesItsMarks() throws Exception {
        Activity activity = SignIn.launchFresh();
        // A review's part (seed: three earlier clips of 副刊), played from its split page.
        Pages.tap(activity, R.id.keyword_switcher);
        ((EditText) Pages.shown(Pages.top(activity).getView(), R.id.edt_search)).setText("晚风");
        AppRun.tap(activity, "搜索");
        AppRun.tap(activity, "每晚读当天的报纸");
        AppRun.tap(activity, "03/8");
        Pages.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), " [21:00-22:00] 晚风读报 3月8日");
        AppRun.tap(activity, "副刊：开了三十年的老书店");
        // Its player's 剪辑 asks for a sign-in, then opens the clip page.
        Pages.touch(activity, "播放器");
        AppRun.tap(activity, "知道了");
        PlayTest.tapWord(activity, activity.getWindow().getDecorView(), "剪辑");
        SignIn.type(activity, R.id.liv_username, "night");
        SignIn.type(activity, R.id.liv_password, "radio-pass-3");
        SignIn.tap(activity, R.id.tv_login);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60000);
        PlayTest.tapWord(activity, activity.getWindow().getDecorView(), "剪辑");
        AppRun.until(() -> Pages.top(activity) instanceof AudioClipFragment && activity.findViewById(R.id.rl_drop1) != null, 60000);
        // Before a mark is set its two boxes read 起点 and 终点.
        AppRun.texts(activity);
        assertNotNull(Pages.drawn(activity.findViewById(R.id.rl_drop1), "起点"));
        assertNotNull(Pages.drawn(activity.findViewById(R.id.rl_drop2), "终点"));
        // The three clips begin in two of the part's hundredths (5 and 25): two marks on the ring.
        View ring = Pages.top(activity).getView().findViewById(R.id.disc_view).findViewById(R.id.rotation_view);
        AppRun.until(() -> marks(ring) == 2, 60000);
        assertEquals(2, marks(ring));
        // 取消 leaves the page (its view goes).
        androidx.fragment.app.Fragment page = Pages.top(activity);
        AppRun.tap(activity, "取消");
        AppRun.until(() -> page.getView() == null, 30000);
    }

    /**
     * A review's part's 详情 (seed: three clips of 副刊): the first clip's card, touched by its title,
     * plays the clip; the clip's 详情 shows the part it was taken from under 原音频, whose card plays it.
     */
    @Test
    public void aPartsDetailClipCardPlaysTheClipAndItsSourceCardThePart() throws Exception {
        Activity activity = SignIn.launchFresh();
        Pages.tap(activity, R.id.keyword_switcher);
        ((EditText) Pages.shown(Pages.top(activity).getView(), R.id.edt_search)).setText("晚风");
        AppRun.tap(activity, "搜索");
        AppRun.tap(activity, "每晚读当天的报纸");
        AppRun.tap(activity, "03/8");
        Pages.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), " [21:00-22:00] 晚风读报 3月8日");
        AppRun.tap(activity, "副刊：开了三十年的老书店");
        Pages.touch(activity, "播放器");
        AppRun.tap(activity, "知道了");
        AppRun.tap(activity, "详情");
        swipe(activity, activity.findViewById(R.id.tab_layout), -1500);
        // The first clip's card, by its title.
        touchCard(activity, "守了三十年的书店");
        AppRun.until(() -> "守了三十年的书店 暂停".equals(PlayTest.bar(activity)), 60000);
        assertEquals("守了三十年的书店 暂停", PlayTest.bar(activity));
        // The clip's own 详情: under 原音频 the part it was taken from.
        AppRun.until(() -> Pages.drawn(activity.findViewById(R.id.bottom_sheet), "原音频") != null, 60000);
        // It lists no sections: those were the part's.
        activity.findViewById(R.id.bottom_sheet).<RecyclerView>findViewById(R.id.recy_view).scrollToPosition(0);
        AppRun.pump(500);
        assertNull(Pages.shown(activity.findViewById(R.id.bottom_sheet), R.id.recy_split));
        touchCard(activity, "副刊：开了三十年的老书店");
        AppRun.until(() -> "副刊：开了三十年的老书店 暂停".equals(PlayTest.bar(activity)), 60000);
        assertEquals("副刊：开了三十年的老书店 暂停", PlayTest.bar(activity));
    }

    /** The 详情 sheet scrolled until the card's title shows above the comment bar, then touched there. */
    private static void touchCard(Activity activity, String title) throws Exception {
        View sheet = activity.findViewById(R.id.bottom_sheet);
        int[] bar = new int[2];
        int[] at = new int[2];
        AppRun.until(() -> {
            sheet.<RecyclerView>findViewById(R.id.recy_view).scrollBy(0, 100);
            View card = AppRun.texts(activity) == null ? null : Pages.drawn(sheet, title);
            if (card == null) {
                return false;
            }
            card.getLocationInWindow(at);
            activity.findViewById(R.id.inputView).getLocationInWindow(bar);
            return at[1] + card.getHeight() <= bar[1];
        }, 60000);
        Pages.touchIn(activity, sheet, title);
    }

    /** The marks (dots) that the ring draws now. */
    private static int marks(View ring) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, ring.getWidth()), Math.max(1, ring.getHeight()), Bitmap.Config.ARGB_8888));
        ring.draw(canvas);
        return org.robolectric.Shadows.shadowOf(canvas).getCirclePaintHistoryCount();
    }

    /** The audio's info that the clip page on top holds, or null. */
    private static AudioInfo info(Activity activity) {
        try {
            java.lang.reflect.Field info = AudioClipFragment.class.getDeclaredField("mAudioInfo");
            info.setAccessible(true);
            return (AudioInfo) info.get(Pages.top(activity));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user drags the view (a sheet's tabs) up or down by dy. */
    public static void swipe(Activity activity, View from, int dy) throws Exception {
        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        from.getLocationInWindow(at);
        float x = at[0] + from.getWidth() / 2f;
        float y = at[1] + from.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppRun.pump(1500);
    }

    /** Whether a line of the text is drawn in the colour. */
    private static boolean highlighted(RecyclerView text, int color) {
        for (int i = 0; i < text.getChildCount(); i++) {
            TextView line = text.getChildAt(i).findViewById(R.id.tv_audio_text);
            if (line.getCurrentTextColor() == color && line.isShown()) {
                return true;
            }
        }
        return false;
    }


    /** The whole seconds of the time (mm:ss, or mm:ss'hh) that the page's view of the id shows. */
    private static int seconds(Activity activity, int id) {
        int seconds = 0;
        for (String part : ((TextView) Pages.shown(Pages.top(activity).getView(), id)).getText().toString().split("'")[0].split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds;
    }

    /** The user drags the time label onto a mark's place (start or end); the phone draws its frames. */
    private static void drag(View layout, int dropId) throws Exception {
        AppRun.texts((Activity) layout.getContext());
        View from = layout.findViewById(R.id.tv_drag);
        View to = layout.findViewById(dropId);
        float x0 = from.getLeft() + from.getWidth() / 2f;
        float y0 = from.getTop() + from.getHeight() / 2f;
        float x1 = to.getLeft() + to.getWidth() / 2f;
        float y1 = to.getTop() + to.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x1, y1, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            layout.getRootView().draw(canvas);
            AppRun.pump(20);
        }
        AppRun.pump(500);
        Pages.wait(Duration.ofSeconds(1));
    }
}
