/*
 * Tests FeedListAgent's play queue, built from a list of contents that each expose their own
 * PlayListItems. Setting the contents flattens their audios in order, drops any phId already
 * queued, and puts the play position on the chosen audio of the chosen content. Contents added
 * later extend the queue. The last test uses AppRun's server store, seeding an album's tracks and
 * reporting ended playback so the agent pages through the album until the album item is marked
 * fully loaded.
 */
package com.belnoro.android.base.mediaagent.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaStatus;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velbevik.AppRun;
import org.velbevik.app.MyApplication;

import server.Store;

/**
 * The feed play queue: the contents' audios in order, each phId once, and the play position at
 * the chosen audio of the chosen content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedListAgentTest {

    /**
     * Minimal IContent whose play list is the fixed items given at construction; getPlayList
     * returns that same list each time.
     */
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

    /**
     * Builds a bare PlayListItem that differs from others only by phId, the value the queue keeps
     * once.
     */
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

        // first holds 1,2 and second holds 2,3, so the repeated 2 is queued once, giving 1,2,3.
        // Audio index 1 of second is phId 3, which sits at queue position 2.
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
        // Position 1 is the album appended by addContentList, after the single audio from the
        // first list.
        agent.setPlayPosition(1);

        assertEquals(album, agent.getCurrentMediaInfo());
    }

    @Test
    @Config(application = MyApplication.class)
    public void anAlbumPageOfOnlyQueuedTracksIsFollowedByTheNextPage() throws Exception {
        Store store = AppRun.server().store;
        AppManager.getInstance().version = AppManager.getInstance().version + "-test";
        // An album of 21 tracks: page 0 holds 20 of them, page 1 the last, which the feed queues too.
        for (int i = 1; i <= 21; i++) {
            JsonObject track = new JsonObject();
            // Tracks get phIds 99901 to 99921 under albumId 99900, so the last track shares phId
            // 99921 with the plain audio queued after the album.
            track.addProperty("phId", String.valueOf(99900 + i));
            track.addProperty("albumId", "99900");
            track.addProperty("subject", "第" + i + "集");
            track.addProperty("duration", "60");
            store.add("audios", track);
        }
        PlayListItem album = audio(99900);
        album.topicType = 10;
        FeedListAgent<Content> agent = new FeedListAgent<>();
        // The content holds the album item and then track 99921 itself, so the feed has already
        // queued that track before any album page loads.
        agent.setContentList(new ArrayList<>(Arrays.asList(new Content(album, audio(99921)))), null, 0);
        MediaStatus ended = new MediaStatus();
        ended.state = 4102;
        // Reporting the status the test calls ended at position 0 starts loading the album's first
        // page. The queue grows from 2 to 22 because page 0's 20 tracks join the album item and
        // the queued track.
        agent.mediaActionResult(0, ended);
        // Loading is asynchronous, so the test waits on the queue size before asserting it.
        AppRun.until(() -> agent.getPlayList().size() == 22, 30000);
        assertEquals(22, agent.getPlayList().size());

        // Near the album's end the next page loads: page 1 (only the queued track), then page 2, empty.
        agent.setPlayPosition(20);
        agent.mediaActionResult(20, ended);
        // Waits for the page 1 load to finish before the next report, so that report starts a new
        // load rather than landing during one.
        AppRun.until(() -> !agent.isLoading(), 30000);
        // Page 1 added nothing new, so this second ended report asks for page 2. That page is
        // empty and lets the agent set isAllLoaded on the album.
        agent.mediaActionResult(20, ended);
        AppRun.until(() -> album.isAllLoaded, 30000);
        assertTrue(album.isAllLoaded);
    }
}
