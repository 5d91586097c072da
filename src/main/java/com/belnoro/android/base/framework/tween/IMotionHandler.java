package com.belnoro.android.base.framework.tween;

/**
 * Receives what happens to a MotionController: a new target, the start of a tween, every new
 * position (with its velocity in units per second), and the end or cancellation of the tween.
 */
public interface IMotionHandler {
    void onTargetChange(MotionController motion, float targetChange);

    void onMotionStart(MotionController motion);

    void onMotionProgress(MotionController motion, float progress, float velocity);

    void onMotionComplete(MotionController motion);

    void onMotionCancel(MotionController motion);
}
