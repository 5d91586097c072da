/*
 * Checks TimeUtils' duration formatting, server date parsing, relative post times, and the 90-day
 * date and time picker lists. Most expected strings are built from the current clock with fmt, so
 * the checks hold on any day they run. The one test that needs a fixed zone sets the JVM default
 * to Asia/Shanghai and puts the old zone back in finally.
 */
package com.belnoro.android.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class TimeUtilsTest {

    /**
     * Uses the JVM default time zone, so the expected strings shift with the zone setting just as
     * the checked outputs must.
     */
    private static String fmt(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    @Test
    public void formatsPlayTimes() {
        // 75 s reads 01:15 with no hour field, while 3725 s (1 h 2 min 5 s) gains one. The decimal
        // form keeps 75.456 as .45, cut rather than rounded. parsePlayTimeWithOutDecimal takes
        // milliseconds, so 75500 also gives 01:15. parseTime shows an hour field even when it is
        // zero.
        assertEquals("01:15", TimeUtils.parsePlayTimeBySecond(75));
        assertEquals("01:02:05", TimeUtils.parsePlayTimeBySecond(3725L));
        assertEquals("01:15.45", TimeUtils.parsePlayTimeBySecond(75.456, true));
        assertEquals("01:15", TimeUtils.parsePlayTimeWithOutDecimal(75500));
        assertEquals("00:01:15", TimeUtils.parseTime(75));
        assertEquals("01:02:05", TimeUtils.exChangeTime(3725));
    }

    @Test
    public void serverDatesOnAPhoneInChina() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // My audio list: a clip posted at 05:00 Beijing time shows that day's date.
            assertEquals("2024.01.01", TimeUtils.parseSpecialTime("2024-01-01 05:00:00", "yyyy.MM.dd"));
            // A time that does not read as yyyy-MM-dd HH:mm:ss gives 0, not the current time.
            assertEquals(0, TimeUtils.stringToLong(""));
        } finally {
            // Restoring the zone in finally stops the Shanghai setting from leaking into other
            // tests that run in the same JVM.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void relativePostTimes() {
        long now = System.currentTimeMillis();
        // Posts 10 s old and 5 min 1 s old are each expected to produce their own fixed relative
        // text. Each input string is formatted with seconds, matching yyyy-MM-dd HH:mm:ss.
        assertEquals("刚刚", TimeUtils.convertTimeFormatByDate(fmt("yyyy-MM-dd HH:mm:ss", now - 10_000), false));
        assertEquals("5分钟前", TimeUtils.convertTimeFormatByDate(fmt("yyyy-MM-dd HH:mm:ss", now - 5 * 60_000 - 1000), false));
        long old = now - 400L * 24 * 3600 * 1000;
        // A post 400 days old falls back to a plain yyyy-MM-dd date. Text that does not parse,
        // such as "x", is returned unchanged.
        assertEquals(fmt("yyyy-MM-dd", old), TimeUtils.convertTimeFormatByDate(fmt("yyyy-MM-dd HH:mm:ss", old), false));
        assertEquals("x", TimeUtils.convertTimeFormatByDate("x", false));
    }

    @Test
    public void previewPickerRoundTrip() {
        // Index 0 must be today's date. The hour and minute lists are read for index 1, the next
        // day, where 24 hours and 60 minutes are expected.
        List<String> days = TimeUtils.generateNext90Dates();
        assertEquals(90, days.size());
        assertEquals(fmt("yyyy年MM月dd日", System.currentTimeMillis()), days.get(0));
        assertEquals(24, TimeUtils.getHoursForDate(days.get(1)).size());
        assertEquals(60, TimeUtils.generateMinuteList(days.get(1), "09时").size());
        String picked = days.get(1) + " 09:05";
        // convertDateString turns the picked text into a seconds string, and
        // convertToChineseFormat must turn it back into the same text. Unparseable input gives an
        // empty string.
        String seconds = TimeUtils.convertDateString(picked);
        assertEquals(picked, TimeUtils.convertToChineseFormat(seconds));
        assertEquals("", TimeUtils.convertDateString("bad"));
    }

    @Test
    public void previewDayHeader() {
        // The timestamp is in seconds, which is why fmt gets it multiplied by 1000. isToday
        // returns an empty string for this next-day value.
        long tomorrow = System.currentTimeMillis() / 1000 + 24 * 3600;
        HashMap<String, String> map = TimeUtils.getDetailedDateInfoFromTimestamp(tomorrow);
        assertEquals("明天", map.get("weekdayDisplay"));
        assertEquals(fmt("MM月dd日", tomorrow * 1000), map.get("monthDay"));
        assertTrue(TimeUtils.isToday(String.valueOf(tomorrow)).isEmpty());
    }
}
