/*
 * Schedules and cancels AlarmManager broadcasts to AlarmReceiver for programs whose clockSetting
 * holds a date-time in its first 19 characters and, from index 20, seven comma-separated flags
 * where "1" marks a selected day, Sunday through Saturday. setClock walks the list, splits each
 * setting into the shared clockTime, dayString and dayArray fields, stores the program in mProgram
 * and picks a one-shot, daily or weekly path. The private set methods read those fields, so they
 * only work after setClock has assigned them. Each alarm's request code is programId times ten
 * plus 9 for one-shot, 8 for daily, or 1 to 7 for a weekday, and the cancel methods rebuild the
 * same codes to find the alarms. Every method catches its own exceptions, so failures are
 * swallowed rather than thrown.
 */
package org.velbevik.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalvofen.ajframe.utils.TimeUtils;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.velbevik.entity.ClockExist;
import org.velbevik.receiver.AlarmReceiver;

/**
 * 提供设置/取消闹钟功能
 */
public class ClockSettingUtil {

    /**
     * Date-time part of the program being scheduled; reassigned while weekly alarms are computed,
     * and the helpers read its hour (characters 11-12), minute (14-15) and everything from index
     * 10 onward.
     */
    private String clockTime;
    /**
     * Program currently being scheduled or cancelled; setClock and deleteClock assign it in their
     * loops, and the set methods read programId and name from it instead of taking a parameter.
     */
    private Program mProgram;
    private Context mContext;
    private ArrayList<Program> clockList;
    /**
     * Weekday part of the current setting; any value not 13 characters long is replaced with all
     * zeros, which the code treats as a one-shot alarm.
     */
    private String dayString = "0,0,0,0,0,0,0";
    /**
     * dayString split at commas; index i stands for Calendar day i+1, so index 0 is Sunday and
     * index 6 is Saturday.
     */
    private String[] dayArray = new String[] { "0", "0", "0", "0", "0", "0", "0" };
    private AlarmManager alarmManager;

    /**
     * The list is kept by reference, not copied, so changes the caller makes before setClock or
     * deleteClock are seen. With a null context every field stays null, and later calls fail
     * inside their own catch blocks.
     */
    public ClockSettingUtil(Context mContext, ArrayList<Program> clocks) {
        try {
            if (mContext != null) {
                this.mContext = mContext;
                this.clockList = clocks;
                alarmManager = (AlarmManager) mContext
                        .getSystemService(Context.ALARM_SERVICE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按当前节目的闹钟时间重新设置单次闹钟（两个参数未使用）
     */
    public void setNextClock(String time, String week) {
        try {
            // Reuses clockTime and mProgram as last left by setClock, so it schedules for
            // whichever program that loop visited last and depends on setClock having run first.
            // It only schedules while calculateLeftTime reports time remaining.
            if (TimeUtils.calculateLeftTime(clockTime) > 0) {
                Intent intent = new Intent(mContext, AlarmReceiver.class);
                intent.setAction("android.intent.action.ALARM_RECEIVER");
                intent.putExtra("programId", mProgram.programId);
                intent.putExtra("programName", mProgram.name);
                // Request code programId*10+9 equals setSingleClock's, so with the same action and
                // receiver this replaces that program's pending one-shot alarm instead of adding a
                // second one.
                PendingIntent sender = PendingIntent
                        .getBroadcast(mContext, (int) mProgram.programId * 10 + 9, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        TimeUtils.stringToLong(clockTime), sender);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 为列表中的节目设置闹钟
     */
    public void setClock() {
        try {
            // An empty or null list schedules nothing. The try wraps the whole loop, so an
            // exception on one program, such as a null entry, stops every program after it.
            if (clockList != null && clockList.size() > 0) {
                for (int i = 0; i < clockList.size(); i++) {
                    mProgram = clockList.get(i);
                    // Settings shorter than 20 characters have no weekday part at index 20 and are
                    // skipped.
                    if (mProgram.clockSetting == null
                            || "".equals(mProgram.clockSetting)
                            || mProgram.clockSetting.length() < 20) {
                        continue;
                    } else {
                        clockTime = mProgram.clockSetting.substring(0, 19);// 时间部分，计算剩余时间
                        dayString = mProgram.clockSetting.substring(20);// 星期部分，计算是否需重复
                        // Any length other than 13 falls back to all zeros, which means one-shot
                        // handling below.
                        if (dayString.length() != 13) {
                            dayString = "0,0,0,0,0,0,0";
                        }
                        dayArray = dayString.split(",");
                        // All-zero flags with a future time give a one-shot alarm. An all-zero
                        // setting whose time has passed matches neither this branch nor the next
                        // and reaches setWeekRecycleClock, where no flag is "1", so nothing is
                        // scheduled.
                        if (TimeUtils.calculateLeftTime(clockTime) > 0
                                && dayString.equals("0,0,0,0,0,0,0")) {// 表示需要单次闹钟
                            setSingleClock(clockTime);
                        } else if (dayString.equals("1,1,1,1,1,1,1")) {// 表示需要每天闹钟
                            if (TimeUtils.calculateLeftTime(clockTime) > 0) {// 设定时间未过
                                setRepeatClock(clockTime);
                            } else {// 设定时间已过，改用今天或明天的同一时刻
                                Date date = new Date();
                                SimpleDateFormat sdFormat = new SimpleDateFormat(
                                        "yyyy-MM-dd");
                                // Keeps clockTime from index 10 (separator and time of day) and
                                // swaps in today's date, so a start date in the past moves up to
                                // today.
                                String temp = sdFormat.format(date)
                                        + clockTime.substring(10);
                                if (TimeUtils.calculateLeftTime(temp) > 0) {// 今天的该时刻未过
                                    setRepeatClock(temp);
                                } else {
                                    // Today's moment has passed, so the first fire is tomorrow;
                                    // for example a clock at 08:00 checked at 09:30 starts at
                                    // 08:00 tomorrow and then repeats every 24 hours.
                                    temp = getNextDay(1);
                                    setRepeatClock(temp);
                                }
                            }
                        } else {// 周循环
                            // Any other pattern, such as a mix of ones and zeros, becomes one
                            // weekly alarm per selected day.
                            setWeekRecycleClock();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 判断该节目是否已设置过闹钟 及具体时间
     */
    public static ClockExist isClockExist(Program program) {
        // Reads only the argument, not the instance fields. A null or empty setting returns a
        // fresh ClockExist with its default field values; a setting too short for the substrings
        // throws and returns one with time set to "". Unlike setClock, the suffix is compared
        // without the 13-character check, so only the exact all-zero text counts as one-shot and
        // any other suffix reports an existing alarm.
        ClockExist clockExist;
        try {
            clockExist = new ClockExist();
            if (program.clockSetting != null
                    && !"".equals(program.clockSetting)) {
                clockExist.time = program.clockSetting.substring(11, 16);// 时间部分
                if (program.clockSetting.substring(20).equals("0,0,0,0,0,0,0")) {// 判断单次闹铃是否过期
                    clockExist.isExist = (TimeUtils.calculateLeftTime(program.clockSetting
                            .substring(0, 19)) > 0) ? true : false;
                } else {// 重复闹钟直接为true
                    clockExist.isExist = true;
                }
            }
        } catch (Exception e) {
            clockExist = new ClockExist();
            clockExist.time = "";
        }
        return clockExist;
    }

    /**
     * 设置周循环闹钟
     */
    private void setWeekRecycleClock() {
        try {
            // Compares the current hour and minute with the clock's; seconds are ignored, and a
            // clock set for the current minute does not count as passed here.
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int today = calendar.get(Calendar.DAY_OF_WEEK);
            int clockHour = Integer.valueOf(clockTime.substring(11, 13));
            int clockMin = Integer.valueOf(clockTime.substring(14, 16));
            // today is DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, so today-1 is its index in
            // dayArray.
            if (dayArray[today - 1].equals("1")
                    && (hour > clockHour || (hour == clockHour && minute > clockMin))) {
                // When today is a selected day whose time has passed, clockTime is first moved to
                // today's date; the loop below then schedules every selected day.
                clockTime = getNextDay(0);
            }
            {
                // Each selected index i schedules weekday i+1: getNearestWeek finds its next date
                // and setWeekClock registers it with request code programId*10+i+1 and a seven-day
                // interval. Both helpers read only clockTime's time of day, so reassigning
                // clockTime on each pass keeps the same hour and minute, and its date part does
                // not change what is scheduled.
                for (int i = 0; i < dayArray.length; i++) {
                    switch (i) {
                        // Case 0 is Sunday; cases 1 to 6 follow in order through Saturday.
                        case 0:
                            if (dayArray[i].equals("1")) {
                                clockTime = getNearestWeek(1);
                                setWeekClock(clockTime, 1);
                            }
                            break;
                        case 1:
                            if (dayArray[i].equals("1")) {
                                clockTime = getNearestWeek(2);
                                setWeekClock(clockTime, 2);
                            }
                            break;
                        case 2:
                            if (dayArray[i].equals("1")) {
                                clockTime = getNearestWeek(3);
                                setWeekClock(clockTime, 3);
                            }
                            break;
                        case 3:
                            if (dayArray[i].equals("1")) {
                                clockTime = getNearestWeek(4);
                                setWeekClock(clockTime, 4);
                            }
                            break;
                        case 4:
                            if (dayArray[i].equals("1")) {
                                clockTime = getNearestWeek(5);
                                setWeekClock(clockTime, 5);
                            }
                            break;
                        case 5:
                            if (dayArray[i].equals("1")) {
                                clockTime = getNearestWeek(6);
                                setWeekClock(clockTime, 6);
                            }
                            break;
                        case 6:
                            if (dayArray[i].equals("1")) {
                                clockTime = getNearestWeek(7);
                                setWeekClock(clockTime, 7);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取指定天数后的日期，加上闹钟的时刻部分
     */
    @SuppressLint("SimpleDateFormat")
    private String getNextDay(int plus) {
        // Returns the date plus days from now as yyyy-MM-dd followed by clockTime from index 10;
        // plus 0 gives today's date, 1 tomorrow's. If formatting fails only the time part is
        // returned, and if clockTime is null or shorter than 10 characters the result is "".
        try {
            Calendar calendar = Calendar.getInstance();
            String result = "";
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                calendar.setTime(date);
                // Calendar.add carries across month and year ends, so adding 3 to the last day of
                // a month lands on the third day of the next month.
                calendar.add(Calendar.DATE, plus);
                result = sdf.format(calendar.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result + clockTime.substring(10);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取指定周几距当前最近时间
     */
    private String getNearestWeek(int weekday) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Uses this week's occurrence when the weekday is later in the week, or is today with
            // the clock's hour and minute still ahead; otherwise next week's. Example: today
            // Wednesday (4) and weekday Friday (6) gives 6-4 = 2 days ahead; weekday Monday (2)
            // gives 2+7-4 = 5 days. When the weekday is today and the current minute equals the
            // clock minute, it is not ahead, so the result is 7 days out.
            if (calendar.get(Calendar.DAY_OF_WEEK) < weekday
                    || (calendar.get(Calendar.DAY_OF_WEEK) == weekday && calendar
                    .get(Calendar.HOUR_OF_DAY) < Integer.valueOf(clockTime
                    .substring(11, 13)))
                    || (calendar.get(Calendar.DAY_OF_WEEK) == weekday
                    && calendar.get(Calendar.HOUR_OF_DAY) == Integer
                    .valueOf(clockTime.substring(11, 13)) && calendar
                    .get(Calendar.MINUTE) < Integer.valueOf(clockTime
                    .substring(14, 16)))) {
                return getNextDay(weekday - calendar.get(Calendar.DAY_OF_WEEK));
            } else {
                return getNextDay(weekday + 7 - calendar.get(Calendar.DAY_OF_WEEK));
            }
        } catch (Exception e) {
            // Non-numeric hour or minute characters, or a null clockTime, end here with "".
            return "";
        }
    }

    /**
     * 设置单次闹钟
     */
    private void setSingleClock(String time) {
        try {
            // Request code programId*10+9 marks the one-shot slot; deleteClock and
            // deleteSingleClock rebuild it to cancel. The extras carry the program's id and name
            // to AlarmReceiver.
            Intent intent = new Intent(mContext, AlarmReceiver.class);
            intent.setAction("android.intent.action.ALARM_RECEIVER");
            intent.putExtra("programId", mProgram.programId);
            intent.putExtra("programName", mProgram.name);
            PendingIntent sender = PendingIntent.getBroadcast(mContext,
                    (int) mProgram.programId * 10 + 9, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP fires at wall-clock time and wakes the device; whatever
            // TimeUtils.stringToLong returns is used as the trigger time in epoch milliseconds.
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    TimeUtils.stringToLong(time), sender);
        } catch (Exception e) {
        }
    }

    /**
     * 设置每日重复闹钟
     */
    private void setRepeatClock(String time) {
        try {
            Intent intent = new Intent(mContext, AlarmReceiver.class);
            intent.setAction("android.intent.action.ALARM_RECEIVER");
            intent.putExtra("programId", mProgram.programId);
            intent.putExtra("programName", mProgram.name);
            // Request code programId*10+8 is the daily slot, distinct from the one-shot's +9, so
            // both alarms can exist for one program.
            PendingIntent sender = PendingIntent.getBroadcast(mContext,
                    (int) (mProgram.programId * 10 + 8), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Interval is 24*60*60*1000 = 86,400,000 ms, one day.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    TimeUtils.stringToLong(time),
                    (long) 24 * 60 * 60 * 1000, sender);
        } catch (Exception e) {
        }
    }

    /**
     * 设置指定周重复的闹钟
     */
    private void setWeekClock(String time, int weekday) {
        try {
            Intent intent = new Intent(mContext, AlarmReceiver.class);
            intent.setAction("android.intent.action.ALARM_RECEIVER");
            intent.putExtra("programId", mProgram.programId);
            intent.putExtra("programName", mProgram.name);
            // weekday (1 to 7) fills the last digit, so each selected day gets its own alarm;
            // programId 12 with Monday (2) uses code 122.
            PendingIntent sender = PendingIntent.getBroadcast(mContext,
                    (int) (mProgram.programId * 10 + weekday), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Interval is 604,800,000 ms, seven days, so each alarm repeats on the same weekday.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    TimeUtils.stringToLong(time),
                    (long) 24 * 60 * 60 * 1000 * 7, sender);
        } catch (Exception e) {
        }
    }

    /**
     * 取消闹钟
     */
    public void deleteClock() {
        try {
            // Walks the same list and reuses the shared fields like setClock, then cancels
            // PendingIntents built with the same action, receiver and request code; matching
            // ignores extras, so only those three need to agree.
            if (clockList != null) {
                int count = clockList.size();
                for (int i = 0; i < count; i++) {
                    mProgram = clockList.get(i);
                    // Null entries are skipped rather than ending the loop.
                    if (mProgram == null) {
                        continue;
                    }
                    if (mProgram == null || mProgram.clockSetting == null
                            || mProgram.clockSetting.equals("")) {
                        // An empty or null setting cancels the PendingIntent with request code 0.
                        Intent intent = new Intent(mContext, AlarmReceiver.class);
                        intent.setAction("android.intent.action.ALARM_RECEIVER");
                        intent.putExtra("programId", mProgram.programId);
                        intent.putExtra("programName", mProgram.name);
                        PendingIntent operation = PendingIntent.getBroadcast(
                                mContext, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        alarmManager.cancel(operation);
                    } else {
                        // When the setting is shorter than 20 characters, dayString keeps the
                        // value from the previous program or the field's initial all zeros, and
                        // that value decides which codes are cancelled.
                        if (mProgram.clockSetting.length() >= 20) {
                            dayString = mProgram.clockSetting.substring(20);
                        }
                        if (dayString.length() != 13) {
                            dayString = "0,0,0,0,0,0,0";
                        }
                        dayArray = dayString.split(",");
                        Intent intent = new Intent(mContext, AlarmReceiver.class);
                        intent.setAction("android.intent.action.ALARM_RECEIVER");
                        intent.putExtra("programId", mProgram.programId);
                        intent.putExtra("programName", mProgram.name);
                        // Codes mirror the setters: all zeros cancels +9, all ones cancels +8.
                        if (dayString.equals("0,0,0,0,0,0,0")) {
                            PendingIntent operation = PendingIntent
                                    .getBroadcast(mContext, (int) (mProgram.programId * 10 + 9), intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.cancel(operation);
                        } else if (dayString.equals("1,1,1,1,1,1,1")) {
                            PendingIntent operation = PendingIntent
                                    .getBroadcast(mContext, (int) (mProgram.programId * 10 + 8), intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.cancel(operation);
                        } else {// 周循环闹钟
                            dayArray = dayString.split(",");
                            // For the usual seven elements this cancels all weekday codes +1
                            // through +7, whatever each flag holds, so days no longer selected are
                            // cleared as well.
                            for (int j = 0; j < dayArray.length; j++) {
                                switch (j) {
                                    case 0:
                                        PendingIntent operation0 = PendingIntent
                                                .getBroadcast(mContext,
                                                        (int) (mProgram.programId * 10 + 1),
                                                        intent,
                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                        alarmManager.cancel(operation0);
                                        break;
                                    case 1:
                                        PendingIntent operation1 = PendingIntent
                                                .getBroadcast(mContext,
                                                        (int) (mProgram.programId * 10 + 2),
                                                        intent,
                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                        alarmManager.cancel(operation1);
                                        break;
                                    case 2:
                                        PendingIntent operation2 = PendingIntent
                                                .getBroadcast(mContext,
                                                        (int) (mProgram.programId * 10 + 3),
                                                        intent,
                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                        alarmManager.cancel(operation2);
                                        break;
                                    case 3:
                                        PendingIntent operation3 = PendingIntent
                                                .getBroadcast(mContext,
                                                        (int) (mProgram.programId * 10 + 4),
                                                        intent,
                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                        alarmManager.cancel(operation3);
                                        break;
                                    case 4:
                                        PendingIntent operation4 = PendingIntent
                                                .getBroadcast(mContext,
                                                        (int) (mProgram.programId * 10 + 5),
                                                        intent,
                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                        alarmManager.cancel(operation4);
                                        break;
                                    case 5:
                                        PendingIntent operation5 = PendingIntent
                                                .getBroadcast(mContext,
                                                        (int) (mProgram.programId * 10 + 6),
                                                        intent,
                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                        alarmManager.cancel(operation5);
                                        break;
                                    case 6:
                                        PendingIntent operation6 = PendingIntent
                                                .getBroadcast(mContext,
                                                        (int) (mProgram.programId * 10 + 7),
                                                        intent,
                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                        alarmManager.cancel(operation6);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 取消某一闹钟
     */
    public static void deleteSingleClock(Context mContext, Program program) {
        // Static counterpart of deleteClock for one program; dayString and dayArray are locals
        // here, so no instance state is read or changed.
        try {
            String dayString = "";
            String[] dayArray = new String[] { "0", "0", "0", "0", "0", "0",
                    "0" };
            AlarmManager alarmManager = (AlarmManager) mContext
                    .getSystemService(Context.ALARM_SERVICE);
            // With a null or empty setting dayString stays "", which matches neither pattern
            // below; the weekly branch then splits it into one empty element, so only code +1 is
            // cancelled.
            if (program.clockSetting == null
                    || "".equals(program.clockSetting)) {
            } else {
                // A non-empty setting shorter than 20 characters throws here, and the catch ends
                // the call with nothing cancelled.
                dayString = program.clockSetting.substring(20);// 星期部分，计算是否需重复
                if (dayString.length() != 13) {
                    dayString = "0,0,0,0,0,0,0";
                }
                dayArray = dayString.split(",");
            }
            Intent intent = new Intent(mContext, AlarmReceiver.class);
            intent.setAction("android.intent.action.ALARM_RECEIVER");
            intent.putExtra("programId", program.programId);
            intent.putExtra("programName", program.name);
            // Same code mapping as the setters: all zeros is the one-shot +9, all ones the daily
            // +8.
            if (dayString.equals("0,0,0,0,0,0,0")) {
                PendingIntent operation = PendingIntent
                        .getBroadcast(mContext, (int) (program.programId * 10 + 9), intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(operation);
            } else if (dayString.equals("1,1,1,1,1,1,1")) {
                PendingIntent operation = PendingIntent
                        .getBroadcast(mContext, (int) (program.programId * 10 + 8), intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(operation);
            } else {// 周循环闹钟
                dayArray = dayString.split(",");
                // Cancels one weekday code per element, +1 upward, regardless of whether that
                // element is "1".
                for (int j = 0; j < dayArray.length; j++) {
                    switch (j) {
                        case 0:
                            PendingIntent operation0 = PendingIntent
                                    .getBroadcast(mContext,
                                            (int) (program.programId * 10 + 1),
                                            intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.cancel(operation0);
                            break;
                        case 1:
                            PendingIntent operation1 = PendingIntent
                                    .getBroadcast(mContext,
                                            (int) (program.programId * 10 + 2),
                                            intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.cancel(operation1);
                            break;
                        case 2:
                            PendingIntent operation2 = PendingIntent
                                    .getBroadcast(mContext,
                                            (int) (program.programId * 10 + 3),
                                            intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.cancel(operation2);
                            break;
                        case 3:
                            PendingIntent operation3 = PendingIntent
                                    .getBroadcast(mContext,
                                            (int) (program.programId * 10 + 4),
                                            intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.cancel(operation3);
                            break;
                        case 4:
                            PendingIntent operation4 = PendingIntent
                                    .getBroadcast(mContext,
                                            (int) (program.programId * 10 + 5),
                                            intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.cancel(operation4);
                            break;
                        case 5:
                            PendingIntent operation5 = PendingIntent
                                    .getBroadcast(mContext,
                                            (int) (program.programId * 10 + 6),
                                            intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.cancel(operation5);
                            break;
                        case 6:
                            PendingIntent operation6 = PendingIntent
                                    .getBroadcast(mContext,
                                            (int) (program.programId * 10 + 7),
                                            intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.cancel(operation6);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
