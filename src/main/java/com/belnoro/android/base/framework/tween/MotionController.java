package com.belnoro.android.base.framework.tween;

import android.os.SystemClock;

/**
 * One animated value (a position) that FrameTween moves towards a target, or that is set directly
 * (e.g. by a finger); every change is reported to its IMotionHandler.
 */
public class MotionController implements FrameTween.ITweenHandler {

    private final IMotionHandler handler;
    private float position;
    private float target;
    private long lastUpdateTime = 0L;

    public MotionController(float position, IMotionHandler handler) {
        this.position = position;
        this.target = position;
        this.handler = handler;
    }

    /** Properties for FrameTween.to: tween to end in duration seconds along ease. */
    public static FrameTween.TweenProperties buildTweenProperties(float end, float duration, IEase ease) {
        return new FrameTween.TweenProperties(end, duration, ease);
    }

    public float getPosition() {
        return position;
    }

    public float getTarget() {
        return target;
    }

    /**
     * Moves to position now and reports it, with the velocity since the previous change (0 for
     * the first one).
     */
    public void setPosition(float position) {
        long now = SystemClock.uptimeMillis();
        float velocity = lastUpdateTime == 0L || now == lastUpdateTime
                ? 0f : (position - this.position) * 1000f / (now - lastUpdateTime);
        lastUpdateTime = now;
        this.position = position;
        if (handler != null) {
            handler.onMotionProgress(this, position, velocity);
        }
    }

    /** Puts position and target at position without reporting anything, e.g. before a restart. */
    public void resetPosition(float position) {
        this.position = position;
        this.target = position;
        lastUpdateTime = 0L;
    }

    @Override
    public float getTweenStart() {
        return position;
    }

    @Override
    public void onTweenStart(float end) {
        target = end;
        lastUpdateTime = 0L;
        if (handler != null) {
            handler.onTargetChange(this, end);
            handler.onMotionStart(this);
        }
    }

    @Override
    public void onTweenUpdate(float value, float velocity) {
        position = value;
        lastUpdateTime = SystemClock.uptimeMillis();
        if (handler != null) {
            handler.onMotionProgress(this, value, velocity);
        }
    }

    @Override
    public void onTweenComplete() {
        if (handler != null) {
            handler.onMotionComplete(this);
        }
    }

    @Override
    public void onTweenCancel() {
        if (handler != null) {
            handler.onMotionCancel(this);
        }
    }
}
