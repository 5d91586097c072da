package org.velbevik.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import com.belnoro.android.base.input.ui.view.InputModuleTopView;
import com.belnoro.android.feature.content.comment.ui.VoiceReplyJobTest;
import com.belnoro.android.base.mediaplugin.HeadsetReceiver;
import com.belnoro.android.base.mediaplugin.MediaService;
import com.belnoro.android.base.mediaplugin.NetWatchPlugin;
import com.belnoro.android.base.mediaplugin.NotificationReceiver;

import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.ShadowMediaSessionHost;
import org.velbevik.SignIn;
import org.velbevik.audioclip.ui.AudioClipTest;
import org.velbevik.brand.ui.PostTopicJobsTest;

import java.util.List;

import server.Store;

/** Playing from the start: a station live, a feed audio and an album on demand, in the player bar and the full player. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private Activity activity;

    /** The user leaves the page with back: it stops listening to the player, which outlives the test. */
    @After
    public void leave() throws Exception {
        if (activity != null) {
            activity.onBackPressed();
            AppRun.pump(500);
        }
    }

    /** The view of the given id in the list row that shows the text. */
    public static View inRow(Activity activity, String text, int id) {
        AppRun.texts(activity);
        List<View> views = new java.util.ArrayList<>();
        findAll(activity.getWindow().getDecorView(), text, views);
        for (View view : views) {
            // Only a list's row, and only within the text's own row.
            ViewParent list = view.getParent();
            while (list instanceof View && !(list instanceof RecyclerView)) {
                list = list.getParent();
            }
            for (ViewParent p = view.getParent(); list instanceof RecyclerView && p != list; p = p.getParent()) {
                View found = ((View) p).findViewById(id);
                if (found != null) {
                    return found;
                }
            }
        }
        throw new AssertionError("no view in the row of " + text);
    }

    private static void findAll(View view, String text, List<View> out) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            findAll(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user touches the word in the view where it is drawn (the word beside or under a picture is part of its control). */
    public static void tapWord(Activity activity, View scope, String word) throws Exception {
        AppRun.until(() -> AppRun.texts(activity) != null && find(scope, word) != null, 60_000);
        Pages.touchIn(activity, scope, word);
    }

    /** The user taps the text in the dialog on top (the clickable view holding it). */
    static void tapInDialog(DialogFragment dialog, String text) throws Exception {
        View root = dialog.getDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.pump(500);
    }

    /** The notification's button of that action, as NotificationPlugin made it (null if it made none). */
    static PendingIntent button(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationReceiver.class).setAction(action)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PendingIntent button = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertNotNull(action, button);
        return button;
    }

    /** One press of a headset's button: the phone hands its key down, then its key up, to the media button receiver the manifest names. */
    private static void pressHeadset(int keyCode) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            new HeadsetReceiver().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        }
    }

    /** The last page the activity's fragment manager holds (the full player, when it is open). */
    static Fragment top(Activity activity) {
        List<Fragment> pages = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public static String bar(Activity activity) {
        View bar = activity.findViewById(R.id.play_bar_view);
        return ((TextView) bar.findViewById(R.id.mtv_name)).getText() + " " + ((TextView) bar.findViewById(R.id.tv_program_word)).getText();
    }

    @Test
    public void aStationPlaysLiveAndAFeedAudioOnDemandWithItsFullPlayer() throws Exception {
        activity = AppRun.launch();
        // The phone gives the feed's audio half an hour, longer than the sleep timer below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                source.equals(DataSource.toDataSource("https://localhost:18443/media/201.mp3")) ? 1_800_000 : 180_000, 0));
        AppRun.tap(activity, "听广播");
        inRow(activity, "枫桥城市之声", R.id.aiv_play).performClick();
        AppRun.until(() -> "枫桥城市之声 暂停".equals(bar(activity)), 60_000);
        // The content description of the play button names what a tap does: playing shows 暂停.
        assertEquals("枫桥城市之声 暂停", bar(activity));
        // A car's or headset's play (through the app's media session) leaves it playing; its pause pauses it.
        ShadowMediaSessionHost host = ShadowMediaSessionHost.byTag(RuntimeEnvironment.getApplication().getPackageName());
        host.callback.onPlay();
        AppRun.pump(1000);
        assertEquals("枫桥城市之声 暂停", bar(activity));
        host.callback.onPause();
        AppRun.until(() -> "枫桥城市之声 播放".equals(bar(activity)), 60_000);
        assertEquals("枫桥城市之声 播放", bar(activity));

        AppRun.tap(activity, "推荐");
        inRow(activity, "潮汐的声音", R.id.rl_audio).performClick();
        AppRun.until(() -> "潮汐的声音 暂停".equals(bar(activity)), 60_000);
        assertEquals("潮汐的声音 暂停", bar(activity));
        // The row's schema opened the audio's page over the feed, its first guide over the page below
        // the bar: its 返回 goes back to the feed, where it plays on.
        AppRun.until(() -> top(activity) instanceof AudioReviewFullPlayerFragment && AppRun.texts(activity).contains("知道了"), 60_000);
        Pages.touch(activity, "返回");
        AppRun.until(() -> AppRun.texts(activity).stream().anyMatch(t -> t.matches("00:0[1-9] / 30:00")), 60_000);
        // The bar shows again over the feed; while it plays, its time runs.
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).stream().anyMatch(t -> t.matches("00:0[1-9] / 30:00")));
        tapWord(activity, activity.findViewById(R.id.play_bar_view), "暂停");
        AppRun.until(() -> "潮汐的声音 播放".equals(bar(activity)), 60_000);
        assertEquals("潮汐的声音 播放", bar(activity));
        tapWord(activity, activity.findViewById(R.id.play_bar_view), "播放");
        AppRun.until(() -> "潮汐的声音 暂停".equals(bar(activity)), 60_000);
        assertEquals("潮汐的声音 暂停", bar(activity));

        // The bar opens the full player that PlayerPresenter.jump picks for an on-demand voice.
        activity.findViewById(R.id.rl_bar).performClick();
        AppRun.until(() -> top(activity) instanceof AudioReviewFullPlayerFragment
                && AppRun.texts(activity).containsAll(List.of("定时", "30:00", "详情", "评论")), 60_000);
        List<Fragment> pages = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        assertTrue(pages.get(pages.size() - 1) instanceof AudioReviewFullPlayerFragment);
        assertTrue(AppRun.texts(activity).containsAll(List.of("定时", "30:00", "详情", "评论")));
        // Its 详情 tab: the audio's detail and the other audios, not the reload hint.
        List<String> detail = detail(activity);
        assertTrue(detail.toString(), detail.contains("山城旧事 第一集") && !detail.contains("点击重新加载"));
        // Each opening of the full player shows its 详情, five in a run.
        for (int opening = 2; opening <= 5; opening++) {
            activity.onBackPressed();
            AppRun.until(() -> activity.findViewById(R.id.play_bar_view).isShown(), 60_000);
            activity.findViewById(R.id.rl_bar).performClick();
            AppRun.until(() -> top(activity) instanceof AudioReviewFullPlayerFragment && AppRun.texts(activity).contains("详情"), 60_000);
            detail = detail(activity);
            assertTrue(opening + ": " + detail, detail.contains("山城旧事 第一集") && !detail.contains("点击重新加载"));
        }
        pages = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();

        // Its sleep timer: fifteen minutes on, playback pauses.
        AppRun.tap(activity, "定时");
        Fragment timeOff = null;
        for (Fragment f : pages.get(pages.size() - 1).getChildFragmentManager().getFragments()) {
            timeOff = f instanceof TimeOffFragment ? f : timeOff;
        }
        tapInDialog((TimeOffFragment) timeOff, "15分钟后");
        // The timer counts the looper's seconds one by one.
        for (int second = 0; second < 15 * 60 + 2; second++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            if (second == 60) {
                // The full player's 定时 counts the time left down with the timer.
                List<String> left = AppRun.texts(activity);
                assertTrue(left.toString(), left.stream().anyMatch(t -> t.matches("1[34]:\\d\\d")));
            }
            if (second == 15 * 60 - 5) {
                assertEquals("潮汐的声音 暂停", bar(activity));
            }
        }
        AppRun.until(() -> "潮汐的声音 播放".equals(bar(activity)), 60_000);
        assertEquals("潮汐的声音 播放", bar(activity));
        // The full player's own clock (its position, which it refreshes on its own ticks, and the
        // length): the bar hides under this page.
        assertFalse(activity.findViewById(R.id.play_bar_view).isShown());
        List<String> clock = AppRun.texts(activity);
        assertTrue(clock.toString(), clock.contains("30:00") && clock.get(clock.indexOf("30:00") - 1).matches("\\d\\d:\\d\\d"));

        // Back on the feed, the review's row (its schema) opens the audio's page.
        activity.onBackPressed();
        AppRun.until(() -> {
            AppRun.texts(activity);
            return find(activity.getWindow().getDecorView(), "早高峰路况 3月8日") != null;
        }, 60_000);
        List<String> feed = AppRun.texts(activity);
        View row = find(activity.getWindow().getDecorView(), "早高峰路况 3月8日");
        assertNotNull(feed.toString(), row);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppRun.until(() -> top(activity) instanceof AudioReviewFullPlayerFragment && "早高峰路况 3月8日 暂停".equals(bar(activity)), 60_000);
        pages = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        assertTrue(String.valueOf(pages), pages.get(pages.size() - 1) instanceof AudioReviewFullPlayerFragment);
        assertEquals("早高峰路况 3月8日 暂停", bar(activity));
    }

    /**
     * A user whose phone is not yet checked (river) comments on an audio in its full player: the
     * comment control asks for the phone check, then opens the input; the comment is stored and listed.
     */
    @Test
    public void anUncheckedUsersCommentInTheFullPlayerPassesThePhoneCheckAndIsListed() throws Exception {
        activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.type(activity, R.id.liv_username, "river");
        SignIn.type(activity, R.id.liv_password, "radio-pass-5");
        SignIn.tap(activity, R.id.tv_login);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60_000);
        activity.onBackPressed();
        AppRun.pump(1000);
        // The brand found by search, its calendar's day, the audio's parts page: 收听, then 播放器.
        Pages.tap(activity, R.id.keyword_switcher);
        ((EditText) Pages.shown(Pages.top(activity).getView(), R.id.edt_search)).setText("晚风");
        AppRun.tap(activity, "搜索");
        AppRun.tap(activity, "每晚读当天的报纸");
        AppRun.until(() -> AppRun.texts(activity).contains("03/8"), 60_000);
        AppRun.tap(activity, "03/8");
        Pages.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), " [21:00-22:00] 晚风读报 3月8日");
        AppRun.until(() -> AppRun.texts(activity).contains("收听"), 60_000);
        Pages.touch(activity, "收听");
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(activity.getWindow().getDecorView(), "播放器") != null, 60_000);
        Pages.touch(activity, "播放器");
        AppRun.until(() -> Pages.top(activity) instanceof AudioFullPlayerFragment
                && Pages.drawn(activity.getWindow().getDecorView(), "知道了") != null, 60_000);
        Pages.touch(activity, "知道了");
        View player = Pages.top(activity).getView();
        // The sheet dragged up by its tabs, its 详情 ends with the comment bar, 写评论….
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(player, "写评论…") != null, 60_000);
        AudioClipTest.swipe(activity, activity.findViewById(R.id.tab_layout), -1500);
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(player, "写评论…") != null
                && top(Pages.drawn(player, "写评论…")) < 1920, 30_000);
        Pages.touchIn(activity, player, "写评论…");
        Store store = AppRun.server().store;
        PostTopicJobsTest.checkPhone(activity, store, "13800000005");
        AppRun.until(() -> AppRun.texts(activity).contains("联系方式：138****0005"), 60_000);
        assertEquals("1", store.find("users", "user_id", "9104").get("isCertified").getAsString());
        Pages.tapIn(Pages.top(activity).getView(), "继续");
        // The input opens; the comment sent is stored for the audio's topic and listed in 详情.
        String text = "晚风读报陪我走完了回家的路。";
        AppRun.until(() -> VoiceReplyJobTest.shown(activity.getWindow().getDecorView(), InputModuleTopView.class) != null, 60_000);
        InputModuleTopView input = VoiceReplyJobTest.shown(activity.getWindow().getDecorView(), InputModuleTopView.class);
        input.getEditText().setText(text);
        Pages.touchIn(activity, input, "发送");
        AppRun.until(() -> !store.where("replies", "reply", text).isEmpty() && AppRun.texts(activity) != null
                && Pages.drawn(player, text) != null, 60_000);
        assertEquals("7601", store.find("replies", "reply", text).get("topicId").getAsString());
        assertEquals("9104", store.find("replies", "reply", text).getAsJsonObject("user").get("userId").getAsString());
        assertNotNull(Pages.drawn(player, text));
    }

    /** A review's full player on a phone's screen: 剪辑 and 倍速 stand above the 详情 sheet; 倍速 opens the speeds. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aReviewsFullPlayerShowsItsClipAndSpeedAboveTheSheet() throws Exception {
        activity = AppRun.launch();
        AppRun.scrollTo(activity, R.id.arv_recommend, "早高峰路况 3月8日");
        View row = find(activity.getWindow().getDecorView(), "早高峰路况 3月8日");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppRun.until(() -> Pages.top(activity) instanceof AudioReviewFullPlayerFragment, 30_000);
        // The first full player shows its guide, which the user closes.
        AppRun.tap(activity, "知道了");
        View page = Pages.top(activity).getView();
        int sheetTop = top(((ViewGroup) page.findViewById(R.id.bottom_sheet)).getChildAt(0));
        for (String word : List.of("剪辑", "倍速")) {
            View label = find(page, word);
            assertTrue(word + " ends at " + (top(label) + label.getHeight()) + ", the sheet starts at " + sheetTop,
                    top(label) + label.getHeight() <= sheetTop);
        }
        // The sheet ends above the comment bar, which has its own ground.
        View sheet = page.findViewById(R.id.bottom_sheet);
        View input = page.findViewById(R.id.inputView);
        assertTrue(top(sheet) + sheet.getHeight() + " > " + top(input), top(sheet) + sheet.getHeight() <= top(input));
        assertNotNull(input.getBackground());
        // 前进30秒, touched by its word, moves the shown time on by about 30 s, and it runs on from there.
        TextView time = (TextView) Pages.shown(page, R.id.tv_current_time);
        int before = seconds(time);
        Pages.touch(activity, "前进30秒");
        AppRun.until(() -> seconds(time) >= before + 31, 10_000);
        assertTrue(before + " -> " + time.getText(), seconds(time) >= before + 31 && seconds(time) <= before + 36);
        AppRun.tap(activity, "倍速");
        assertTrue(Pages.top(activity).getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PlaySpeedFragment));
    }

    /** The texts of the full player's 详情, touched by its word: its sections first, the other audios below them. */
    private static List<String> detail(Activity activity) throws Exception {
        AppRun.tap(activity, "详情");
        View player = top(activity).getView();
        AppRun.until(() -> {
            player.<RecyclerView>findViewById(R.id.recy_view).scrollBy(0, 300);
            return AppRun.texts(activity).contains("山城旧事 第一集") && !AppRun.texts(activity).contains("点击重新加载");
        }, 60_000);
        return AppRun.texts(activity);
    }

    /** The 列表's row of the title (after the 详情's recommended one). */
    private static View listRow(Activity activity, String title) {
        List<View> rows = new java.util.ArrayList<>();
        findAll(activity.findViewById(R.id.bottom_sheet), title, rows);
        View row = rows.get(rows.size() - 1);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The seconds of the shown mm:ss. */
    private static int seconds(TextView time) {
        String[] mmss = time.getText().toString().split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFeedAlbumPlaysItsTracksAndNextAndTheFullPlayersListPlayARow() throws Exception {
        // Signed in, with 山城旧事 第一集 among the user's collections (the seed's).
        activity = SignIn.fromMine();
        AppRun.tap(activity, "推荐");
        AppRun.scrollTo(activity, R.id.arv_recommend, "山城旧事");
        inRow(activity, "山城旧事", R.id.rl_audio).performClick();
        AppRun.until(() -> "山城旧事 第一集 暂停".equals(bar(activity)), 60_000);
        assertEquals("山城旧事 第一集 暂停", bar(activity));
        // The bar's tip shows over the page once, with its word; a tap puts it away, so taps above the bar reach the page.
        AppRun.tap(activity, "向左滑动可收起播放条");
        assertFalse(activity.findViewById(R.id.rl_player_bar_guide).isShown());
        // The phone is online: the first play after the start toasts no disconnection.
        assertFalse(ShadowToast.showedToast(NetWatchPlugin.NET_ERROR_DISCONNECT));
        tapWord(activity, activity.findViewById(R.id.play_bar_view), "下一个");
        AppRun.until(() -> "山城旧事 第二集 暂停".equals(bar(activity)), 60_000);
        assertEquals("山城旧事 第二集 暂停", bar(activity));
        // One press of a headset's previous button, then one of its next (each a key down and up), goes back one track and on one.
        pressHeadset(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        AppRun.until(() -> "山城旧事 第一集 暂停".equals(bar(activity)), 60_000);
        assertEquals("山城旧事 第一集 暂停", bar(activity));
        pressHeadset(KeyEvent.KEYCODE_MEDIA_NEXT);
        AppRun.until(() -> "山城旧事 第二集 暂停".equals(bar(activity)), 60_000);
        assertEquals("山城旧事 第二集 暂停", bar(activity));

        // The phone starts the player's foreground service, which shows the notification; its
        // buttons (pending broadcasts to NotificationReceiver) go back and toggle.
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MediaService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MediaService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertEquals(1, Shadows.shadowOf(notifications).getAllNotifications().size());
        button(NotificationReceiver.ACTION_PLAY_PREVIOUS).send();
        // Playing, not only asked to: its time runs before the toggle.
        AppRun.until(() -> "山城旧事 第一集 暂停".equals(bar(activity)) && AppRun.texts(activity).stream()
                .anyMatch(t -> t.matches("\\d\\d:\\d\\d / 03:00") && !t.startsWith("00:00")), 60_000);
        assertEquals("山城旧事 第一集 暂停", bar(activity));
        // Playing, its word reads 暂停, light on the dark pause box.
        TextView pauseWord = Shadows.shadowOf(notifications).getAllNotifications().get(0).contentView
                .apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.tv_play_toggle);
        assertEquals("暂停", pauseWord.getText().toString());
        assertEquals(Color.WHITE, pauseWord.getCurrentTextColor());
        button(NotificationReceiver.ACTION_PLAY_TOGGLE).send();
        AppRun.until(() -> "山城旧事 第一集 播放".equals(bar(activity)), 60_000);
        assertEquals("山城旧事 第一集 播放", bar(activity));
        // The paused notification's play word reads 播放, dark on its light ground.
        Notification paused = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        TextView playWord = paused.contentView.apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.tv_play_toggle);
        assertEquals("播放", playWord.getText().toString());
        assertNotEquals(Color.WHITE, playWord.getCurrentTextColor());
        button(NotificationReceiver.ACTION_PLAY_NEXT).send();
        AppRun.until(() -> "山城旧事 第二集 暂停".equals(bar(activity)), 60_000);
        assertEquals("山城旧事 第二集 暂停", bar(activity));
        // Its 关闭 pauses the track; a second 关闭 takes the notification away, and no later refresh brings it back.
        button(NotificationReceiver.ACTION_CANCEL).send();
        AppRun.until(() -> "山城旧事 第二集 播放".equals(bar(activity)), 60_000);
        button(NotificationReceiver.ACTION_CANCEL).send();
        AppRun.pump(1500);
        assertEquals(0, Shadows.shadowOf(notifications).getAllNotifications().size());

        activity.findViewById(R.id.rl_bar).performClick();
        AppRun.until(() -> AppRun.texts(activity).contains("列表"), 60_000);
        // The first full player of the app shows its guide, which the user closes; its 上一个 and
        // 下一个 go back and on by their words.
        if (AppRun.texts(activity).contains("知道了")) {
            AppRun.tap(activity, "知道了");
        }
        Pages.touch(activity, "上一个");
        AppRun.until(() -> "山城旧事 第一集 暂停".equals(bar(activity)), 60_000);
        assertEquals("山城旧事 第一集 暂停", bar(activity));
        Pages.touch(activity, "下一个");
        AppRun.until(() -> "山城旧事 第二集 暂停".equals(bar(activity)), 60_000);
        assertEquals("山城旧事 第二集 暂停", bar(activity));
        AppRun.tap(activity, "列表");
        // A frame drawn: the pager goes on to the tab.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("山城旧事 第一集", "山城旧事 第二集")), 60_000);
        assertTrue(AppRun.texts(activity).containsAll(List.of("山城旧事 第一集", "山城旧事 第二集")));
        // The row shows one 下载, its length and its whole title.
        View row = listRow(activity, "山城旧事 第一集");
        List<View> downloads = new java.util.ArrayList<>();
        findAll(row, "下载", downloads);
        assertEquals(1, downloads.stream().filter(View::isShown).count());
        TextView length = row.findViewById(R.id.tv_duration);
        assertTrue(length.isShown() && length.getWidth() > 0 && length.length() > 0);
        assertEquals(0, ((TextView) find(row, "山城旧事 第一集")).getLayout().getEllipsisCount(0));
        // The collected 第一集 reads 已收藏; at the sheet's first height each of its words shows whole on the row, above the comment bar.
        AppRun.until(() -> Pages.drawn(listRow(activity, "山城旧事 第一集"), "已收藏") != null, 60_000);
        int commentBar = top(Pages.top(activity).getView().findViewById(R.id.inputView));
        for (String word : List.of("已收藏", "下载", "删除")) {
            View label = Pages.drawn(listRow(activity, "山城旧事 第一集"), word);
            View held = listRow(activity, "山城旧事 第一集");
            assertNotNull(word, label);
            int[] at = new int[2];
            label.getLocationInWindow(at);
            assertTrue(word + " at " + at[0] + "," + at[1] + " " + label.getWidth() + "x" + label.getHeight() + ", the row at " + top(held) + "+" + held.getHeight()
                    + ", the comment bar at " + commentBar, at[0] >= 0 && at[0] + label.getWidth() <= held.getWidth()
                    && at[1] >= top(held) && at[1] + label.getHeight() <= Math.min(top(held) + held.getHeight(), commentBar));
        }
        // The sheet dragged up by its tabs, 第二集's 收藏, touched by its word, collects it, and it reads 已收藏.
        AudioClipTest.swipe(activity, activity.findViewById(R.id.tab_layout), -1500);
        Pages.touchIn(activity, listRow(activity, "山城旧事 第二集"), "收藏");
        AppRun.until(() -> Pages.drawn(listRow(activity, "山城旧事 第二集"), "已收藏") != null, 60_000);
        assertNotNull(Pages.drawn(listRow(activity, "山城旧事 第二集"), "已收藏"));
        assertTrue(AppRun.server().store.where("favorites", "phId", "203").stream()
                .anyMatch(f -> "9001".equals(f.get("user_id").getAsString())));
        AudioClipTest.swipe(activity, activity.findViewById(R.id.tab_layout), 1500);
        listRow(activity, "山城旧事 第一集").performClick();
        AppRun.until(() -> "山城旧事 第一集 暂停".equals(bar(activity)), 60_000);
        assertEquals("山城旧事 第一集 暂停", bar(activity));
        // Its 详情 is the picked track's.
        AppRun.tap(activity, "详情");
        AppRun.until(() -> {
            View title = Pages.shown(activity.findViewById(R.id.bottom_sheet), R.id.atv_title);
            return title != null && "山城旧事 第一集".contentEquals(((TextView) title).getText());
        }, 60_000);
        assertEquals("山城旧事 第一集", ((TextView) Pages.shown(activity.findViewById(R.id.bottom_sheet), R.id.atv_title)).getText().toString());
        // A recommended row in 详情: its title stands between the row's state picture and its play control.
        AppRun.until(() -> AppRun.texts(activity) != null && find(activity.findViewById(R.id.bottom_sheet), "潮汐的声音") != null, 60_000);
        View subject = find(activity.findViewById(R.id.bottom_sheet), "潮汐的声音");
        View recommended = (View) subject.getParent();
        assertTrue(subject.getWidth() > 0 && subject.getLeft() >= recommended.findViewById(R.id.aiv_state).getRight()
                && subject.getRight() <= recommended.findViewById(R.id.iv_play).getLeft());
        // It plays that single audio; the rebuilt 详情 is its own.
        AppRun.tap(activity, "潮汐的声音");
        AppRun.until(() -> {
            View title = Pages.shown(activity.findViewById(R.id.bottom_sheet), R.id.atv_title);
            return title != null && "潮汐的声音".contentEquals(((TextView) title).getText());
        }, 60_000);
        assertEquals("潮汐的声音", ((TextView) Pages.shown(activity.findViewById(R.id.bottom_sheet), R.id.atv_title)).getText().toString());
    }

    /** The full player's 列表: 删除 on the playing last track plays the first one. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void deletingThePlayingLastTrackInTheListPlaysTheFirst() throws Exception {
        activity = AppRun.launch();
        AppRun.scrollTo(activity, R.id.arv_recommend, "山城旧事");
        inRow(activity, "山城旧事", R.id.rl_audio).performClick();
        AppRun.until(() -> "山城旧事 第一集 暂停".equals(bar(activity)), 60_000);
        activity.findViewById(R.id.rl_bar).performClick();
        AppRun.until(() -> AppRun.texts(activity).contains("列表"), 60_000);
        if (AppRun.texts(activity).contains("知道了")) {
            AppRun.tap(activity, "知道了");
        }
        Pages.touch(activity, "下一个");
        AppRun.until(() -> "山城旧事 第二集 暂停".equals(bar(activity)), 60_000);
        AppRun.tap(activity, "列表");
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("山城旧事 第一集", "山城旧事 第二集")), 60_000);
        AudioClipTest.swipe(activity, activity.findViewById(R.id.tab_layout), -1500);
        Pages.touchIn(activity, listRow(activity, "山城旧事 第二集"), "删除");
        AppRun.until(() -> "山城旧事 第一集 暂停".equals(bar(activity)), 60_000);
        assertEquals("山城旧事 第一集 暂停", bar(activity));
        assertFalse(AppRun.texts(activity).contains("山城旧事 第二集"));
    }
}
