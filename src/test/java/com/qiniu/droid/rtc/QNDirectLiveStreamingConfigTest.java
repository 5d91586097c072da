/*
 * Checks how QNDirectLiveStreamingConfig builds its JSON from a stream id, a publish URL and an
 * optional audio track. The URL gains an internal flag joined to any existing query, and audioOnly
 * and the tracks array follow whether a track was set.
 */
package com.qiniu.droid.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QNDirectLiveStreamingConfigTest {

    /**
     * The proxy answers getTrackID with the given id and any other call with null. A track then
     * exists without a real audio engine.
     */
    private static QNLocalAudioTrack audioTrack(String trackId) {
        return (QNLocalAudioTrack) Proxy.newProxyInstance(QNLocalAudioTrack.class.getClassLoader(),
                new Class<?>[]{QNLocalAudioTrack.class},
                (proxy, method, args) -> "getTrackID".equals(method.getName()) ? trackId : null);
    }

    @Test
    public void audioOnlyStreamJoinsTheInternalFlagToAnExistingQuery() throws Exception {
        QNDirectLiveStreamingConfig config = new QNDirectLiveStreamingConfig();
        config.setStreamID("s1");
        config.setUrl("rtmp://host/app/s1?sign=abc");
        config.setAudioTrack(audioTrack("a1"));

        JSONObject json = config.toJsonObject();

        assertEquals("s1", json.getString("id"));
        // The URL already carries "?sign=abc", so the flag is expected after "&". In the second
        // test, a URL without a query is expected to get "?".
        assertEquals("rtmp://host/app/s1?sign=abc&internal=true", json.getString("publishUrl"));
        assertTrue(json.getBoolean("audioOnly"));
        JSONArray tracks = json.getJSONArray("tracks");
        assertEquals(1, tracks.length());
        assertEquals("a1", tracks.getJSONObject(0).getString("trackid"));
    }

    @Test
    public void withoutTracksTheTracksKeyIsLeftOut() throws Exception {
        QNDirectLiveStreamingConfig config = new QNDirectLiveStreamingConfig();
        config.setUrl("rtmp://host/app/s2");
        // The field is written directly, and the flag in the URL is expected to carry its value as
        // "internal=false".
        config.mInternalForward = false;

        JSONObject json = config.toJsonObject();

        assertEquals("rtmp://host/app/s2?internal=false", json.getString("publishUrl"));
        assertFalse(json.getBoolean("audioOnly"));
        // With no track set, the key is expected to be absent, not an empty array.
        assertFalse(json.has("tracks"));
    }
}
