/*
 * Turns a program's live-time schedule text into reminder settings and registers them as alarms.
 * parseTheClockTimeBySchedule scans program.liveTime with regAll. For each match, parseDays builds
 * a seven-flag weekday string in Calendar order (Sunday first), parseTimes takes the start hour
 * and minute, and getClockTime picks the next firing moment as a "yyyy-MM-dd HH:mm:00" string
 * through getNearestWeek and getNextDay. addClock then takes one resulting ClockSettingEnity,
 * schedules a single, daily or per-weekday alarm that broadcasts to AlarmReceiver, and stores the
 * program with its setting in the ACache list under "clock". All times are worked out against the
 * device's current Calendar at the moment of the call.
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
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velbevik.db.ACache;
import org.velbevik.entity.ClockSettingEnity;
import org.velbevik.receiver.AlarmReceiver;

/**
 * 定时设置   以及 clockTime - > 转换成关闭时间的转换  example:parseTheClockTimeBySchedule->getClockTime
 */
public class ClockTimeUtils {

    /**
     * A schedule entry is a start-end time range followed by a parenthesised day spec: a range
     * like (1-5), a single digit like (3), or any other bracketed text such as (1,3,5), matched
     * lazily up to the first closing parenthesis.
     */
    public static String regAll = "\\d{2}:\\d{2}-\\d{2}:\\d{2}(\\(\\d-\\d\\)|\\(\\d\\)|\\(.+?\\))";
    /**
     * Matches only the time-range part, used to pull "HH:mm-HH:mm" back out of a regAll match.
     */
    public static String regTime = "\\d{2}:\\d{2}-\\d{2}:\\d{2}";


    /**
     * 分析节目播出周几周几有直播提醒的日历表
     */
    public static ArrayList<ClockSettingEnity> parseTheClockTimeBySchedule(Program program) {

        ArrayList<ClockSettingEnity> clockSettingEnities = new ArrayList<ClockSettingEnity>();

        try {
            // A null program or liveTime, or any text containing the full-day range 00:00-23:59,
            // yields an empty list, so round-the-clock programs get no reminder.
            if (program == null || program.liveTime == null || program.liveTime.contains("00:00-23:59")) {//24小时
                return clockSettingEnities;
            }

            Pattern pa = Pattern.compile(regAll);
            Matcher ma = pa.matcher(program.liveTime);
            Pattern paTime = Pattern.compile(regTime);

            // Each match becomes one entity, and liveTime can hold several:
            // "08:00-09:00(1-5)20:00-21:00(6)" gives two.
            while (ma.find()) {
                try {
                ClockSettingEnity clockSettingEnity = new ClockSettingEnity();

                String group = ma.group();

                HashMap<String, Object> times = new HashMap<>();

                Matcher maTime = paTime.matcher(group);

                // Takes the text between the last "(" and the last ")" of the match, and the
                // second substring drops the "(", so "(1-5)" becomes "1-5".
                String day = group.substring(group.lastIndexOf("("), group.lastIndexOf(")"));
                day = day.substring(1, day.length());
                // parseDays reads days as 1 = Monday through 7 = Sunday and returns seven
                // comma-separated flags starting with Sunday, so dayArray[i] lines up with
                // Calendar.DAY_OF_WEEK i + 1.
                clockSettingEnity.dayString = parseDays(day);
                clockSettingEnity.dayArray = clockSettingEnity.dayString.split(",");

                // find(0) resets the matcher and searches from the start of this match, where the
                // time range always sits.
                if (maTime.find(0)) {//滚动查找
                    clockSettingEnity.showTime = maTime.group(0);
                    // Only the start of the range is used: "08:30-09:00" gives hour 8 and minute
                    // 30, and the end time is ignored.
                    times = parseTimes(maTime.group(0));
                    // If parseTimes returned an empty map, times.get gives null and
                    // parseInt("null") throws NumberFormatException. The catch below then skips
                    // this match and parsing goes on with the next one.
                    clockSettingEnity.hour = Integer.parseInt(String.valueOf(times.get("hour")));
                    clockSettingEnity.minute = Integer.parseInt(String.valueOf(times.get("minute")));
                }

                clockSettingEnity.clockTime = getClockTime(clockSettingEnity.hour, clockSettingEnity.minute, clockSettingEnity.dayArray, clockSettingEnity.dayString);

                clockSettingEnities.add(clockSettingEnity);
                } catch (NumberFormatException e) {
                    // A bad number in either the day spec or the time drops only this match, and
                    // the remaining matches still produce entities.
                    e.printStackTrace();
                }

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return clockSettingEnities;

    }

    /**
     * 从 "HH:mm-HH:mm" 中取出开始时间的小时和分钟
     */
    public static HashMap<String, Object> parseTimes(String scheduleTime) {

        HashMap<String, Object> map = new HashMap<>();
        // Returns an empty map unless the text splits on "-" into exactly two parts and the start
        // part splits on ":" into exactly two. Values stay strings, e.g. {hour="08", minute="30"}.
        if (scheduleTime.contains("-")) {
            String[] startAndEnds = scheduleTime.split("-");

            if (startAndEnds != null && startAndEnds.length == 2) {
                String start = startAndEnds[0];

                if (start.contains(":")) {
                    String hourAndMinuteString = start;

                    String[] hourAndMinuteArray = hourAndMinuteString.split("\\:");

                    if (hourAndMinuteArray != null && hourAndMinuteArray.length == 2) {
                        map.put("hour", hourAndMinuteArray[0]);
                        map.put("minute", hourAndMinuteArray[1]);
                    }
                }
            }
        }

        return map;
    }


    /**
     * Returns the next moment the reminder should fire as "yyyy-MM-dd HH:mm:00". A start time
     * equal to the current hour and minute counts as already passed, so it moves on to the next
     * due day.
     */
    public static String getClockTime(int hour, int minute, String[] days, String dayString) {
        String result = "";
        Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        boolean jumpToNextDay = false;
        // All-zero flags (a one-time reminder) and all-one flags (daily) both resolve to today if
        // the start time is still ahead, and to tomorrow otherwise.
        if (dayString.equals("0,0,0,0,0,0,0")) {

            if (hour > mHour || (hour == mHour && minute > mMinute)) {
                jumpToNextDay = false;
            } else {
                jumpToNextDay = true;
            }
            result = getNextDay(jumpToNextDay ? 1 : 0, hour, minute);
        } else if (dayString.equals("1,1,1,1,1,1,1")) {

            if (hour > mHour || (hour == mHour && minute > mMinute)) {
                jumpToNextDay = false;
            } else {
                jumpToNextDay = true;
            }
            result = getNextDay(jumpToNextDay ? 1 : 0, hour, minute);

        } else {
            boolean goNextDay = false;
            // DAY_OF_WEEK runs from 1 = Sunday to 7 = Saturday, so days[day - 1] is today's flag,
            // and days must therefore hold seven entries.
            int day = c.get(Calendar.DAY_OF_WEEK);//1,2,3,4,5,6,7..
            if (!days[day - 1].equals("1")) {  //今天不在定时内
                goNextDay = true;
            } else if (hour > mHour || (hour == mHour && minute > mMinute)) {
                goNextDay = false;
            } else {
                goNextDay = true;//定时时间已过
            }
            if (goNextDay) {
                int nextClockDay = day;//记录下一次定时的天数 e.g 周二定时，周三执行
                // Index day is tomorrow's flag, since today's flag is at day - 1, so this loop
                // scans the rest of this week up to Saturday.
                for (int i = day; i < days.length; i++) {//从明天开始往后查找
                    if (days[i].equals("1")) {
                        nextClockDay = i + 1;//索引从0开始,week+1
                        break;
                    }
                }
                // The wrap-around search can land on today again, and getNearestWeek then pushes
                // it a full week ahead because the time has passed. Example: on a Tuesday (3) with
                // only Monday flagged, the first loop finds nothing, this loop picks index 1, so
                // nextClockDay is 2 and getNearestWeek returns the date six days on.
                if (nextClockDay == day) {//本周之后没有定时，那么找到一周内最早一次的定时
                    for (int i = 0; i < days.length; i++) {
                        if (days[i].equals("1")) {
                            nextClockDay = i + 1;
                            break;
                        }
                    }
                }
                result = getNearestWeek(nextClockDay, hour, minute);
            } else {
                // Today is flagged and the start time is still ahead, so the reminder fires today.
                result = getNextDay(0, hour, minute);
            }
        }
        return result;
    }

    /**
     * 返回指定星期几和指定时间最近的一次时间
     */
    public static String getNearestWeek(int day, int nextHour, int nextMinute) {
        String result = "";
        Calendar c = Calendar.getInstance();
        // The target is still ahead this week if its weekday comes later, or if it is today and
        // the hour, or on the same hour the minute, is later than now.
        if (c.get(Calendar.DAY_OF_WEEK) < day || ((c.get(Calendar.DAY_OF_WEEK)) == day && c.get(Calendar.HOUR_OF_DAY) < nextHour) ||
                (c.get(Calendar.DAY_OF_WEEK) == day && c.get(Calendar.HOUR_OF_DAY) == nextHour && c.get(Calendar.MINUTE) < nextMinute)) {

            result = getNextDay(day - c.get(Calendar.DAY_OF_WEEK), nextHour, nextMinute);

        } else { //取下一周
            // Otherwise wraps to the following week: on a Friday (6) with target Wednesday (4) the
            // offset is 4 + 7 - 6 = 5 days, and the same day with a passed time gives 7.
            result = getNextDay(day + 7 - c.get(Calendar.DAY_OF_WEEK), nextHour, nextMinute);
        }
        return result;
    }

    /**
     * nextDay 的时候，加上下一次的确定好小时-分钟
     */
    @SuppressLint("SimpleDateFormat")
    public static String getNextDay(int nextDay, int hour, int minute) {

        String result = "";
        Calendar calendar = Calendar.getInstance();
        Date d = new Date();
        final SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        try {
            calendar.setTime(d);
            // Adding days through the Calendar rolls over month and year ends, so an offset of 5
            // near the end of a month lands in the next month.
            calendar.add(Calendar.DAY_OF_MONTH, nextDay);
            result = dft.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hour and minute are zero-padded and the seconds are fixed at 00, so hour 8 and minute 5
        // append " 08:05:00" to the date.
        return result + " " + String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":00";

    }

    /**
     * Turns a day spec into seven "0"/"1" flags joined by commas. A spec that names no day from 1
     * to 7, such as "0", gives all zeros, which getClockTime and addClock treat as a one-time
     * reminder.
     */
    public static String parseDays(String scheduleDays) {
        //表示 定时直播一周7天
        StringBuilder scheduledDayString = new StringBuilder();
        // Range form "a-b" flags days a through b inclusive, so "1-5" gives "1,1,1,1,1,0,0,".
        if (scheduleDays.contains("-")) {
            String[] dayArray = scheduleDays.split("-");

            if (dayArray != null && dayArray.length == 2) {
                int startDay = Integer.parseInt(dayArray[0]);//含义：5-7  那么startday为5，endday为7
                int endDay = Integer.parseInt(dayArray[1]);

                //直播开始的天数[nowday,直播天数]  表示直播开始天数直到直播天数----直播   其他天数不直播
                for (int i = 1; i < 8; i++) {
                    if (i >= startDay && i <= endDay) {
                        scheduledDayString.append("1,");
                    } else {
                        scheduledDayString.append("0,");
                    }
                }


            }
        } else if (scheduleDays.contains(",")) {

            //表示 定时直播一周7天
            String[] dayArray = scheduleDays.split(",");

            // List form flags each day 1..7 that equals some entry, so "1,3,5" gives
            // "1,0,1,0,1,0,0,". Entries outside 1..7 are ignored, and a non-numeric entry throws
            // NumberFormatException to the caller.
            if (dayArray != null && dayArray.length >= 2) {

                //直播开始的天数[nowday,直播天数]  表示直播开始天数直到直播天数----直播   其他天数不直播
                for (int i = 1; i < 8; i++) {
                    boolean saveok = false;
                    for (int j = 0; j < dayArray.length; j++) {
                        int day = Integer.parseInt(dayArray[j]);

                        if (i == day) {
                            saveok = true;
                            break;
                        } else {
                            saveok = false;
                        }

                    }

                    if (saveok) {
                        scheduledDayString.append("1,");
                    } else {
                        scheduledDayString.append("0,");
                    }

                }


            }
        } else {
            // Single-day form flags only that day, so "7" gives "0,0,0,0,0,0,1,".
            int day = Integer.parseInt(scheduleDays);

            //直播开始的天数 【nowday,直播天数】  其他天数不直播
            for (int i = 1; i < 8; i++) {
                if (day == i) {
                    scheduledDayString.append("1,");
                } else {
                    scheduledDayString.append("0,");
                }
            }
        }
        //把最后一天（周日）移到最前面
        String substringSubday;
        // The last two characters are Sunday's flag and its trailing comma. Moving them to the
        // front turns "1,1,1,1,1,0,0," into "0,1,1,1,1,1,0,", and the final substring drops the
        // trailing comma.
        substringSubday = scheduledDayString.toString().substring((scheduledDayString.toString().length() - 2), scheduledDayString.toString().length());

        scheduledDayString.delete(scheduledDayString.toString().length() - 2, scheduledDayString.toString().length());
        scheduledDayString = new StringBuilder(substringSubday + scheduledDayString.toString());

        return scheduledDayString.toString().substring(0, scheduledDayString.toString().length() - 1);

    }


    /*
     * 添加定时功能
     */
    public static void addClock(Context context, Program program, ClockSettingEnity clockSettingEnity) {

        // The entity needs all fields filled as parseTheClockTimeBySchedule fills them: dayString
        // selects the alarm kind, clockTime drives the single and daily alarms, and hour, minute
        // and dayArray feed the weekly ones.
        String[] days = clockSettingEnity.dayArray;
        String dayString = clockSettingEnity.dayString;
        String clockTime = clockSettingEnity.clockTime;
        int hour = clockSettingEnity.hour;
        int minute = clockSettingEnity.minute;

        ACache mCache = ACache.get(context);

        ArrayList<Program> programs = new ArrayList<Program>();
        try {
            // If the cached object cannot be read as a list, the exception is printed and programs
            // stays an empty list. A null from the cache is handled further down.
            programs = (ArrayList<Program>) mCache.getAsObject("clock");

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dayString.equals("0,0,0,0,0,0,0")) {
            //单次提醒一次
            setSingleClock(context, program, clockTime);
        } else if (dayString.equals("1,1,1,1,1,1,1")) {
            //每天提醒
            setRepeatClock(context, program, clockTime);
        } else {

            // Each flagged weekday gets its own weekly alarm. clockSetting stores the nearest
            // time already computed in clockSettingEnity.clockTime.
            for (int i = 0; i < days.length; i++) {
                // Index i is the flag for Calendar weekday i + 1, so each case computes the next
                // date of that weekday and uses that weekday both for the first trigger and as the
                // request-code offset.
                switch (i) {
                    case 0:
                        if (days[i].equals("1")) {
                            clockTime = getNearestWeek(1, hour, minute);
                            setWeekClock(context, program, clockTime, 1);
                        }
                        break;

                    case 1:
                        if (days[i].equals("1")) {
                            clockTime = getNearestWeek(2, hour, minute);
                            setWeekClock(context, program, clockTime, 2);
                        }
                        break;
                    case 2:
                        if (days[i].equals("1")) {
                            clockTime = getNearestWeek(3, hour, minute);
                            setWeekClock(context, program, clockTime, 3);
                        }
                        break;
                    case 3:

                        if (days[i].equals("1")) {
                            clockTime = getNearestWeek(4, hour, minute);
                            setWeekClock(context, program, clockTime, 4);
                        }
                        break;
                    case 4:
                        if (days[i].equals("1")) {
                            clockTime = getNearestWeek(5, hour, minute);
                            setWeekClock(context, program, clockTime, 5);
                        }
                        break;
                    case 5:
                        if (days[i].equals("1")) {
                            clockTime = getNearestWeek(6, hour, minute);
                            setWeekClock(context, program, clockTime, 6);
                        }
                        break;
                    case 6:
                        if (days[i].equals("1")) {
                            clockTime = getNearestWeek(7, hour, minute);
                            setWeekClock(context, program, clockTime, 7);
                        }
                        break;
                }
            }
        }

        if (programs != null && programs.size() > 0) {

            // Only the first cached entry with the same programId is removed, so adding a program
            // again replaces its stored setting instead of appending a copy.
            for (int i = 0; i < programs.size(); i++) {
                Program p = programs.get(i);
                if (program.programId == p.programId) {
                    programs.remove(i);
                    break;
                }
            }
        } else {
            programs = new ArrayList<>();
        }

        // The stored setting is the entity's clockTime, a "|", then the seven flags, e.g.
        // "...|0,1,1,1,1,1,0" for a Monday-to-Friday reminder.
        program.clockSetting = clockSettingEnity.clockTime + "|" + dayString;
        programs.add(program);
        //将内存资料写入硬盘
        mCache.put("clock", programs);
    }

    /**
     * 单次提醒的闹钟的设置
     */
    private static void setSingleClock(Context context, Program program, String time) {

        AlarmManager amManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("android.intent.action.ALARM_RECEIVER");
        intent.putExtra("programId", program.programId);
        intent.putExtra("programName", program.name);

        // With FLAG_UPDATE_CURRENT, a PendingIntent with the same request code and matching intent
        // is reused with its extras updated, and AlarmManager.set with an equal PendingIntent
        // replaces the earlier alarm. TimeUtils.stringToLong turns the time string into the
        // trigger time.
        PendingIntent pi = PendingIntent.getBroadcast(context, (int) program.programId * 10 + 9, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        amManager.set(AlarmManager.RTC_WAKEUP, TimeUtils.stringToLong(time), pi);
    }

    /**
     * 每天提醒的闹钟设置
     */
    private static void setRepeatClock(Context context, Program program, String time) {

        AlarmManager amManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("android.intent.action.ALARM_RECEIVER");
        intent.putExtra("programId", program.programId);
        intent.putExtra("programName", program.name);

        PendingIntent pi = PendingIntent.getBroadcast(context, (int) (program.programId * 10L + 8L), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Repeats every 24 * 60 * 60 * 1000 = 86,400,000 ms after the computed first time.
        amManager.setRepeating(AlarmManager.RTC_WAKEUP, TimeUtils.stringToLong(time), 24 * 60 * 60 * 1000, pi);
    }

    /**
     * 每周提醒的闹钟设置，请求码为 programId * 10 加上星期几（1-7）；每天提醒加8，单次提醒加9
     */
    private static void setWeekClock(Context context, Program program, String time, int calender) {

        AlarmManager amManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("android.intent.action.ALARM_RECEIVER");
        intent.putExtra("programId", program.programId);
        intent.putExtra("programName", program.name);

        PendingIntent pi = PendingIntent.getBroadcast(context, (int) (program.programId * 10L + calender), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Repeats every 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in an int. Each
        // weekday has its own request code, so up to seven weekly alarms can exist side by side
        // for one program.
        amManager.setRepeating(AlarmManager.RTC_WAKEUP, TimeUtils.stringToLong(time), 7 * 24 * 60 * 60 * 1000, pi);
    }

}
