/*
 * Checks how ShareManager builds the Weibo share text from a ShareMedia. The title, content and
 * link are joined by single spaces, and the link is added only when the boolean argument is true.
 * The shared getInstance() object is used directly, with no setup before the calls.
 */
package com.belnoro.android.base.share.presenter;

import static org.junit.Assert.assertEquals;

import com.belnoro.android.support.social.share.ShareMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareManagerTest {

    /**
     * Sets only the title, content and link, and every other field of the ShareMedia keeps its
     * default. Each assertion builds a fresh object, so no call can see changes made by an earlier
     * one.
     */
    private static ShareMedia media(String title, String content, String link) {
        ShareMedia m = new ShareMedia();
        m.setTitle(title);
        m.setContent(content);
        m.setLink(link);
        return m;
    }

    @Test
    public void weiboTextIsTitleContentThenLinkWhenAsked() {
        ShareManager sm = ShareManager.getInstance();
        assertEquals("早间新闻 今天的要闻 https://m.example/a",
                sm.getWbContent(media("早间新闻", "今天的要闻", "https://m.example/a"), true));
        // With the flag false, both the link and the space before it are expected to be gone, not
        // just the link text.
        assertEquals("早间新闻 今天的要闻",
                sm.getWbContent(media("早间新闻", "今天的要闻", "https://m.example/a"), false));
        // A description equal to the title is not repeated.
        assertEquals("早间新闻 https://m.example/a",
                sm.getWbContent(media("早间新闻", "早间新闻", "https://m.example/a"), true));
    }
}
