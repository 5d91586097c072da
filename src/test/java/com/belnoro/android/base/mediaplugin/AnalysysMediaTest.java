/*
 * Checks the map that AnalysysMedia.INSTANCE.getAudioInfo builds from a MediaContext wrapping a
 * MediaAgent. For a PlayListItem it reports play type and audio type "audio", a sub-type chosen
 * from subType (0 official, 1 cut), the phId, is_charge false and the item's liveUrl as the play
 * URL. Play list type and audio type set on the item replace the derived values. An agent without
 * an item gives an empty map.
 */
package com.belnoro.android.base.mediaplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalysysMediaTest {

    @Before
    public void setUp() {
        AppManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Wraps the item in a MediaAgent inside a MediaContext whose other arguments are zero; only
     * the agent's item matters to these assertions.
     */
    private static HashMap<String, Object> info(PlayListItem item) {
        MediaContext context = new MediaContext(new MediaAgent(item), 0, 0.0, 0.0);
        return AnalysysMedia.INSTANCE.getAudioInfo(context);
    }

    /**
     * liveUrl is built from the phId, so each item's play URL can be checked against its own id.
     */
    private static PlayListItem audio(long phId, int subType) {
        PlayListItem item = new PlayListItem();
        item.phId = phId;
        item.subType = subType;
        item.liveUrl = "http://a.example/" + phId + ".mp3";
        return item;
    }

    @Test
    public void plainAudioItemIsReportedAsOfficialOrCutAudio() {
        HashMap<String, Object> official = info(audio(12, 0));
        assertEquals("audio", official.get(AnalysysMedia.PLAY_TYPE));
        assertEquals("audio", official.get("audio_type"));
        assertEquals("official", official.get("sub_audio_type"));
        // phid is stored as a Long, so the expected value must be 12L; an Integer 12 would not be
        // equal.
        assertEquals(12L, official.get("phid"));
        assertEquals(false, official.get("is_charge"));
        assertEquals("http://a.example/12.mp3", official.get(AnalysysMedia.PLAY_URL));

        assertEquals("cut", info(audio(13, 1)).get("sub_audio_type"));
    }

    @Test
    public void valuesCarriedOnTheItemOverrideTheDerivedOnes() {
        PlayListItem item = audio(14, 0);
        item.setPlay_list_type("rank");
        item.setAudio_type("music");
        HashMap<String, Object> map = info(item);
        assertEquals("rank", map.get(AnalysysMedia.PLAY_LIST_TYPE));
        assertEquals("music", map.get("audio_type"));
    }

    @Test
    public void noAgentOrNoPlayListItemGivesAnEmptyMap() {
        // A MediaAgent built without an item yields a map of size zero, while the next check shows
        // an item gives a non-empty one.
        MediaContext context = new MediaContext(new MediaAgent(), 0, 0.0, 0.0);
        assertEquals(0, AnalysysMedia.INSTANCE.getAudioInfo(context).size());
        assertFalse(info(audio(15, 0)).isEmpty());
    }
}
