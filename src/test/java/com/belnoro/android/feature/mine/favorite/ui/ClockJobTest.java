package com.belnoro.android.feature.mine.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belnoro.android.base.mediaagent.audio.ProgramAgent;
import com.belnoro.android.base.widget.wheel.WheelView;
import com.belnoro.android.feature.mine.R;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.SignIn;
import org.velbevik.brand.ui.BrandHomeFragment;
import org.velbevik.main.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import server.Store;

/** The alarm clock from the start: the follow tab's long press, the clock page, the alarm, its notification. */
@RunWith(RobolectricTestRunner.class)
public class ClockJobTest {

    /** The user long-presses the row showing the text. */
    static void longPress(Activity activity, String text) throws Exception {
        AppRun.until(() -> AppRun.texts(activity).contains(text), 60000);
        View row = find(activity.getWindow().getDecorView(), text);
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AppRun.pump(1000);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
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

    @Test
    public void aClockOnAFollowedProgramRingsAndItsNotificationOpensTheProgram() throws Exception {
        // The phone lets the app set exact alarms (the user allowed it in the system settings).
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        // Signed in, the app reads the user's clocks and asks for notifications: the user allows them.
        Pages.answerPermission(true);
        activity.onBackPressed();
        AppRun.pump(1000);
        Pages.tapNamed(activity, "更多");

        // 关注 lists the followed program; its long press offers the clock.
        longPress(activity, "枫桥夜话");
        Pages.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "闹钟");
        assertTrue(Pages.top(activity) instanceof ClockFragment);
        // 重复, the row's word beside its choice, opens the week page; its 返回 comes back.
        Pages.touch(activity, "重复");
        assertTrue(Pages.top(activity) instanceof WeekFragment);
        Pages.touch(activity, "返回");
        assertTrue(Pages.top(activity) instanceof ClockFragment);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 5);
        View page = Pages.top(activity).getView();
        ((WheelView) page.findViewById(R.id.alarm_hour)).setCurrentItem(at.get(Calendar.HOUR_OF_DAY));
        ((WheelView) page.findViewById(R.id.alarm_minute)).setCurrentItem(at.get(Calendar.MINUTE));
        Store store = AppRun.server().store;
        AppRun.tap(activity, "保存");
        AppRun.until(() -> "成功添加闹钟".equals(ShadowToast.getTextOfLatestToast())
                && !store.where("programClocks", "programId", "7701").isEmpty(), 60000);
        assertEquals("成功添加闹钟", ShadowToast.getTextOfLatestToast());
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.CHINA).format(at.getTime());
        assertEquals(time + "|0,0,0,0,0,0,0", store.find("programClocks", "programId", "7701").get("v").getAsString());

        // One exact alarm at the chosen minute, for the alarm receiver.
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        List<ShadowAlarmManager.ScheduledAlarm> set = Shadows.shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, set.size());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime(), set.get(0).getTriggerAtMs());
        assertEquals(AlarmReceiver.class.getName(),
                Shadows.shadowOf(set.get(0).operation).getSavedIntent().getComponent().getClassName());

        // The phone's alarm service fires it at its time: the receiver fetches the topic and notifies.
        Shadows.shadowOf(alarms).fireAlarm(set.get(0));
        NotificationManager notices = activity.getSystemService(NotificationManager.class);
        AppRun.until(() -> Shadows.shadowOf(notices).getNotification(7701) != null, 60000);
        Notification notice = Shadows.shadowOf(notices).getNotification(7701);
        assertEquals("你关注的【枫桥夜话】开始直播了！本期话题：今夜话题：城市里的夜班人，点击互动!",
                notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The user taps it: the running main page (singleTask) opens the program and plays it.
        notice.contentIntent.send();
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, open);
        AppRun.until(() -> Pages.top(activity) instanceof BrandHomeFragment && MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay()
                && AppRun.texts(activity).contains("枫桥夜话"), 60000);
        // The program's brand home (the parent page hands on to it).
        assertTrue(Pages.top(activity) instanceof BrandHomeFragment);
        // and plays it.
        MediaAgent playing = MediaManager.sharedInstance().getMediaContext().mediaAgent;
        assertEquals("7701", ((ProgramAgent) playing).programIds);
        // The program's live play list (the station airing it) plays.
        assertTrue(MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay());
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("枫桥夜话"));
    }

    @Test
    public void aOneOffClockChangedToMondaysRingsOnlyOnMondays() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        Pages.answerPermission(true);
        activity.onBackPressed();
        AppRun.pump(1000);
        Pages.tapNamed(activity, "更多");
        // A one-off clock in five minutes.
        longPress(activity, "枫桥夜话");
        Pages.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "闹钟");
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 5);
        View page = Pages.top(activity).getView();
        ((WheelView) page.findViewById(R.id.alarm_hour)).setCurrentItem(at.get(Calendar.HOUR_OF_DAY));
        ((WheelView) page.findViewById(R.id.alarm_minute)).setCurrentItem(at.get(Calendar.MINUTE));
        AppRun.tap(activity, "保存");
        AppRun.until(() -> !(Pages.top(activity) instanceof ClockFragment), 60000);
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        assertEquals(1, Shadows.shadowOf(alarms).getScheduledAlarms().size());

        // The user opens the clock again and makes it repeat on Mondays: only the weekly alarm is left.
        longPress(activity, "枫桥夜话");
        Pages.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "闹钟");
        Pages.touch(activity, "重复");
        Pages.top(activity).getView().findViewById(R.id.week_mon).performClick();
        Pages.touch(activity, "返回");
        AppRun.tap(activity, "保存");
        AppRun.until(() -> !(Pages.top(activity) instanceof ClockFragment), 60000);
        List<ShadowAlarmManager.ScheduledAlarm> set = Shadows.shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, set.size());
        assertEquals(AlarmManager.INTERVAL_DAY * 7, set.get(0).getIntervalMs());
    }

    @Test
    public void withoutExactAlarmsTheClockSendsTheUserToTheAlarmSettings() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        // The user refuses notifications when asked after sign-in.
        Pages.answerPermission(false);
        activity.onBackPressed();
        AppRun.pump(1000);
        Pages.tapNamed(activity, "更多");
        longPress(activity, "枫桥夜话");
        Pages.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "闹钟");
        AppRun.tap(activity, "保存");
        // Refused once, 保存 brings the app's own prompt towards the settings; 取消 closes it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("通知服务未开启", ((TextView) prompt.findViewById(R.id.per_title)).getText().toString());
        Pages.touch(prompt.getWindow().getDecorView(), "取消");
        assertFalse(prompt.isShowing());
        AppRun.until(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null, 60000);

        // A one-off clock needs exact alarms: the phone's page for allowing them opens, no alarm is set.
        assertEquals(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(Shadows.shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void theAlarmsBroadcastIsHeldOpenUntilItsNotificationIsPosted() throws Exception {
        Activity activity = AppRun.launch();
        // The alarm service delivers a clock's broadcast, as ClockUtils sets it, for 枫桥夜话.
        Intent ring = new Intent(activity, AlarmReceiver.class).setAction("android.intent.action.ALARM_RECEIVER")
                .putExtra("programId", 7701L).putExtra("programName", "枫桥夜话");
        activity.sendBroadcast(ring);
        NotificationManager notices = activity.getSystemService(NotificationManager.class);
        AppRun.until(() -> Shadows.shadowOf(notices).getNotification(7701) != null, 60000);
        assertEquals("你关注的【枫桥夜话】开始直播了！本期话题：今夜话题：城市里的夜班人，点击互动!",
                Shadows.shadowOf(notices).getNotification(7701).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The receiver kept the broadcast while the topic was fetched, and let it go once it notified,
        // so the system does not end the process in between.
        BroadcastReceiver receiver = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(ring).get(0);
        ShadowBroadcastReceiver shadow = Shadow.extract(receiver);
        assertTrue(shadow.wentAsync());
        ShadowBroadcastPendingResult held = Shadow.extract(shadow.getOriginalPendingResult());
        assertTrue(held.getFuture().isDone());
    }
}
