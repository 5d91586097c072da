package com.belnoro.android.feature.hicar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.provider.Settings;

import com.belnoro.android.base.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.velbevik.AppRun;
import org.velbevik.ShadowMediaSessionHost;

import java.util.ArrayList;
import java.util.List;

/** HiCar: the car host starts the media service and drives its session. */
@RunWith(RobolectricTestRunner.class)
public class HiCarMediaServiceTest {

    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** The car host asks for one page of a tab's queue, as HiCar's LOAD_QUEUE does. */
    private static List<MediaSession.QueueItem> loadQueue(ShadowMediaSessionHost session, String parent) throws Exception {
        return loadQueue(session, parent, 1, 20);
    }

    /** The car host asks for the given page (from 1) of a tab's queue with the given page size. */
    private static List<MediaSession.QueueItem> loadQueue(ShadowMediaSessionHost session, String parent, int page, int pageSize) throws Exception {
        Bundle ask = new Bundle();
        ask.putString("hicar.media.bundle.PARENT_ID", parent);
        ask.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", page);
        ask.putInt("hicar.media.bundle.QUEUE_PAGE_SIZE", pageSize);
        session.clearEvents();
        session.callback.onCustomAction("hicar.media.action.LOAD_QUEUE", ask);
        AppRun.until(() -> session.event("hicar.media.action.LOAD_QUEUE") != null, 60000);
        Bundle answer = session.event("hicar.media.action.LOAD_QUEUE");
        assertEquals(parent, answer.getString("hicar.media.bundle.PARENT_ID"));
        assertEquals(0, answer.getInt("hicar.media.bundle.RESULT"));
        return answer.getParcelableArrayList("hicar.media.bundle.QUEUE_RESULT");
    }

    /** The title the session shows (empty while it shows none). */
    private static String title(ShadowMediaSessionHost session) {
        return session.metadata == null ? "" : String.valueOf(session.metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
    }

    private static List<String> titles(List<MediaSession.QueueItem> queue) {
        List<String> out = new ArrayList<>();
        for (MediaSession.QueueItem item : queue) {
            out.add(String.valueOf(item.getDescription().getTitle()));
        }
        return out;
    }

    /** The HiCar host connects: it marks that it runs, then starts and binds the media service. */
    private static ShadowMediaSessionHost connectCar() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "hicar_running_status", 1);
        Robolectric.buildService(HiCarMediaService.class, new Intent()).create().startCommand(0, 1).bind();
        return ShadowMediaSessionHost.byTag("HiCarMediaService");
    }

    @Test
    public void theCarBrowsesTheTabsAndPlaysAStation() throws Exception {
        AppRun.launch();
        ShadowMediaSessionHost session = connectCar();

        assertEquals(List.of("深夜食堂电台", "通勤路上", "山城旧事"), titles(loadQueue(session, "AJMD_tab_精选")));
        List<MediaSession.QueueItem> stations = loadQueue(session, "AJMD_tab_听广播");
        assertEquals("星河之声", titles(stations).get(0));
        assertEquals(7, stations.size());
        // Not signed in, the Mine tab asks the driver to sign in on the phone and lists nothing.
        assertTrue(loadQueue(session, "AJMD_tab_我的").isEmpty());
        assertEquals("hicar_login_dialog", session.event("hicar.media.action.DIALOG").getString("hicar.media.bundle.DIALOG_ID"));

        // The driver picks the third station; the session shows it playing. A live station is
        // stopped, not paused, so that playing again reconnects.
        MediaSession.QueueItem pick = stations.get(2);
        session.callback.onPlayFromMediaId(pick.getDescription().getMediaId(), pick.getDescription().getExtras());
        AppRun.until(() -> title(session).equals("青禾交通广播") && session.state != null && session.state.getState() == PlaybackState.STATE_PLAYING, 60000);
        assertEquals("青禾交通广播", session.metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        assertEquals(PlaybackState.STATE_PLAYING, session.state.getState());
        session.callback.onPause();
        AppRun.until(() -> session.state.getState() == PlaybackState.STATE_STOPPED, 60000);
        assertEquals(PlaybackState.STATE_STOPPED, session.state.getState());
    }

    @Test
    public void theStationsComeInPagesOfTheSizeAsked() throws Exception {
        AppRun.launch();
        ShadowMediaSessionHost session = connectCar();

        // The seed's seven stations, three to a page: the second page holds the fourth to sixth.
        assertEquals(List.of("星河之声", "远山音乐台", "青禾交通广播"), titles(loadQueue(session, "AJMD_tab_听广播", 1, 3)));
        assertEquals(List.of("青禾故事广播", "枫桥城市之声", "枫桥经济广播"), titles(loadQueue(session, "AJMD_tab_听广播", 2, 3)));
    }

    @Test
    public void aCorruptCachedPlayListFallsBackToTheTabs() throws Exception {
        AppRun.launch();
        // A play list cached from an earlier drive that no longer parses.
        SPUtil.write("PLAY_LIST", "{not json");
        SPUtil.write("PLAY_POSITION", 0);
        SPUtil.write("PLAY_AGENT", "VoiceAgent");
        ShadowMediaSessionHost session = connectCar();

        assertEquals(List.of("深夜食堂电台", "通勤路上", "山城旧事"), titles(loadQueue(session, "AJMD_tab_精选")));
    }

    @Test
    public void aVoiceSearchPlaysTheStationFound() throws Exception {
        AppRun.launch();
        ShadowMediaSessionHost session = connectCar();
        Bundle voice = new Bundle();
        voice.putString("requestId", "r1");
        voice.putStringArray("voiceName", new String[] {"交通"});
        session.callback.onPlayFromSearch("com.huawei.hicar.playmusic.fromsearch", voice);
        AppRun.until(() -> session.event("com.huawei.hicar.response.playfromsearch") != null, 60000);
        Bundle found = session.event("com.huawei.hicar.response.playfromsearch");
        assertEquals(0, found.getInt("errorCode"));
        assertEquals("青禾交通广播", found.getString("songName"));
        // The host plays the media id it is handed.
        session.callback.onPlayFromMediaId(found.getString("mediaId"), null);
        AppRun.until(() -> title(session).equals("青禾交通广播"), 60000);
        assertEquals("青禾交通广播", session.metadata.getString(MediaMetadata.METADATA_KEY_TITLE));

        voice.putStringArray("voiceName", new String[] {"没有这个台"});
        session.callback.onPlayFromSearch("com.huawei.hicar.playmusic.fromsearch", voice);
        AppRun.until(() -> session.event("com.huawei.hicar.response.playfromsearch").getInt("errorCode") == -2, 60000);
        assertEquals(-2, session.event("com.huawei.hicar.response.playfromsearch").getInt("errorCode"));
    }

    @Test
    public void mediaStartsForTheCarOnlyWhileHiCarRuns() throws Exception {
        AppRun.launch();
        Application app = RuntimeEnvironment.getApplication();
        HiCarMediaManager.getInstance().startMedia(app);
        assertNull(Shadows.shadowOf(app).getNextStartedService());
        Settings.Global.putInt(app.getContentResolver(), "hicar_running_status", 1);
        HiCarMediaManager.getInstance().startMedia(app);
        assertEquals(HiCarMediaService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
