package com.belnoro.android.feature.content.newvideo.bean;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * A row of the video tab's feed: NewVideoFragment keeps only summaries whose showType is 5, so
 * the summary must carry the server's showType.
 */
public class VideoFeedItemTest {

    @Test
    public void summaryKeepsShowTypeAndTopicIdFromTheFeed() {
        VideoFeedItem item = new Gson().fromJson(
                "{\"summary\":{\"showType\":\"5\",\"topicId\":\"1234\"}}", VideoFeedItem.class);
        assertEquals(5, item.getSummary().getShowType());
        assertEquals(1234L, item.getSummary().getTopicId());
    }

    @Test
    public void rowWithoutSummaryGivesAnEmptyOneThatIsNotAVideo() {
        VideoFeedItem item = new Gson().fromJson("{}", VideoFeedItem.class);
        assertEquals(0, item.getSummary().getShowType());
    }
}
