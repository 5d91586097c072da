package com.belnoro.android.base.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint({"SimpleDateFormat", "DefaultLocale"})
public class TimeUtils {

    private static final int HOUR_MINUTE = 60;
    private static final int MINUTE_SECOND = 60;
    private static final int DAY_HOUR = 24;
    private static final int YEAR_DAY = 365;
    private static final int MONTH_DAY = 31;

    /**
     * @return 获取当前时间毫秒数
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** The current time in the given pattern, e.g. "yyyy-MM-dd". */
    public static String now(String pattern) {
        return parseTime2(pattern, now());
    }

    // Returns true when the given time of day is the same minute as now or later. Null counts as
    // "00:00", and input without exactly one colon also reads as 00:00. Now is read in the
    // device's default zone.
    public static boolean isNowLaterThanHHmm(String hhmm) {
        if (hhmm == null) {
            hhmm = "00:00";
        }
        String[] hhmms = hhmm.split(":");
        int hh1 = 0, mm1 = 0, hh2 = 0, mm2 = 0;

        if (hhmms.length == 2) {
            hh1 = NumberUtil.stringToInt(hhmms[0]);
            mm1 = NumberUtil.stringToInt(hhmms[1]);
        }
        String[] nows = parseTime2("HH:mm", now()).split(":");
        if (nows.length == 2) {
            hh2 = NumberUtil.stringToInt(nows[0]);
            mm2 = NumberUtil.stringToInt(nows[1]);
        }
        // Compares hours first, then minutes; seconds play no part.
        return hh1 > hh2 || (hh1 == hh2 && (mm1 >= mm2));
    }

    // Numbers weekdays Monday=1 through Sunday=7, measured in the GMT+8 zone rather than the
    // device zone.
    public static int curWeekDay() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int weekDay = c.get(Calendar.DAY_OF_WEEK);
        if (weekDay == Calendar.SUNDAY) {
            weekDay = 7;
        } else {
            weekDay--;
        }
        return weekDay;
    }

    // Rounds any partial second up before formatting, e.g. 1500 ms becomes 2000 ms and shows as a
    // full second.
    public static String parsePlayTime(long time) {
        if (time % 1000 > 0) {
            time = time / 1000 * 1000 + 1000;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT +08：00"));
        return sdf.format(new Date(time));
    }


    // Turns seconds into HH:mm:ss, e.g. 3725 gives "01:02:05". Zero or negative input gives
    // "00:00:00". Hours are not capped, so 360000 gives "100:00:00".
    public static String exChangeTime(int time) {
        String s = "00:00:00";
        try {
            if (time <= 0) {
                s = "00:00:00";
            } else if (time < 60) {
                int second = time % 60;
                String secondString;
                if (second < 10)
                    secondString = "0" + String.valueOf(second);
                else
                    secondString = String.valueOf(second);
                s = "00:00:" + secondString;
            } else if (time < 3600) {
                int minute = time / 60;
                int second = time % 60;
                String minuteString;
                String secondString;
                if (minute < 10) {
                    minuteString = "0" + String.valueOf(minute);
                } else {
                    minuteString = String.valueOf(minute);
                }
                if (second < 10)
                    secondString = "0" + String.valueOf(second);
                else
                    secondString = String.valueOf(second);
                s = "00:" + minuteString + ":" + secondString;
            } else {
                int hour = time / 3600;
                int minute = time % 3600 / 60;
                int second = time % 3600 % 60;

                String hourString;
                String minuteString;
                String secondString;
                if (hour < 10) {
                    hourString = "0" + String.valueOf(hour);
                } else {
                    hourString = String.valueOf(hour);
                }
                if (minute < 10) {
                    minuteString = "0" + String.valueOf(minute);
                } else {
                    minuteString = String.valueOf(minute);
                }
                if (second < 10)
                    secondString = "0" + String.valueOf(second);
                else
                    secondString = String.valueOf(second);

                s = hourString + ":" + minuteString + ":" + secondString;
            }
        } catch (Exception e) {
        }
        return s;
    }

    // Returns epoch seconds, unlike stringToLong, which returns milliseconds. Returns 0 when the
    // string does not parse.
    public static long getLongTime(String str) {
        long l = 0l;
        try {
            SimpleDateFormat s2dFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date destDate = s2dFormatter.parse(str);
            l = destDate.getTime() / 1000l;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    // Drops the last colon-separated field, e.g. "12:30:45" gives "12:30". Input without a colon
    // gives "". A null input is caught and also gives "".
    public static String deleteSecond(String s) {
        String ss = "";
        try {
            String[] strings = s.split(":");
            StringBuilder stringBuffer = new StringBuilder();
            for (int i = 0; i < strings.length - 1; i++) {
                stringBuffer.append(strings[i]);
                if (i < strings.length - 2)
                    stringBuffer.append(":");
            }
            ss = stringBuffer.toString();
        } catch (Exception e) {
        }
        return ss;
    }


    public static String timeFromNowWithStringTime(String strTime) {
        Date now = new Date();
        try {
            SimpleDateFormat s2dFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("MM-dd", Locale.CHINA);
            SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
            SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            Date destDate = s2dFormatter.parse(strTime);

            String ret;
            // The long division runs before widening to double, so the fraction of a second is
            // already gone.
            double offset = (now.getTime() - destDate.getTime()) / 1000;
            // Times in the future show as a plain yyyy-MM-dd date.
            if (offset < 0) {
                ret = newDateFormat.format(destDate);
            } else if (offset < 60) {
                ret = String.format("%d秒前", (int) offset);
            } else if (offset < 3540) {
                double time = offset / 60;
                if (time < 1) {
                    time = 1;
                }
                ret = String.format("%d分钟前", (int) time);
            } else if (offset < 23 * 3600) {
                double time = offset / 3600;
                if (time < 1) {
                    time = 1;
                }
                ret = String.format("%d小时前", (int) time);
            } else if (offset < 6 * 24 * 3600) {
                double time = offset / (24 * 3600);
                if (time < 1) {
                    time = 1;
                }
                ret = String.format("%d天前", (int) time);
            } else if (offset < 21 * 24 * 3600) {
                ret = dateFormatter.format(destDate);
            } else if (offset < 308 * 24 * 3600) {
                ret = dateFormatter.format(destDate);
            } else {
                ret = yearFormatter.format(destDate);
            }

            return ret;
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that does not parse comes back unchanged. Any other failure gives "".
            return strTime;
        } catch (Exception e) {
            return "";
        }
    }

    //时间戳转具体时间 yyyy-MM-dd HH:mm:ss
    public static String exChangeTime(long time) {
        SimpleDateFormat s2dFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date(time);
        return s2dFormatter.format(date);
    }

    //时间戳转具体时间 yyyy-MM-dd HH:mm
    public static String exChangeTimeMinute(long time) {
        SimpleDateFormat s2dFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date = new Date(time);
        return s2dFormatter.format(date);
    }

    //Date转具体时间 yyyy-MM-dd HH:mm:ss
    public static String exChangeTimeMinute(Date date) {
        SimpleDateFormat s2dFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return s2dFormatter.format(date);
    }

    /**
     * 将字符串转为时间戳
     *
     * @param date 格式yyyy-MM-dd HH:mm:ss
     */
    @SuppressLint("SimpleDateFormat")
    public static long stringToLong(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date feture = new Date(0);
        try {
            feture = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return feture.getTime();
    }


    /**
     * @param date 格式yyyy-MM-dd HH:mm:ss
     * @return 从现在到该时间的间隔的毫秒数
     */
    public static long calculateLeftTime(String date) {
        long time = 0;
        try {
            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date feture = sdf.parse(date);
                time = feture.getTime() - now.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        return time;
    }


    /**
     * @param date 格式yyyy-MM-dd HH:mm:ss
     * @return 该时间距现在是否不超过五分钟
     */
    public static boolean isFiveMinuteTime(String date) {
        boolean result = false;
        try {
            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date feture = sdf.parse(date);
                if (now.getTime() - feture.getTime() <= 5 * 60 * 1000) {
                    result = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Deprecated
    public static String parseListenTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT +08：00"));
        return sdf.format(new Date(time * 1000L));
    }

    // Leaves out zero parts, e.g. 3725 gives "1小时2分5秒" and 3605 gives "1小时5秒". Zero gives "".
    public static String parseListenTime2(long time) {
        long h = time / 3600;
        long m = time % 3600 / 60;
        long s = time % 3600 % 60;

        return (h > 0 ? (h + "小时") : "")
                + (m > 0 ? (m + "分") : "")
                + (s > 0 ? (s + "秒") : "");
    }

    public static String parseListenTime2(String time) {
        long l = NumberUtil.stringToLong(time);
        return parseListenTime2(l);
    }

    @Deprecated
    public static String parseRecordTime(double time) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT +08：00"));
        return sdf.format(new Date((long) time));
    }

    public static String parseTime(String pattern, long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT +08：00"));
        return sdf.format(new Date(timeStamp));
    }

    // Unlike parseTime, this formats in the device's default zone.
    public static String parseTime2(String pattern, long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(new Date(timeStamp));
    }

    // Milliseconds since local midnight, read in the device's default zone.
    public static long getTodayTime() {
        Calendar cal = Calendar.getInstance();
        long second = cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
        return second * 1000 + cal.get(Calendar.MILLISECOND);
    }

    // Input is in seconds. Larger units round up, e.g. 90000 s gives "2天后结束". Exactly 86400 s
    // falls into the hour branch and gives "24小时后结束". Zero or less gives "已结束".
    public static String getTimeFormat(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String formatTime;

        String postfix = "后结束";
        if (time > 24 * 60 * 60) {
            formatTime = String.valueOf((int) Math.ceil(time / (60.0 * 60 * 24))) + "天" + postfix;
        } else if (time > 60 * 60) {
            formatTime = String.valueOf((int) Math.ceil(time / (60.0 * 60))) + "小时" + postfix;
        } else if (time > 60) {
            formatTime = String.valueOf((int) Math.ceil(time / 60.0)) + "分钟" + postfix;
        } else if (time > 0) {
            formatTime = String.valueOf(time) + "秒" + postfix;
        } else {
            formatTime = "已结束";
        }

        return formatTime;
    }

    // Returns the input string unchanged if it does not parse as yyyy-MM-dd HH:mm:ss.
    public static String parseSpecialTime(String defaultTimeString, String pattern) {
        try {
            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfPattern = new SimpleDateFormat(pattern, Locale.CHINA);
            sdfPattern.setTimeZone(sdf.getTimeZone());
            Date feture = sdf.parse(defaultTimeString);
            defaultTimeString = sdfPattern.format(new Date(feture.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultTimeString;
    }

    // Output carries only minutes and seconds, e.g. 3725000 ms gives 02':05". Whole hours are
    // removed first and not shown.
    public static String getFormatTime(long time) {
        // 小时
        int h = (int) (time / (1000 * 60 * 60));
        // 分钟
        int m = (int) (time - h * 60 * 60 * 1000) / (60 * 1000);
        // 秒
        int s = (int) (time - h * 60 * 60 * 1000 - m * 60 * 1000) / 1000;
        String mm = m < 10 ? "0" + m : "" + m;
        String ss = s < 10 ? "0" + s : "" + s;
        return mm + "':" + ss + "\"";
    }

    // Same layout as parseListenTime2, but with "分钟" as the minute unit. Zero parts are left out.
    public static String getDuration(int second) {
        StringBuilder stringBuilder = new StringBuilder();
        int h = second / (60 * 60);
        int m = (second - (h * 60 * 60)) / 60;
        int s = second - h * 60 * 60 - m * 60;
        if (h > 0) {
            stringBuilder.append(h).append("小时");
        }
        if (m > 0) {
            stringBuilder.append(m).append("分钟");
        }
        if (s > 0) {
            stringBuilder.append(s).append("秒");
        }
        return stringBuilder.toString();
    }

    public static String getStandardTime(String source) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date destDate;
        try {
            destDate = dateFormat.parse(source == null ? "" : source);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }


        int offset = (int) ((now() - destDate.getTime()) / 1000);
        // Future times are clamped to 0, so they show as "刚刚".
        if (offset < 0) offset = 0;

        String ret;
        if (offset < MINUTE_SECOND) {
            return "刚刚";
        } else if (offset < MINUTE_SECOND * HOUR_MINUTE) {
            int time = offset / MINUTE_SECOND;
            ret = String.format("%d分钟前", time);
        } else if (offset < MINUTE_SECOND * HOUR_MINUTE * DAY_HOUR) {
            int time = offset / MINUTE_SECOND / HOUR_MINUTE;
            ret = String.format("%d小时前", time);
        } else if (offset < MINUTE_SECOND * HOUR_MINUTE * DAY_HOUR * MONTH_DAY) {
            int time = offset / MINUTE_SECOND / HOUR_MINUTE / DAY_HOUR;
            ret = String.format("%d天前", time);
        } else if (offset < MINUTE_SECOND * HOUR_MINUTE * DAY_HOUR * YEAR_DAY) {
            // Months are counted in 31-day steps, e.g. 62 days gives "2月前". This runs up to 365
            // days.
            int time = offset / MINUTE_SECOND / HOUR_MINUTE / DAY_HOUR / MONTH_DAY;

            ret = String.format("%d月前", time);
        } else {
            int time = offset / MINUTE_SECOND / HOUR_MINUTE / DAY_HOUR / YEAR_DAY;
            ret = String.format("%d年前", time);
        }
        return ret;
    }

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** Day labels of the preview time picker, e.g. "2024年06月12日"; the picked time adds " HH:mm". */
    private static final String CHINESE_DAY_PATTERN = "yyyy年MM月dd日";
    private static final String CHINESE_DATE_TIME_PATTERN = "yyyy年MM月dd日 HH:mm";

    /** The current time as yyyy-MM-dd HH:mm:ss, the form a post time comes in from the server. */
    public static String now2() {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).format(new Date(now()));
    }

    /** Seconds as HH:mm:ss, e.g. 75 gives "00:01:15". */
    public static String parseTime(long second) {
        return exChangeTime(second < 0 ? 0 : (int) second);
    }

    /** Seconds as a player time: "mm:ss" below an hour, "HH:mm:ss" from an hour on. */
    public static String parsePlayTimeBySecond(long second) {
        if (second < 0) {
            second = 0;
        }
        long h = second / 3600;
        long m = second % 3600 / 60;
        long s = second % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    public static String parsePlayTimeBySecond(int second) {
        return parsePlayTimeBySecond((long) second);
    }

    /** Fractions of a second are dropped. */
    public static String parsePlayTimeBySecond(double second) {
        return parsePlayTimeBySecond((long) second);
    }

    public static String parsePlayTimeBySecond(String second) {
        return parsePlayTimeBySecond(NumberUtil.stringToLong(second));
    }

    /**
     * With showDecimal (test and UAT builds) the hundredths of a second follow the time, e.g.
     * 75.456 gives "01:15.45"; otherwise the same as {@link #parsePlayTimeBySecond(double)}.
     */
    public static String parsePlayTimeBySecond(double second, boolean showDecimal) {
        String time = parsePlayTimeBySecond((long) second);
        if (!showDecimal) {
            return time;
        }
        long hundredths = (long) ((second - (long) second) * 100);
        return String.format(Locale.CHINA, "%s.%02d", time, Math.max(0, hundredths));
    }

    /** Whole seconds as "mm:ss" (or "HH:mm:ss" from an hour), the fraction left to the caller. */
    public static String parsePlayTimeBySecondOrigin(double second) {
        return parsePlayTimeBySecond((long) second);
    }

    /** Milliseconds as a player time without fraction, e.g. 75500 gives "01:15". */
    public static String parsePlayTimeWithOutDecimal(long millis) {
        return parsePlayTimeBySecond(millis / 1000);
    }

    /** yyyy-MM-dd HH:mm:ss to epoch milliseconds; 0 when it does not parse. */
    public static long parseToTime(String date) {
        Date d = parseDate(date, DATE_TIME_PATTERN);
        return d == null ? 0 : d.getTime();
    }

    /**
     * A post time relative to now: "刚刚", "n分钟前", "n小时前", "昨天 HH:mm", then the date,
     * "MM-dd" within this year and "yyyy-MM-dd" before. With withTime the date carries " HH:mm".
     */
    public static String convertTimeFormatByDate(String date, boolean withTime) {
        Date d = parseDate(date, DATE_TIME_PATTERN);
        if (d == null) {
            return date == null ? "" : date;
        }
        return relativeTime(d.getTime(), withTime, true);
    }

    /** The same for epoch seconds. */
    public static String convertTimeFormatByDate(long second, boolean withTime) {
        return relativeTime(second * 1000L, withTime, true);
    }

    /** As {@link #convertTimeFormatByDate(String, boolean)}, but older dates never carry the time of day. */
    public static String convertTimeFormatByDateWithOutMinute(String date, boolean withTime) {
        Date d = parseDate(date, DATE_TIME_PATTERN);
        if (d == null) {
            return date == null ? "" : date;
        }
        return relativeTime(d.getTime(), withTime, false);
    }

    private static String relativeTime(long millis, boolean withTime, boolean minuteOnOldDates) {
        long nowMillis = now();
        long offset = (nowMillis - millis) / 1000;
        if (offset < 0) {
            offset = 0;
        }
        if (offset < MINUTE_SECOND) {
            return "刚刚";
        }
        if (offset < MINUTE_SECOND * HOUR_MINUTE) {
            return String.format(Locale.CHINA, "%d分钟前", offset / MINUTE_SECOND);
        }
        if (offset < MINUTE_SECOND * HOUR_MINUTE * DAY_HOUR && isSameDay(millis, nowMillis)) {
            return String.format(Locale.CHINA, "%d小时前", offset / MINUTE_SECOND / HOUR_MINUTE);
        }
        if (isSameDay(millis + 24L * 3600 * 1000, nowMillis)) {
            return "昨天 " + format("HH:mm", millis);
        }
        boolean sameYear = format("yyyy", millis).equals(format("yyyy", nowMillis));
        String pattern = sameYear ? "MM-dd" : "yyyy-MM-dd";
        if (withTime && minuteOnOldDates) {
            pattern += " HH:mm";
        }
        return format(pattern, millis);
    }

    /**
     * Like {@link #timeFromNowWithStringTime(String)}, but anything under a minute (or in the future)
     * shows as "刚刚" and older dates as yyyy-MM-dd.
     */
    public static String timeFromNowWithStringTime2(String strTime) {
        Date d = parseDate(strTime, DATE_TIME_PATTERN);
        if (d == null) {
            return strTime == null ? "" : strTime;
        }
        long offset = (now() - d.getTime()) / 1000;
        if (offset < MINUTE_SECOND) {
            return "刚刚";
        } else if (offset < MINUTE_SECOND * HOUR_MINUTE) {
            return String.format(Locale.CHINA, "%d分钟前", offset / MINUTE_SECOND);
        } else if (offset < MINUTE_SECOND * HOUR_MINUTE * DAY_HOUR) {
            return String.format(Locale.CHINA, "%d小时前", offset / MINUTE_SECOND / HOUR_MINUTE);
        } else if (offset < MINUTE_SECOND * HOUR_MINUTE * DAY_HOUR * 7) {
            return String.format(Locale.CHINA, "%d天前", offset / MINUTE_SECOND / HOUR_MINUTE / DAY_HOUR);
        }
        return format("yyyy-MM-dd", d.getTime());
    }

    /**
     * Post time on brand pages: as {@link #getStandardTime(String)} for the last day, then the date,
     * "MM-dd" within this year and "yyyy-MM-dd" before.
     */
    public static String getBrandStandardTime(String source) {
        Date d = parseDate(source, DATE_TIME_PATTERN);
        if (d == null) {
            return "";
        }
        long offset = (now() - d.getTime()) / 1000;
        if (offset < MINUTE_SECOND * HOUR_MINUTE * DAY_HOUR) {
            return getStandardTime(source);
        }
        boolean sameYear = format("yyyy", d.getTime()).equals(format("yyyy", now()));
        return format(sameYear ? "MM-dd" : "yyyy-MM-dd", d.getTime());
    }

    /** Epoch seconds (or milliseconds from 10^12 on) as yyyy-MM-dd. */
    public static String convertTimestampToSimpleDate(long timestamp) {
        long millis = timestamp < 1_000_000_000_000L ? timestamp * 1000L : timestamp;
        return format("yyyy-MM-dd", millis);
    }

    /** Epoch seconds as "MM月dd日 HH:mm", the start of a live show. */
    public static String convertTimestampToDate(long second) {
        return format("MM月dd日 HH:mm", second * 1000L);
    }

    /** Epoch seconds as "HH:mm", the time of a preview under its day header. */
    public static String convertTimestampToDate2(long second) {
        return format("HH:mm", second * 1000L);
    }

    /** A start time in epoch seconds (as a string) as "MM月dd日 HH:mm开播"; "" when not set. */
    public static String parseTimeToString2(String startTime) {
        long second = NumberUtil.stringToLong(startTime);
        if (second <= 0) {
            return "";
        }
        return format("MM月dd日 HH:mm", second * 1000L) + "开播";
    }

    /** A preview's start time ("yyyy-MM-dd HH:mm:ss") as "HH:mm"; "" when not set. */
    public static String getHourMinute(String startTime) {
        Date d = parseDate(startTime, DATE_TIME_PATTERN);
        return d == null ? "" : format("HH:mm", d.getTime());
    }

    /** "HH:mm" when a preview's start time ("yyyy-MM-dd HH:mm:ss") is today, else "". */
    public static String isToday(String startTime) {
        Date d = parseDate(startTime, DATE_TIME_PATTERN);
        if (d == null || !isSameDay(d.getTime(), now())) {
            return "";
        }
        return format("HH:mm", d.getTime());
    }

    /**
     * Day header of a preview list: "monthDay" ("06月12日"), "weekday" ("周三") and
     * "weekdayDisplay" ("今天", "明天" or the weekday).
     */
    public static HashMap<String, String> getDetailedDateInfoFromTimestamp(long second) {
        long millis = second * 1000L;
        HashMap<String, String> map = new HashMap<>();
        String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        String weekday = weekdays[c.get(Calendar.DAY_OF_WEEK) - 1];
        map.put("monthDay", format("MM月dd日", millis));
        map.put("weekday", weekday);
        String display;
        if (isSameDay(millis, now())) {
            display = "今天";
        } else if (isSameDay(millis, now() + 24L * 3600 * 1000)) {
            display = "明天";
        } else {
            display = weekday;
        }
        map.put("weekdayDisplay", display);
        return map;
    }

    /** The 90 days from the soonest time on (today, or tomorrow at 23:59), as day labels of the time picker. */
    public static List<String> generateNext90Dates() {
        List<String> list = new ArrayList<>();
        Calendar c = soonest();
        SimpleDateFormat sdf = new SimpleDateFormat(CHINESE_DAY_PATTERN, Locale.CHINA);
        for (int i = 0; i < 90; i++) {
            list.add(sdf.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /** Hour labels ("09时") of a day label: the soonest time's day from its hour on, other days all 24. */
    public static List<String> getHoursForDate(String day) {
        List<String> list = new ArrayList<>();
        int from = isTodayLabel(day) ? soonest().get(Calendar.HOUR_OF_DAY) : 0;
        for (int h = from; h < 24; h++) {
            list.add(String.format(Locale.CHINA, "%02d时", h));
        }
        return list;
    }

    /** Minute labels ("05分") of a day and hour label: in the soonest time's hour from its minute on. */
    public static List<String> generateMinuteList(String day, String hour) {
        List<String> list = new ArrayList<>();
        int from = 0;
        Calendar c = soonest();
        if (isTodayLabel(day) && hour != null && hour.length() >= 2
                && NumberUtil.stringToInt(hour.substring(0, 2)) == c.get(Calendar.HOUR_OF_DAY)) {
            from = c.get(Calendar.MINUTE);
        }
        for (int m = from; m < 60; m++) {
            list.add(String.format(Locale.CHINA, "%02d分", m));
        }
        return list;
    }

    /**
     * A picked time "yyyy年MM月dd日 HH:mm" as "yyyy-MM-dd HH:mm:ss", the form of a preview's
     * start_time that the server takes and the preview list shows; "" when it does not parse.
     */
    public static String convertDateString(String chineseTime) {
        Date d = parseDate(chineseTime, CHINESE_DATE_TIME_PATTERN);
        return d == null ? "" : format(DATE_TIME_PATTERN, d.getTime());
    }

    /** A preview's start time ("yyyy-MM-dd HH:mm:ss") as "yyyy年MM月dd日 HH:mm"; "" when not set. */
    public static String convertToChineseFormat(String startTime) {
        Date d = parseDate(startTime, DATE_TIME_PATTERN);
        return d == null ? "" : format(CHINESE_DATE_TIME_PATTERN, d.getTime());
    }

    /** Whether the day label is the soonest time's day (today, or tomorrow at 23:59). */
    private static boolean isTodayLabel(String day) {
        return day != null && day.equals(format(CHINESE_DAY_PATTERN, soonest().getTimeInMillis()));
    }

    /** The soonest time a preview can start: the next minute (21:00 at 20:59). */
    private static Calendar soonest() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, 1);
        return c;
    }

    private static boolean isSameDay(long millis1, long millis2) {
        return format("yyyyMMdd", millis1).equals(format("yyyyMMdd", millis2));
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static Date parseDate(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
