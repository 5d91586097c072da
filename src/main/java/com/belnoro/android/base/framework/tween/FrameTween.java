package com.belnoro.android.base.framework.tween;

import android.view.Choreographer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Frame-driven tweens on the main thread: each display frame (Choreographer) every running tween
 * computes its value from its ease and elapsed time and hands it to its handler. One tween per
 * key: starting a new one for a key cancels the old one. Call from the main thread.
 */
public final class FrameTween {

    /** How tween frames are timed: SYNC follows the display's frames. */
    public enum SyncType {
        SYNC
    }

    private static final float SYNC_FPS = 60f;

    /** What a tween drives: it gives the start value and receives start, values and the end. */
    public interface ITweenHandler {
        float getTweenStart();

        void onTweenStart(float end);

        void onTweenUpdate(float value, float velocity);

        void onTweenComplete();

        void onTweenCancel();
    }

    /** Where a tween goes (end), how long it takes (duration, seconds) and how (ease). */
    public static class TweenProperties {
        final float end;
        final float duration;
        final IEase ease;

        public TweenProperties(float end, float duration, IEase ease) {
            this.end = end;
            this.duration = duration;
            this.ease = ease;
        }
    }

    private static final class Tween {
        final ITweenHandler handler;
        final TweenProperties properties;
        final float start;
        long startNanos = -1L;
        long lastNanos;
        float lastValue;

        Tween(ITweenHandler handler, TweenProperties properties) {
            this.handler = handler;
            this.properties = properties;
            this.start = handler.getTweenStart();
            this.lastValue = start;
        }
    }

    private static final Map<Object, Tween> TWEENS = new HashMap<>();
    private static boolean frameScheduled = false;

    private static final Choreographer.FrameCallback FRAME_CALLBACK = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            frameScheduled = false;
            onFrame(frameTimeNanos);
        }
    };

    private FrameTween() {
    }

    /** Frames per second of a sync type; the display's 60 for SYNC. */
    public static float getFPS(SyncType type) {
        return SYNC_FPS;
    }

    /** Tweens handler from its current value to properties.end; replaces any tween of key. */
    public static void to(Object key, ITweenHandler handler, TweenProperties properties) {
        cancel(key);
        Tween tween = new Tween(handler, properties);
        TWEENS.put(key, tween);
        handler.onTweenStart(properties.end);
        scheduleFrame();
    }

    /** Stops the tween of key, if one runs, and tells its handler. */
    public static void cancel(Object key) {
        Tween tween = TWEENS.remove(key);
        if (tween != null) {
            tween.handler.onTweenCancel();
        }
    }

    private static void scheduleFrame() {
        if (!frameScheduled && !TWEENS.isEmpty()) {
            frameScheduled = true;
            Choreographer.getInstance().postFrameCallback(FRAME_CALLBACK);
        }
    }

    private static void onFrame(long frameTimeNanos) {
        for (Map.Entry<Object, Tween> entry : new ArrayList<>(TWEENS.entrySet())) {
            Tween tween = entry.getValue();
            // a handler may have cancelled or replaced this tween during this frame
            if (TWEENS.get(entry.getKey()) != tween) {
                continue;
            }
            if (tween.startNanos < 0) {
                tween.startNanos = frameTimeNanos;
                tween.lastNanos = frameTimeNanos;
            }
            float elapsed = (frameTimeNanos - tween.startNanos) / 1e9f;
            TweenProperties p = tween.properties;
            boolean done = elapsed >= p.duration;
            float value = done ? p.end : p.ease.ease(elapsed, tween.start, p.end - tween.start, p.duration);
            float dt = (frameTimeNanos - tween.lastNanos) / 1e9f;
            float velocity = dt > 0 ? (value - tween.lastValue) / dt : 0f;
            tween.lastValue = value;
            tween.lastNanos = frameTimeNanos;
            if (done) {
                TWEENS.remove(entry.getKey());
            }
            tween.handler.onTweenUpdate(value, velocity);
            if (done) {
                tween.handler.onTweenComplete();
            }
        }
        scheduleFrame();
    }
}
