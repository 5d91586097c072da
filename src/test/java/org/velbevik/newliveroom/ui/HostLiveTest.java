package org.velbevik.newliveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.hajimi.HajimiPreviewActionFragment;
import com.belnoro.android.support.frame.permission.PermissionActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * A host goes live from the start: the mine page's start-live bar, 预约开播's sheet, 直接开播, the
 * open-live page makes a room for the host's program, the presenter room counts down, asks for the
 * microphone, storage and phone, starts the show and joins the RTC room.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class HostLiveTest {

    @Test
    public void theHostOpensARoomAndGoesOnAir() throws Exception {
        // The phone shows the windows it is given (the start's countdown pop-up counts only so).
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        Activity activity = SignIn.launchFresh();
        // A microphone prompt that the start asked for an earlier case's host, back to its room on
        // air, is no one's to answer here.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.type(activity, R.id.liv_username, "dawn");
        SignIn.type(activity, R.id.liv_password, "radio-pass-4");
        SignIn.tap(activity, R.id.tv_login);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60_000);
        activity.onBackPressed();
        AppRun.pump(1000);
        Pages.tapNamed(activity, "更多");
        // 预约开播 with no preview yet: the create sheet, its words, the host's brand; no title, no
        // preview; closed by its word.
        View sheet = reserve(activity, "晨光早安台");
        assertTrue(Shown.texts(sheet).toString(), Shown.texts(sheet).containsAll(List.of("创建预告", "关闭", "确定", "晨光早安台")));
        Shown.tap(sheet, "确定");
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // A preview made (a later day on the picker's day wheel), changed and deleted: the list
        // shows it with its time as a date.
        ((EditText) sheet.findViewById(R.id.et_hajimi)).setText("周末早安");
        // At an hour's last minute (20:59 on the phone's clock) the soonest time is the next hour's first minute.
        TimeZone zone = TimeZone.getDefault();
        long days = 24 * 3600_000L, offset = (20 * 3600_000L + 59 * 60_000L + 500 - System.currentTimeMillis() % days + days) % days;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > days / 2 ? offset - days : offset), "at-20:59"));
        sheet.findViewById(R.id.tv_time).performClick();
        AppRun.pump(1000);
        Pages.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TimeZone.setDefault(zone);
        assertTrue(((TextView) sheet.findViewById(R.id.tv_time)).getText().toString().endsWith(" 21:00"));
        sheet.findViewById(R.id.tv_time).performClick();
        AppRun.pump(1000);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Shown.texts(picker).toString(), Shown.texts(picker).containsAll(List.of("取消", "选择开播时间", "确定")));
        View day = picker.findViewById(R.id.day_wheel);
        long at = SystemClock.uptimeMillis();
        day.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 400, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(at, at + 1000, MotionEvent.ACTION_MOVE, 10, 0, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(at, at + 2000, MotionEvent.ACTION_UP, 10, 0, 0));
        AppRun.pump(1000);
        // The time sheet's 确定 sets the picked time on the sheet.
        Pages.touch(picker, "确定");
        String time = ((TextView) sheet.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(time, time.matches(".+ \\d\\d:\\d\\d"));
        Shown.tap(sheet, "确定");
        AppRun.until(() -> "创建直播预告成功".equals(ShadowToast.getTextOfLatestToast()), 30_000);
        // The preview's page: its card shows the title and start; 返回 closes it.
        AppRun.until(() -> Pages.top(activity) instanceof HajimiPreviewActionFragment
                && Pages.drawn(Pages.top(activity).getView(), "周末早安") != null, 30_000);
        View card = Pages.top(activity).getView().findViewById(R.id.card_view);
        TextView start = card.findViewById(R.id.tv_intro);
        assertTrue(Pages.drawn(card, "周末早安") != null && start.getText().toString().endsWith("开播") && start.getHeight() > 0);
        Pages.touchIn(activity, Pages.top(activity).getView(), "返回");
        assertFalse(Pages.top(activity) instanceof HajimiPreviewActionFragment);
        View list = reserve(activity, "我的直播预告");
        assertTrue(Shown.texts(list).toString(), Shown.texts(list).contains("周末早安")
                && Shown.texts(list).stream().anyMatch(s -> s.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00")));
        Shown.tap(list, "周末早安");
        View edit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.until(() -> Shown.texts(edit).contains("晨光早安台"), 30_000);
        ((EditText) edit.findViewById(R.id.et_hajimi)).setText("周日早安");
        Shown.tap(edit, "修改");
        AppRun.until(() -> "修改直播预告成功".equals(ShadowToast.getTextOfLatestToast()), 30_000);
        list = reserve(activity, "我的直播预告");
        assertTrue(Shown.texts(list).toString(), Shown.texts(list).contains("周日早安") && !Shown.texts(list).contains("周末早安"));
        Shown.tap(list, "周日早安");
        Shown.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        AppRun.until(() -> "撤销直播预告成功".equals(ShadowToast.getTextOfLatestToast()), 30_000);
        // None left: 预约开播 opens the create sheet again.
        View none = reserve(activity, "创建预告");
        assertFalse(Shown.texts(none).toString(), Shown.texts(none).contains("我的直播预告"));
        Pages.touch(none, "关闭");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AppRun.tap(activity, "我要开播");
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 60_000);
        Pages.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "直接开播");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("晨光早安台", "5人")), 60_000);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("晨光早安台", "5人")));
        // 去开启 is drawn whole, not cut at its top.
        TextView aha = activity.findViewById(R.id.open_live_aha_action);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("去开启".contentEquals(aha.getText()) && aha.getGlobalVisibleRect(seen));
        assertEquals(aha.getHeight(), seen.height());

        ((EditText) activity.findViewById(R.id.open_live_editText)).setText("清晨六点的问候");
        Pages.touch(activity, "同意");
        AppRun.tap(activity, "开始直播");
        // The countdown, then the microphone, storage and phone, each allowed as it is asked; on air.
        AppRun.until(() -> !allow() && live(activity), 60_000);
        assertTrue(Pages.top(activity) instanceof PhonePresenterLiveRoomFragment);
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("清晨六点的问候", "晨光的直播间")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("00:00:")));
        // Joined and publishing: the presenter's head shows the voice, not the loading turn.
        View head = Pages.top(activity).getView();
        assertEquals(View.GONE, head.findViewById(R.id.iv_loading).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.iv_voice).getVisibility());
        JsonObject room = AppRun.server().store.find("liveRooms", "hostUserId", "9103");
        assertEquals("清晨六点的问候", room.get("subject").getAsString());
        assertEquals("1", room.get("isLive").getAsString());
        // One 排行榜, the host's, which opens the room's board.
        assertEquals(1, java.util.Collections.frequency(Shown.texts(head), "排行榜"));
        Pages.touch(activity, "排行榜");
        AppRun.until(() -> Pages.top(activity) instanceof NewLiveRoomRankFragment, 30_000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof NewLiveRoomRankFragment);
        // No gifts yet: its page reads 暂无内容; 关闭 closes the board.
        AppRun.until(() -> Pages.drawn(Pages.top(activity).getView(), "暂无内容") != null, 30_000);
        Pages.touchIn(activity, Pages.top(activity).getView(), "关闭");
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof PhonePresenterLiveRoomFragment);
        // A listener gives two 流星 (stored as the stand-in stores a gift): the board reads 2个 and no 暂无内容.
        AppRun.server().store.add("liveGifts", JsonParser.parseString("{giftId: 3, giftName: '流星', giftPoint: 1, giftUnit: '个', giftImg: ''}").getAsJsonObject());
        for (int i = 0; i < 2; i++) {
            AppRun.server().store.add("liveDonations", JsonParser.parseString("{phId: '" + room.get("phId").getAsString()
                    + "', userId: '9102', username: '晚归的人', uimgPath: '', giftId: 3, giftName: '流星', giftimgPath: '', giftNum: 1}").getAsJsonObject());
        }
        Pages.touch(activity, "排行榜");
        AppRun.until(() -> Pages.top(activity) instanceof NewLiveRoomRankFragment && Pages.drawn(Pages.top(activity).getView(), "2个") != null, 30_000);
        View board = Pages.top(activity).getView();
        assertTrue(Pages.drawn(board, "流星") != null && Pages.drawn(board, "暂无内容") == null);
        // Its tabs switch by their words: 富豪用户榜 shows the giver.
        ViewPager pager = board.findViewById(R.id.viewpager);
        Pages.touchIn(activity, board, "富豪用户榜");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Pages.drawn(board, "晚归的人") != null);
        Pages.touchIn(activity, board, "虚拟道具榜");
        assertEquals(0, pager.getCurrentItem());
        // 流星's page lists who gave it, each with the number; 返回 goes back to the board.
        AppRun.server().store.add("liveDonations", JsonParser.parseString("{phId: '" + room.get("phId").getAsString()
                + "', userId: '9101', username: '阿岚', uimgPath: '', giftId: 3, giftName: '流星', giftimgPath: '', giftNum: 1}").getAsJsonObject());
        Pages.touchIn(activity, board, "流星");
        AppRun.until(() -> Pages.top(activity) instanceof NewLiveRoomGiftRankDetailFragment && Pages.drawn(Pages.top(activity).getView(), "1个") != null, 30_000);
        View gift = Pages.top(activity).getView();
        for (String word : List.of("晚归的人", "2个", "阿岚", "1个")) {
            assertTrue(word, Pages.drawn(gift, word) != null);
        }
        Pages.touchIn(activity, gift, "返回");
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof NewLiveRoomRankFragment && Pages.drawn(board, "流星") != null);
        Pages.touchIn(activity, board, "关闭");
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof PhonePresenterLiveRoomFragment);
    }

    @Test
    public void aSeedHostsRoomCountsFromItsCreation() throws Exception {
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.type(activity, R.id.liv_username, "tide");
        SignIn.type(activity, R.id.liv_password, "radio-pass-6");
        SignIn.tap(activity, R.id.tv_login);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60_000);
        activity.onBackPressed();
        AppRun.pump(1000);
        AppRun.tap(activity, "推荐");
        Pages.tapNamed(activity, "全部");
        long made = AppRun.server().store.find("liveRooms", "phId", "8601").get("startTime").getAsLong();
        AppRun.tap(activity, "潮声夜航：海边的来信");
        AppRun.until(() -> !allow() && Pages.top(activity) instanceof PhonePresenterLiveRoomFragment, 60_000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof PhonePresenterLiveRoomFragment);
        // On air since the room was made (the seed's start), not since 1970.
        AppRun.until(() -> Math.abs(onAir(activity, made)[0] - onAir(activity, made)[1]) < 120, 60_000);
        long[] onAir = onAir(activity, made);
        assertTrue(onAir[0] + "s shown, " + onAir[1] + "s on air", Math.abs(onAir[0] - onAir[1]) < 120);
        // On air, past the live info's refresh (every 30 s): the timer still counts from the room's start.
        AppRun.until(() -> !allow() && live(activity), 60_000);
        Object info = ((BaseLiveRoomFragment) Pages.top(activity)).getMViewModel().getMLiveInfo().getValue();
        Pages.wait(java.time.Duration.ofSeconds(35));
        AppRun.until(() -> ((BaseLiveRoomFragment) Pages.top(activity)).getMViewModel().getMLiveInfo().getValue() != info, 60_000);
        AppRun.pump(500);
        onAir = onAir(activity, made);
        assertTrue(onAir[0] + "s shown after the refresh, " + onAir[1] + "s on air", Math.abs(onAir[0] - onAir[1]) < 120);
    }

    @Test
    public void theOpenLivePagesSongCountStaysWhenMoreIsFoldedAndOpened() throws Exception {
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.type(activity, R.id.liv_username, "dawn");
        SignIn.type(activity, R.id.liv_password, "radio-pass-4");
        SignIn.tap(activity, R.id.tv_login);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60_000);
        activity.onBackPressed();
        AppRun.pump(1000);
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "我要开播");
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 60_000);
        Pages.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "直接开播");
        AppRun.until(() -> AppRun.texts(activity).contains("晨光早安台"), 60_000);
        // The more row opens the song card; a song requested there counts on it.
        more(activity);
        AppRun.until(() -> AppRun.texts(activity).contains("0个音频"), 30_000);
        AppRun.tap(activity, "0个音频");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.until(() -> Shown.texts(panel).contains("潮汐的声音"), 30_000);
        Shown.tap(panel, "点播");
        AppRun.until(() -> Shown.texts(panel).contains("已点播(1)"), 30_000);
        Shown.tap(panel, "关闭");
        AppRun.until(() -> AppRun.texts(activity).contains("1个音频"), 30_000);
        // Folded and opened again, the card keeps the count.
        more(activity);
        more(activity);
        AppRun.until(() -> AppRun.texts(activity).contains("1个音频"), 10_000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("1个音频"));
    }

    /** The open-live page's more row (a picture only): the user taps it. */
    private static void more(Activity activity) throws Exception {
        AppRun.texts(activity);
        ((View) Pages.shown(Pages.top(activity).getView(), R.id.open_live_more_imgView).getParent()).performClick();
        AppRun.pump(1500);
    }

    /** The room's time on air as its page shows it and since the room's start, in seconds. */
    private static long[] onAir(Activity activity, long start) {
        String[] hms = ((TextView) Pages.top(activity).getView().findViewById(R.id.tvLiveRoomTime)).getText().toString().split(":");
        long shown = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
        return new long[]{shown, System.currentTimeMillis() / 1000 - start};
    }

    /** 我要开播's 预约开播: the sheet it opens (the host's previews, or the create sheet when none), once it shows the word. */
    private static View reserve(Activity activity, String word) throws Exception {
        AppRun.tap(activity, "我要开播");
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 60_000);
        Pages.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "预约开播");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.until(() -> Shown.texts(sheet).contains(word), 30_000);
        return sheet;
    }

    /** Whether the host's room is on air: joined and publishing, its head shows the voice, not the loading turn. */
    static boolean live(Activity activity) {
        View head = Pages.top(activity).getView();
        return Pages.top(activity) instanceof PhonePresenterLiveRoomFragment && head.findViewById(R.id.iv_loading).getVisibility() == View.GONE
                && head.findViewById(R.id.iv_voice).getVisibility() == View.VISIBLE;
    }

    /** The system's next permission prompt, if any: the user allows it. */
    private static boolean allow() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        // The prompt's own request to the system is the run's to answer.
        while ((next = app.peekNextStartedActivity()) != null && (next.getComponent() == null
                || !PermissionActivity.class.getName().equals(next.getComponent().getClassName()))) {
            app.getNextStartedActivity();
        }
        if (next != null) {
            try {
                Pages.answerPermission(true);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return next != null;
    }
}
