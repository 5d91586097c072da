/*
 * Runs FrameTween on a MotionController whose IMotionHandler is a Recorder, advancing the paused
 * main looper so that frames are processed. The cases cover a full run to the target, a second
 * tween on the same controller that replaces the first mid-run, and a cancel before any frame.
 */
package com.belnoro.android.base.framework.tween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnoro.android.base.framework.tween.easing.Linear;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FrameTweenTest {

    /**
     * Separate lists keep the ordered lifecycle events apart from the many progress values, so the
     * order checks do not depend on how many frames ran.
     */
    private static class Recorder implements IMotionHandler {
        final List<String> events = new ArrayList<>();
        final List<Float> progress = new ArrayList<>();

        @Override
        public void onTargetChange(MotionController motion, float targetChange) {
            events.add("target " + targetChange);
        }

        @Override
        public void onMotionStart(MotionController motion) {
            events.add("start");
        }

        @Override
        public void onMotionProgress(MotionController motion, float now, float velocity) {
            progress.add(now);
        }

        @Override
        public void onMotionComplete(MotionController motion) {
            events.add("complete");
        }

        @Override
        public void onMotionCancel(MotionController motion) {
            events.add("cancel");
        }
    }

    @Test
    public void tweenRunsFromCurrentPositionToTargetAndCompletes() {
        Recorder recorder = new Recorder();
        // The controller starts at -1. The tween targets 0 with a 0.5 duration, and 700 ms of
        // looper time is allowed for it to complete.
        MotionController motion = new MotionController(-1, recorder);
        FrameTween.to(motion, motion, MotionController.buildTweenProperties(0, 0.5f, new Linear.EaseOut()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        assertEquals(0f, motion.getPosition(), 0f);
        assertEquals(0f, motion.getTarget(), 0f);
        // The target change is reported first, then start, and complete comes last.
        assertEquals("target 0.0", recorder.events.get(0));
        assertEquals("start", recorder.events.get(1));
        assertEquals("complete", recorder.events.get(recorder.events.size() - 1));
        // values climb from the start towards the end
        assertTrue(recorder.progress.size() > 2);
        for (int i = 1; i < recorder.progress.size(); i++) {
            assertTrue(recorder.progress.get(i) >= recorder.progress.get(i - 1));
        }
        // The first frame is still below 0, so progress starts near -1 rather than at the target.
        assertTrue(recorder.progress.get(0) < 0f);
    }

    @Test
    public void newTweenForSameKeyCancelsTheRunningOne() {
        // The holder lets the anonymous Recorder reach the controller, which is created after it.
        final MotionController[] holder = new MotionController[1];
        Recorder recorder = new Recorder() {
            @Override
            public void onMotionProgress(MotionController motion, float now, float velocity) {
                super.onMotionProgress(motion, now, velocity);
                // half way to 1, turn back to -1
                if (now >= 0.5f && motion.getTarget() == 1f) {
                    FrameTween.to(holder[0], holder[0], MotionController.buildTweenProperties(-1, 0.2f, new Linear.EaseOut()));
                }
            }
        };
        MotionController motion = new MotionController(0, recorder);
        holder[0] = motion;
        // Target 1 with duration 1. Halfway, the handler starts a tween to -1 with duration 0.2,
        // and because the same key, motion, is passed both times, the new tween replaces this one.
        FrameTween.to(motion, motion, MotionController.buildTweenProperties(1, 1f, new Linear.EaseOut()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        assertTrue(recorder.events.contains("cancel"));
        assertEquals(-1f, motion.getPosition(), 0f);
        // only the second tween completes, and the values never pass 1
        assertEquals(1, recorder.events.stream().filter("complete"::equals).count());
        assertTrue(recorder.progress.stream().allMatch(v -> v < 1f));
    }

    @Test
    public void cancelStopsTheTween() {
        Recorder recorder = new Recorder();
        MotionController motion = new MotionController(0, recorder);
        FrameTween.to(motion, motion, MotionController.buildTweenProperties(1, 1f, new Linear.EaseOut()));
        // Cancelled before the looper runs, so no frame is produced, the position stays 0 and
        // cancel is the last event.
        FrameTween.cancel(motion);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertEquals(0f, motion.getPosition(), 0f);
        assertTrue(recorder.progress.isEmpty());
        assertEquals("cancel", recorder.events.get(recorder.events.size() - 1));
    }
}
