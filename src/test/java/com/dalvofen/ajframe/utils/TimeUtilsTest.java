package com.dalvofen.ajframe.utils;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

/** The ajframe time formats the app's lists call (my audio list's post dates, 播采's history rows). */
public class TimeUtilsTest {

    @Test
    public void serverDatesOnAPhoneOutsideChina() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // My audio list on a phone in Berlin: a clip posted at 20:00 shows that day's date.
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            assertEquals("2024.01.01", TimeUtils.parseSpecialTime("2024-01-01 20:00:00", "yyyy.MM.dd"));
            // 播采's history on a phone in New York: a post at 20:00 shows that day's date too.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            assertEquals("2024.03.03", TimeUtils.parseSpecialTime("2024-03-03 20:00:00", "yyyy.MM.dd"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
