package com.belnoro.android.base.mediaagent.audio;

import static org.junit.Assert.assertEquals;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.media.MediaInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The feed play queue: the contents' audios in order, each phId once, and the play position at
 * the chosen audio of the chosen content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedListAgentTest {

    private static class Content implements FeedListAgent.IContent {
        private final ArrayList<PlayListItem> items;

        Content(PlayListItem... items) {
            this.items = new ArrayList<>(Arrays.asList(items));
        }

        @Override
        public ArrayList<PlayListItem> getPlayList() {
            return items;
        }
    }

    private static PlayListItem audio(long phId) {
        PlayListItem item = new PlayListItem();
        item.phId = phId;
        return item;
    }

    @Test
    public void queueDropsRepeatedAudiosAndStartsAtTheChosenOne() {
        Content first = new Content(audio(1), audio(2));
        Content second = new Content(audio(2), audio(3));
        FeedListAgent<Content> agent = new FeedListAgent<>();

        agent.setContentList(new ArrayList<>(Arrays.asList(first, second)), second, 1);

        List<MediaInfo> queue = agent.getPlayList();
        assertEquals(3, queue.size());
        assertEquals(1L, ((PlayListItem) queue.get(0)).phId);
        assertEquals(2L, ((PlayListItem) queue.get(1)).phId);
        assertEquals(3L, ((PlayListItem) queue.get(2)).phId);
        assertEquals(2, agent.getPlayPosition());
        assertEquals(3L, ((PlayListItem) agent.getCurrentMediaInfo()).phId);
    }

    @Test
    public void anAlbumOnALaterPageIsTheCurrentMediaWhenPlayReachesIt() {
        FeedListAgent<Content> agent = new FeedListAgent<>();
        agent.setContentList(new ArrayList<>(Arrays.asList(new Content(audio(1)))), null, 0);
        PlayListItem album = audio(2);
        album.topicType = 10;

        agent.addContentList(new ArrayList<>(Arrays.asList(new Content(album))));
        agent.setPlayPosition(1);

        assertEquals(album, agent.getCurrentMediaInfo());
    }
}
