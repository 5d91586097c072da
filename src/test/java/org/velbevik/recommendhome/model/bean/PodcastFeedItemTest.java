/*
 * Checks how PodcastFeedItem.displayDurationText turns a duration in seconds, given as an int or a
 * String, into text. Values under 60 become seconds, longer ones become whole minutes, and zero,
 * non-numeric or null input becomes an empty string.
 */
package org.velbevik.recommendhome.model.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The duration line of a podcast card on the home feed.
 */
public class PodcastFeedItemTest {

    @Test
    public void secondsUnderAMinuteShowAsSeconds() {
        assertEquals("59秒", PodcastFeedItem.displayDurationText(59));
    }

    @Test
    public void longerDurationsShowWholeMinutesRoundedDown() {
        assertEquals("1分钟", PodcastFeedItem.displayDurationText(60));
        // 125 / 60 is 2 remainder 5, and "179" parses to 179, still 2 remainder 59, so both floor
        // to 2分钟.
        assertEquals("2分钟", PodcastFeedItem.displayDurationText(125));
        assertEquals("2分钟", PodcastFeedItem.displayDurationText("179"));
    }

    @Test
    public void noOrUnreadableDurationShowsNothing() {
        assertEquals("", PodcastFeedItem.displayDurationText(0));
        assertEquals("", PodcastFeedItem.displayDurationText("abc"));
        // The cast selects the String overload, so null reaches the parsing path.
        assertEquals("", PodcastFeedItem.displayDurationText((String) null));
    }
}
