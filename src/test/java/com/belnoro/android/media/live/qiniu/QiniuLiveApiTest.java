/*
 * Exercises the live api on Robolectric's main looper. Each test builds an api whose LiveCallback
 * appends event names to events, drives join, mute, leave or audio mixing, and then idles the
 * looper so posted callbacks run. Only after that are the events compared in order. JUnit creates
 * a fresh test instance for each test method, so events starts empty every time.
 */
package com.belnoro.android.media.live.qiniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnoro.android.media.live.AudioMixingListener;
import com.belnoro.android.media.live.LiveCallback;
import com.belnoro.android.media.live.LiveContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * A host's join goes through the RTC stand-in to the states the live presenter waits for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QiniuLiveApiTest {

    /**
     * Filled in callback order, so the checks cover both which states fired and their sequence.
     */
    private final List<String> events = new ArrayList<>();

    private QiniuLiveApi newApi() {
        QiniuLiveApi api = new QiniuLiveApi(RuntimeEnvironment.getApplication());
        // onStatistic adds nothing, so statistics reports never appear in the compared lists.
        api.setLiveCallback(new LiveCallback() {
            @Override public void onConnecting(LiveContext live) { events.add("connecting"); }
            @Override public void onConnected(LiveContext live) { events.add("connected"); }
            @Override public void onError(LiveContext live) { events.add("error"); }
            @Override public void onIdle(LiveContext live) { events.add("idle"); }
            @Override public void onMuted(LiveContext live) { events.add("muted"); }
            @Override public void onJoined(LiveContext live) { events.add("joined"); }
            @Override public void onLeaved(LiveContext live) { events.add("leaved"); }
            @Override public void onReConnected(LiveContext live) { events.add("reconnected"); }
            @Override public void onReJoined(LiveContext live) { events.add("rejoined"); }
            @Override public void onPublished(LiveContext live) { events.add("published"); }
            @Override public void onStatistic(LiveContext live, String info) { }
        });
        return api;
    }

    @Test
    public void hostJoinConnectsAndPublishesWithNoTimeoutRetry() {
        QiniuLiveApi api = newApi();
        LiveContext context = new LiveContext("42");
        context.token = "room-token";
        // isMaster true makes this a host join, the case that also reaches published.
        context.isMaster = true;
        context.streamId = "stream-42";
        api.join(context);
        // idle runs every task due now without moving the clock, so the join's posted callbacks
        // are delivered.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("connecting", "joined", "connected", "published"), events);
        assertFalse(api.isIdle());

        // The 30 s connect timeout was cancelled by the connection: no error, no rejoin.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        // After 31 s, past the 30 s timeout, the count must still be 4, so nothing fired in the
        // meantime.
        assertEquals(4, events.size());

        api.leave();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.isIdle());
        // leave adds idle as the fifth event, at index 4.
        assertEquals("idle", events.get(4));
    }

    @Test
    public void muteNeedsAJoinedRoom() {
        QiniuLiveApi api = newApi();
        // Muting before any join reports error and nothing else.
        api.mute(true);
        assertEquals(Arrays.asList("error"), events);

        events.clear();
        LiveContext context = new LiveContext("7");
        context.token = "room-token";
        // A join without isMaster; after it, mute takes effect and reports no error.
        api.join(context);
        shadowOf(Looper.getMainLooper()).idle();
        api.mute(true);
        assertTrue(api.isMute());
        assertFalse(events.contains("error"));
    }

    @Test
    public void aSongStoppedBeforeItsEndIsReportedStoppedNotCompleted() {
        QiniuLiveApi api = newApi();
        LiveContext context = new LiveContext("8");
        context.token = "room-token";
        api.join(context);
        List<String> mixing = new ArrayList<>();
        AudioMixingListener listener = new AudioMixingListener() {
            @Override public void onPreparing(String id) { mixing.add("preparing"); }
            @Override public void onPlaying(String id, long current, long duration) { }
            @Override public void onPaused(String id) { mixing.add("paused"); }
            @Override public void onStopped(String id) { mixing.add("stopped " + id); }
            @Override public void onResumed(String id) { mixing.add("resumed"); }
            @Override public void onCompletion(String id) { mixing.add("completed"); }
            @Override public void onError(String id, int code) { mixing.add("error"); }
        };
        api.setAudioMixingListener(listener);

        // The song is started without idling after join, so the join's callbacks are still queued
        // when mixing begins.
        api.startAudioMixing("/sdcard/song.mp3");
        api.pauseAudioMixing();
        api.stopAudioMixing();
        shadowOf(Looper.getMainLooper()).idle();

        // Start, pause and stop run back to back; the listener then sees resumed for the start,
        // then paused, then stopped with the path as id, and neither preparing nor completed.
        assertEquals(Arrays.asList("resumed", "paused", "stopped /sdcard/song.mp3"), mixing);
    }
}
