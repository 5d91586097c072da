/*
 * Checks the naming helpers of ConvertHelper. getUrlFileName takes the last URL segment without
 * its extension, and parserTimeWithoutFormat reads a date and an optional time out of such a name.
 * getSubject builds a list title whose form depends on the item's type.
 */
package com.belnoro.android.base.download.presenter;

import static org.junit.Assert.assertEquals;

import com.belnoro.android.base.bean.PlayListItem;

import org.junit.Test;

public class ConvertHelperTest {

    /**
     * Fills only the four fields these cases vary; every other field keeps its default.
     */
    private static PlayListItem item(String type, String name, String subject, String shareUrl) {
        PlayListItem item = new PlayListItem();
        item.type = type;
        item.name = name;
        item.subject = subject;
        item.shareUrl = shareUrl;
        return item;
    }

    @Test
    public void urlFileNameIsTheLastSegmentWithoutExtension() {
        assertEquals("fm_20200101_1200", ConvertHelper.getUrlFileName("http://a.example/x/fm_20200101_1200.m4a"));
        assertEquals("", ConvertHelper.getUrlFileName(null));
        // A value with no slash, or whose last segment has no dot, gives an empty string rather
        // than the whole text.
        assertEquals("", ConvertHelper.getUrlFileName("no-slash.mp3"));
        // the last segment has no dot
        assertEquals("", ConvertHelper.getUrlFileName("http://a.example/x/file"));
    }

    @Test
    public void fileNameTimeParsing() {
        // fm_20200101_1200 yields the date 20200101 followed by 12:00, with the colon inserted.
        // Without a four-digit time after the date, only the date comes back, and a name too short
        // to hold a date gives an empty string.
        assertEquals("2020010112:00", ConvertHelper.parserTimeWithoutFormat("fm_20200101_1200"));
        assertEquals("20200101", ConvertHelper.parserTimeWithoutFormat("fm_20200101abc"));
        assertEquals("", ConvertHelper.parserTimeWithoutFormat("fm"));
    }

    @Test
    public void subjectByKind() {
        assertEquals("topic subject", ConvertHelper.getSubject(item("t", "n", "topic subject", null)));
        // Type p builds the title from the date, the name and the bracketed time, all read from
        // the share URL's file name. Type t uses the subject, and type a gives an empty string
        // here.
        assertEquals("20200101期 早新闻回听(12:00)",
                ConvertHelper.getSubject(item("p", "早新闻", "s", "http://a.example/x/fm_20200101_1200.m4a")));
        assertEquals("20200101期 早新闻回听",
                ConvertHelper.getSubject(item("p", "早新闻", "s", "http://a.example/x/fm_20200101xyz.m4a")));
        // a program whose file name carries no time keeps its name
        assertEquals("早新闻", ConvertHelper.getSubject(item("p", "早新闻", "s", "http://a.example/x/fm.m4a")));
        assertEquals("", ConvertHelper.getSubject(item("a", "n", "s", null)));
    }
}
