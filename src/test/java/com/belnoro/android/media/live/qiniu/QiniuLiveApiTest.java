package com.belnoro.android.media.live.qiniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnoro.android.media.live.LiveCallback;
import com.belnoro.android.media.live.LiveContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * Without the native RTC engine, a join must fail through the callbacks rather than crash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QiniuLiveApiTest {

    @Test
    public void joinWithoutEngineReportsLeftAndARetriableError() {
        QiniuLiveApi api = new QiniuLiveApi(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        List<Integer> errorCodes = new ArrayList<>();
        api.setLiveCallback(new LiveCallback() {
            @Override public void onConnecting(LiveContext live) { events.add("connecting"); }
            @Override public void onConnected(LiveContext live) { events.add("connected"); }
            @Override public void onError(LiveContext live) { events.add("error"); errorCodes.add(live.errorCode); }
            @Override public void onIdle(LiveContext live) { events.add("idle"); }
            @Override public void onMuted(LiveContext live) { events.add("muted"); }
            @Override public void onJoined(LiveContext live) { events.add("joined"); }
            @Override public void onLeaved(LiveContext live) { events.add("leaved"); }
            @Override public void onReConnected(LiveContext live) { events.add("reconnected"); }
            @Override public void onReJoined(LiveContext live) { events.add("rejoined"); }
            @Override public void onPublished(LiveContext live) { events.add("published"); }
            @Override public void onStatistic(LiveContext live, String info) { }
        });

        LiveContext context = new LiveContext("42");
        context.token = "room-token";
        api.join(context);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(api.isIdle());
        assertEquals("leaved", events.get(0));
        assertEquals("error", events.get(1));
        // Any disconnect error other than the token codes maps to 1, the code that is retried.
        assertEquals(Integer.valueOf(1), errorCodes.get(0));
        assertTrue(!events.contains("joined") && !events.contains("published"));
    }
}
