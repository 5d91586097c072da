package com.belnoro.android.feature.mine.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoro.android.base.widget.wheel.WheelView;
import com.belnoro.android.feature.mine.newMine.ui.NewMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;

import java.time.Duration;
import java.util.Calendar;

/** An alarm on a followed program: set from the mine page's follow tab, fired, its notification opens the app. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockJobsTest {

    @Test
    public void theAlarmFiresAndItsNotificationOpensTheApp() throws Exception {
        // The phone's part: notifications and exact alarms allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        activity.onBackPressed();
        AppRun.pump(1000);
        Pages.tapNamed(activity, "更多");
        assertTrue(Pages.top(activity) instanceof NewMineFragment);

        // A long press on the followed program, then 闹钟.
        View row = find(activity.getWindow().getDecorView(), "枫桥夜话");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AppRun.pump(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.mine_attention_clock).performClick();
        AppRun.pump(1000);
        assertTrue(Pages.top(activity) instanceof ClockFragment);
        // The user turns the minute wheel two minutes on, and saves.
        WheelView minute = Pages.top(activity).getView().findViewById(R.id.alarm_minute);
        Calendar now = Calendar.getInstance();
        WheelView hour = Pages.top(activity).getView().findViewById(R.id.alarm_hour);
        now.add(Calendar.MINUTE, 2);
        hour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        minute.setCurrentItem(now.get(Calendar.MINUTE));
        View bar = Pages.top(activity).getView().findViewById(R.id.custom_bar);
        View save = Pages.shown(bar, R.id.right_text) != null ? Pages.shown(bar, R.id.right_text) : bar.findViewById(R.id.right_btn);
        save.performClick();
        AppRun.pump(2000);
        assertEquals("成功添加闹钟", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppRun.server().store.where("programClocks", "programId", "7701").size());

        // The phone's part: when its time comes the alarm goes off (two minutes on, as set).
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        long left = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(String.valueOf(left), left > 0 && left <= Duration.ofMinutes(2).toMillis());
        Pages.wait(Duration.ofMinutes(2));
        shadowOf(am).fireAlarm(alarm);
        AppRun.pump(2000);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(7701);
        assertEquals("你关注的【枫桥夜话】开始直播了！本期话题：枫桥夜话图文直播：夜班人的故事，点击互动!",
                shadowOf(n).getContentTitle().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("org.velbevik.main.ui.MainActivity", open.getComponent().getClassName());
        assertEquals(7701L, open.getLongExtra("programId", 0));
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
}
