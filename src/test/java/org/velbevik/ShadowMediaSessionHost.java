package org.velbevik;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The system's side of the app's media sessions (registered in robolectric.properties), as a car
 * host or the phone's media controls see them: the callback the app sets, its metadata and
 * playback state, and the session events it sends. A host drives the app through the callback.
 */
@Implements(MediaSession.class)
public class ShadowMediaSessionHost extends ShadowMediaSession {
    private static final Map<String, ShadowMediaSessionHost> BY_TAG = new ConcurrentHashMap<>();
    public MediaSession.Callback callback;
    public MediaMetadata metadata;
    public PlaybackState state;
    private final List<String> eventNames = new ArrayList<>();
    private final List<Bundle> events = new ArrayList<>();

    @Implementation
    @Override
    protected void __constructor__(Context context, String tag) {
        super.__constructor__(context, tag);
        BY_TAG.put(tag, this);
    }

    /** The session the app made under this tag, or null. */
    public static ShadowMediaSessionHost byTag(String tag) {
        return BY_TAG.get(tag);
    }

    @Resetter
    public static void reset() {
        BY_TAG.clear();
        ShadowMediaSession.reset();
    }

    @Implementation
    protected void setCallback(MediaSession.Callback cb) {
        callback = cb;
    }

    @Implementation
    protected synchronized void sendSessionEvent(String event, Bundle extras) {
        eventNames.add(event);
        events.add(extras);
    }

    @Implementation
    protected void setMetadata(MediaMetadata data) {
        metadata = data;
    }

    @Implementation
    protected void setPlaybackState(PlaybackState playbackState) {
        state = playbackState;
    }

    /** The last event of that name the app sent, or null. */
    public synchronized Bundle event(String name) {
        int i = eventNames.lastIndexOf(name);
        return i < 0 ? null : events.get(i);
    }

    public synchronized void clearEvents() {
        eventNames.clear();
        events.clear();
    }
}
