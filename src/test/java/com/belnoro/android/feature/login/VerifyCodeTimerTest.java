/*
 * Checks the shared countdown for verification codes: one runs at a time, keyed by code type,
 * reporting each second's remaining count to a single callback and clearing its running state at
 * zero. The tests advance Robolectric's paused main-looper clock instead of waiting, and reset the
 * singleton afterwards.
 */
package com.belnoro.android.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnoro.android.base.user.VerifyCodeType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The app's own Application is not built yet; the timer needs only the main looper.
@Config(application = android.app.Application.class)
public class VerifyCodeTimerTest {

    @After
    public void tearDown() {
        // The timer is one shared instance, so a countdown or callback left running by one test
        // would tick into the next.
        VerifyCodeTimer.INSTANCE.stop();
        VerifyCodeTimer.INSTANCE.setCallback(null);
    }

    @Test
    public void oneCountdownPerTypeThatEndsAtZeroAndCanStartAgain() {
        List<Long> ticks = new ArrayList<>();
        VerifyCodeTimer.INSTANCE.setCallback(remaining -> {
            ticks.add(remaining);
            // The callback is a Kotlin function that returns Unit, so the Java lambda has to
            // return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });

        assertTrue(VerifyCodeTimer.INSTANCE.start(VerifyCodeType.bind, 3));
        // A second tap while it runs does not restart it.
        assertFalse(VerifyCodeTimer.INSTANCE.start(VerifyCodeType.bind, 3));
        assertTrue(VerifyCodeTimer.INSTANCE.isStart(VerifyCodeType.bind));
        // Another kind of code is not counting down.
        assertFalse(VerifyCodeTimer.INSTANCE.isStart(VerifyCodeType.login));

        // Four seconds of looper time pass the three-second countdown's end, so both its first
        // tick, 3, and its last tick, 0, have been delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(Long.valueOf(3), ticks.get(0));
        assertEquals(Long.valueOf(0), ticks.get(ticks.size() - 1));
        assertFalse(VerifyCodeTimer.INSTANCE.isStart(VerifyCodeType.bind));
        assertTrue(VerifyCodeTimer.INSTANCE.start(VerifyCodeType.bind, 3));
    }

    @Test
    public void aCountdownOfAnotherTypeOutlivesTheOneItReplaced() {
        List<Long> ticks = new ArrayList<>();
        VerifyCodeTimer.INSTANCE.setCallback(remaining -> {
            ticks.add(remaining);
            return kotlin.Unit.INSTANCE;
        });

        assertTrue(VerifyCodeTimer.INSTANCE.start(VerifyCodeType.bind, 3));
        assertTrue(VerifyCodeTimer.INSTANCE.start(VerifyCodeType.login, 10));
        // Past the end the replaced countdown would have had.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertTrue(VerifyCodeTimer.INSTANCE.isStart(VerifyCodeType.login));
        assertFalse(ticks.contains(0L));
        // The login countdown reports 10 at its start and one less each second, so after four
        // seconds its last tick is 6. The missing 0 shows the bind countdown, which would have
        // ended at three seconds, was stopped.
        assertEquals(Long.valueOf(6), ticks.get(ticks.size() - 1));
    }

    @Test
    public void switchingTypeStopsTheRunningCountdown() {
        VerifyCodeTimer.INSTANCE.start(VerifyCodeType.bind, 60);
        VerifyCodeTimer.INSTANCE.tryStop(VerifyCodeType.changePassword);
        assertFalse(VerifyCodeTimer.INSTANCE.getTimerStarted());
        assertFalse(VerifyCodeTimer.INSTANCE.isStart(VerifyCodeType.bind));
    }
}
