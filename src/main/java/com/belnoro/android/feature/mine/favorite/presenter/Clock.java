/*
 * Holds one program's alarm. It parses the program's clockSetting string, laid out as "yyyy-MM-dd
 * HH:mm:ss|d,d,d,d,d,d,d", into a time and seven weekday flags, and works out the next date-time
 * at which the alarm should fire. ClockUtils reads dayString and dayArray to choose one-shot,
 * daily or weekly scheduling, and calls getClockTime or getNearestWeek to refresh clockTime before
 * each alarm is set. ClockManager rebuilds the stored string from clockTime and dayString.
 */
package com.belnoro.android.feature.mine.favorite.presenter;

import android.text.TextUtils;

import com.belnoro.android.base.bean.Program;
import com.belnoro.android.support.frame.utils.NumberUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 闹钟实体
 */
public class Clock implements Serializable {

    public Program program;         // 节目信息
    public int hour;                // 小时
    public int minute;              // 分钟
    /**
     * Seven comma-separated 0/1 flags in 13 characters; all zeros means a one-shot alarm and all
     * ones means every day. Index 0 of dayArray matches Calendar.SUNDAY (DAY_OF_WEEK 1), so
     * DAY_OF_WEEK minus one indexes it.
     */
    public String dayString = "0,0,0,0,0,0,0";
    public String[] dayArray = new String[]{"0", "0", "0", "0", "0", "0", "0"};
    /**
     * Absolute fire time as "yyyy-MM-dd HH:mm:ss"; stays null when clockSetting is shorter than 19
     * characters.
     */
    public String clockTime;

    public Clock(Program program) {
        this.program = program;

        if (program != null && !TextUtils.isEmpty(program.clockSetting)) {
            // Characters 11-12 and 14-15 of the 19-character timestamp are the hour and minute, so
            // "...18:30:00" gives hour 18 and minute 30.
            if (program.clockSetting.length() >= 19) {
                clockTime = program.clockSetting.substring(0, 19);
                hour = NumberUtil.stoi(clockTime.substring(11, 13));
                minute = NumberUtil.stoi(clockTime.substring(14, 16));
            }
            // Character 19 is the separator written by ClockManager.addClock, so the day flags
            // start at index 20; a setting of exactly 20 characters yields an empty string, which
            // the length check below replaces.
            if (program.clockSetting.length() >= 20) {
                dayString = program.clockSetting.substring(20);
            }
            // Anything other than 13 characters cannot be seven single-digit flags, so the clock
            // falls back to a one-shot alarm.
            if (dayString.length() != 13) {
                dayString = "0,0,0,0,0,0,0";
            }
            dayArray = dayString.split(",");
        }
    }

    /**
     * Zero-pads both fields, so hour 7 and minute 5 give "07:05".
     */
    public String getClockHHMM() {
        return String.format(Locale.CHINA, "%02d", hour)
                + ":"
                + String.format(Locale.CHINA, "%02d", minute);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(dayString) && program != null;
    }

    public boolean isExist() {
        return ClockUtils.calculateLeftTime(clockTime) > 0;
    }

    /**
     * True only while the alarm's hour and minute are strictly later than the current time today;
     * within the same minute the alarm counts as passed.
     */
    private boolean isToday() {
        boolean beToday = false;
        Calendar calendar = Calendar.getInstance();
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMinute = calendar.get(Calendar.MINUTE);
        if (hour > curHour) {
            beToday = true;
        } else if (hour == curHour) {
            if (minute > curMinute) {
                beToday = true;
            }
        }
        return beToday;
    }

    /**
     * Returns the next firing time as "yyyy-MM-dd HH:mm:00". One-shot and daily alarms fire today
     * if the time is still ahead, otherwise tomorrow; weekly alarms pick the next flagged weekday.
     */
    public String getClockTime() {
        boolean today = isToday();
        String time = "";

        if (TextUtils.equals(dayString, "0,0,0,0,0,0,0")
                || TextUtils.equals(dayString, "1,1,1,1,1,1,1")) {
            time = getNextDay(today ? 0 : 1);
        } else {
            Calendar calendar = Calendar.getInstance();
            int dayInt = calendar.get(Calendar.DAY_OF_WEEK); // 当前天为星期中的第几天
            if (TextUtils.equals(dayArray[dayInt - 1], "1") && today) {
                time = getNextDay(0);
            } else {
                // Scans the days after today for the first flag; index dayInt is tomorrow. A hit
                // always gives i + 1 > dayInt, so nearest stays dayInt only when nothing is found,
                // and the search then wraps to the start of the week. Example: on Wednesday (4)
                // with Sunday and Friday flagged, index 5 is hit, nearest becomes 6, and
                // getNearestWeek(6) lands two days ahead.
                int nearest = dayInt;
                for (int i = dayInt; i < dayArray.length; i++) {
                    if (dayArray[i].equals("1")) {
                        nearest = i + 1;
                        break;
                    }
                }

                if (nearest == dayInt) {
                    for (int i = 0; i < dayArray.length; i++) {
                        if (dayArray[i].equals("1")) {
                            nearest = i + 1;
                            break;
                        }
                    }
                }

                time = getNearestWeek(nearest);
            }
        }
        return time;
    }

    /**
     * Counts the days until weekday week (Calendar DAY_OF_WEEK, 1 = Sunday). The gap within this
     * week is used when that day is later, or is today with the alarm time still ahead; otherwise
     * the same day next week is used. Example: today Wednesday (4) and week 2 give 2 + 7 - 4 = 5
     * days.
     */
    public String getNearestWeek(int week) {
        String time = "";
        Calendar calendar = Calendar.getInstance();
        int dayInt = calendar.get(Calendar.DAY_OF_WEEK); // 当前天为星期中的第几天
        int day = 0;

        if ((dayInt < week)
                || (dayInt == week && calendar.get(Calendar.HOUR_OF_DAY) < hour)
                || (dayInt == week && calendar.get(Calendar.HOUR_OF_DAY) == hour && calendar.get(Calendar.MINUTE) < minute)) {
            day = week - dayInt;
        } else {
            day = week + 7 - dayInt;
        }

        time = getNextDay(day);

        return time;
    }

    /**
     * Adds next days to today's date and appends the alarm hour and minute, with seconds fixed at
     * 00, in the format ClockUtils.stringToLong parses.
     */
    private String getNextDay(int next) {
        String time = "";
        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        try {
            calendar.setTime(currentDate);
            calendar.add(Calendar.DATE, next);
            time = simpleDateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        time += " "
                + String.format(Locale.CHINA, "%02d", hour)
                + ":"
                + String.format(Locale.CHINA, "%02d", minute)
                + ":00";

        return time;
    }
}
