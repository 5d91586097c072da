/*
 * Formats the current time as an ISO 8601 string in UTC with a literal Z suffix and whole-second
 * precision. Each thread gets its own SimpleDateFormat, because that class keeps mutable state and
 * must not be shared between threads.
 */
package com.belnoro.android.base.collector.device;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Each thread builds its formatter lazily on its first get() and then reuses it for later
     * calls.
     */
    private static final ThreadLocal<DateFormat> iso8601Holder = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            // The pattern prints a literal 'Z', so the zone is UTC to match the suffix.
            TimeZone timezone = TimeZone.getTimeZone("UTC");
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA);
            df.setTimeZone(timezone);
            return df;
        }
    };

    static String toISO8601(Date date) {
        return iso8601Holder.get().format(date);
    }

    /**
     * Reads the clock on each call; milliseconds are dropped by the pattern.
     */
    public static String getTime() {
        Date date = new Date();
        return toISO8601(date);
    }
}
