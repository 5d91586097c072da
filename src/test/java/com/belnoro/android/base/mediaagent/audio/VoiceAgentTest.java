package com.belnoro.android.base.mediaagent.audio;

import static org.junit.Assert.assertEquals;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.media.MediaInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The id of the voice the agent plays: the loaded audio's phId, or before loading the requested
 * id at the play position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VoiceAgentTest {

    @Test
    public void playPhIdIsTheRequestedIdAtThePositionUntilTheListIsLoaded() {
        VoiceAgent agent = new VoiceAgent();
        agent.setPhIds("11,22,33");
        agent.setPlayPosition(1);
        assertEquals("22", agent.getPlayPhId());

        PlayListItem loaded = new PlayListItem();
        loaded.phId = 40;
        ArrayList<MediaInfo> list = new ArrayList<>();
        list.add(loaded);
        agent.setPlayList(list);
        agent.setPlayPosition(0);
        assertEquals("40", agent.getPlayPhId());
    }
}
