/*
 * Schedules and cancels the system alarms behind each Clock as AlarmManager broadcasts to
 * AlarmReceiver. addClock picks the mode from the day flags: one exact shot, a 24-hour repeat, or
 * a 7-day repeat for each flagged weekday, each under its own request code derived from the
 * programId. deleteClock cancels every request code a program could own, so callers cancel before
 * re-adding. Scheduling needs a current activity, and on Android 13 and later it runs after the
 * notification-permission check.
 */
package com.belnoro.android.feature.mine.favorite.presenter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.belnoro.android.base.dialog.PermissionDialog;
import com.belnoro.android.base.dialog.PermissionManager;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.feature.mine.favorite.ui.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClockUtils {

    static void addClock(Clock clock) {
        if (clock == null || !clock.isValid()) return;

        String dayString = clock.dayString;
        switch (dayString) {
            // One-shot: scheduled only if the stored time is still in the future; an interval of 0
            // means a single exact alarm.
            case "0,0,0,0,0,0,0":
                if (clock.isExist()) {
                    addClock(clock, getBroadcastRequestCode(clock.program.programId, 9), 0);
                }
                break;
            case "1,1,1,1,1,1,1":
                // Daily: the first fire time moves to the next occurrence and then repeats every
                // 86,400,000 ms (24 hours).
                clock.clockTime = clock.getClockTime();
                addClock(clock, getBroadcastRequestCode(clock.program.programId, 8), 86400000);
                break;
            default:
                // Weekly: each flagged index i (0 = Sunday) gets its next date from
                // getNearestWeek(i + 1) and its own request code, and repeats every 604,800,000 ms
                // (7 days).
                for (int i = 0; i < clock.dayArray.length; i++) {
                    if (TextUtils.equals(clock.dayArray[i], "1")) {
                        clock.clockTime = clock.getNearestWeek((i + 1));
                        addClock(clock, getBroadcastRequestCode(clock.program.programId, i), 604800000);
                    }
                }
                break;
        }
    }

    /**
     * On Android 13 (TIRAMISU) and later, scheduling runs in the notification-permission callback,
     * which calls addClockAction whatever hasPermission is; earlier versions schedule at once.
     */
    private static void addClock(Clock clock, int code, int time) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Activity activity = AppManager.getInstance().getCurrentActivity();
            PermissionManager.getInstance().setContext(activity);
            PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJNotificationPermission,
                    new PermissionManager.PermissionFeedBackListener() {
                        @Override
                        public void permissionGranted(PermissionDialog.AJPermissionType permissionType, boolean hasPermission) {
                            addClockAction(clock, code, time);
                        }
                    }
            );
        } else {
            addClockAction(clock, code, time);
        }
    }

    private static void addClockAction(Clock clock, int code, int time) {
        try {
            Activity activity = AppManager.getInstance().getCurrentActivity();
            // Nothing is scheduled without a current activity or a program name.
            if (activity == null || TextUtils.isEmpty(clock.program.name)) return;

            // FLAG_UPDATE_CURRENT makes a second call with the same request code reuse the
            // existing PendingIntent with fresh extras, so scheduling again replaces the earlier
            // alarm. Android 12 (S) and later also require a mutability flag.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity,
                    code,
                    getBroadcastIntent(clock),
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? (PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // A positive interval uses setRepeating from the parsed start time; zero means a
            // single exact alarm.
            if (time > 0) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, stringToLong(clock.clockTime), time, pendingIntent);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From Android 12, exact alarms need the user's permission; without it the
                    // settings screen is opened and this alarm is not set.
                    if (alarmManager.canScheduleExactAlarms()) {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, stringToLong(clock.clockTime), pendingIntent);
                    } else {
                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                        activity.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, uri));
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, stringToLong(clock.clockTime), pendingIntent);
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, stringToLong(clock.clockTime), pendingIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void deleteClock(Clock clock) {
        if (clock == null) return;

        // Request codes end in the digits 1 to 9 (weekdays, daily, one-shot).
        // getBroadcastRequestCode maps i from 0 to 9 onto all of those digits, so every alarm the
        // program could own is cancelled.
        for (int i = 0; i < 10; i++) {
            deleteClock(clock, getBroadcastRequestCode(clock.program.programId, i));
        }
    }

    private static void deleteClock(Clock clock, int code) {
        try {
            Activity activity = AppManager.getInstance().getCurrentActivity();
            if (activity == null) return;

            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity,
                    code,
                    getBroadcastIntent(clock),
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // AlarmManager matches the request code and the intent's action and component, not its
            // extras, so this intent only needs the same shape as the one scheduled.
            alarmManager.cancel(pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" into epoch milliseconds in the default time zone; on a parse
     * error it returns the current time.
     */
    private static long stringToLong(String strTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = format.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    private static Intent getBroadcastIntent(Clock clock) {
        Intent intent = new Intent(AppManager.getInstance().getApplication().getApplicationContext(), AlarmReceiver.class);
        intent.setAction("android.intent.action.ALARM_RECEIVER");
        intent.putExtra("programId", clock.program.programId);
        intent.putExtra("programName", clock.program.name);

        return intent;
    }

    /**
     * Milliseconds from now until the given time: negative once it has passed, 0 if it cannot be
     * parsed.
     */
    public static long calculateLeftTime(String clock) {
        long timeLeft = 0;
        try {
            Date nowDate = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date clockDate = df.parse(clock);
                timeLeft = clockDate.getTime() - nowDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }
        return timeLeft;
    }

    /**
     * Builds programId * 10 plus a last digit: weekday indices 0-6 become 1-7, while 8 (daily) and
     * 9 (one-shot) pass through. Example: programId 42 on Monday (index 1) gives 422, and its
     * one-shot code is 429.
     */
    private static int getBroadcastRequestCode(long programId, int dayOfWeek) {
        long day = 0;
        switch (dayOfWeek) {
            case 0:
                day = 1;
                break;
            case 1:
                day = 2;
                break;
            case 2:
                day = 3;
                break;
            case 3:
                day = 4;
                break;
            case 4:
                day = 5;
                break;
            case 5:
                day = 6;
                break;
            case 6:
                day = 7;
                break;
            default:
                day = dayOfWeek;
                break;
        }
        return (int) (programId * 10 + day);
        // 最后一位：0-6 1-7代表星期几  8代表每天  9代表一次
    }
}
