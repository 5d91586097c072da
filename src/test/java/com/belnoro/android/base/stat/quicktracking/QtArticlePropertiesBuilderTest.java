/*
 * Checks that QtArticlePropertiesBuilder merges a QtArticleContext and a QtPageInfo into one
 * property map. The map uses keys such as article_id, current_page_id and current_channel_name.
 * Text values are expected trimmed. A create time of 0, or a channel that is blank after trimming,
 * is left out of the map rather than stored as empty.
 */
package com.belnoro.android.base.stat.quicktracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.HashMap;

public class QtArticlePropertiesBuilderTest {

    /**
     * Anonymous QtArticleContext where only the id and the create time vary. The author, name and
     * type are fixed so each assertion can name its expected value. No assertion here reads
     * isNews.
     */
    private static QtArticleContext article(String id, long createMs) {
        return new QtArticleContext() {
            @Override public int isNews() { return 1; }
            @Override public long articleCreateDateMs() { return createMs; }
            @Override public String articleAuthor() { return "author"; }
            @Override public String articleId() { return id; }
            @Override public String articleName() { return "name"; }
            @Override public String articleType() { return "audio"; }
        };
    }

    @Test
    public void articleAndPageFieldsWithTrimmedChannel() {
        // The article id and the channel both carry spaces at each end, and the expected map holds
        // them trimmed. The page id and page name come through exactly as given.
        HashMap<String, Object> p = QtArticlePropertiesBuilder.INSTANCE.build(
                article(" 42 ", 1700000000000L), new QtPageInfo("home_pg", "首页", " 推荐 "));
        assertEquals("42", p.get("article_id"));
        assertEquals("name", p.get("article_name"));
        assertEquals("audio", p.get("article_type"));
        assertEquals("author", p.get("article_author"));
        // The expected literal is a long, so it is boxed to Long and compared with equals. A time
        // stored in the map as another number type would not match.
        assertEquals(1700000000000L, p.get("current_create_date"));
        assertEquals("home_pg", p.get("current_page_id"));
        assertEquals("首页", p.get("current_page_name"));
        assertEquals("推荐", p.get("current_channel_name"));
    }

    @Test
    public void unknownCreateDateAndBlankChannelAreLeftOut() {
        // A create time of 0 ms and a channel of a single space, which trims to blank, must both
        // leave their keys out of the map.
        HashMap<String, Object> p = QtArticlePropertiesBuilder.INSTANCE.build(
                article("7", 0L), new QtPageInfo("article_details_pg", "稿件详情页", " "));
        assertFalse(p.containsKey("current_create_date"));
        assertFalse(p.containsKey("current_channel_name"));
    }
}
