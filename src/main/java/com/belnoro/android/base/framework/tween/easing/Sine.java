/*
 * Sine-based easing curves that map time to initValue plus a portion of the change held in
 * finalValue. Each variant scales time onto a quarter or half wave so that the ends land exactly
 * on the start and the full change.
 */
package com.belnoro.android.base.framework.tween.easing;

import com.belnoro.android.base.framework.tween.IEase;

/**
 * <p>
 * 文件名称：Sine.java
 * <p>
 * 文件描述：正弦波
 * <p>
 */
public class Sine {
    /**
     * A quarter turn in radians, used so that t/d from 0 to 1 spans cos and sin from 0 to π/2.
     */
    private final static float _HALF_PI = (float) (Math.PI / 2);

    /**
     * 缓入
     */
    static public class EaseIn implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            // At t=0, cos is 1 and the two finalValue terms cancel. At t=d, cos is 0, so the
            // result is initValue + finalValue.
            return (float) (-finalValue * Math.cos(currentTime / duration * _HALF_PI) + finalValue + initValue);
        }
    }

    /**
     * 缓出
     */
    static public class EaseOut implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            // sin rises quickly, then flattens, reaching 1 at t=d.
            return (float) (finalValue * Math.sin(currentTime / duration * _HALF_PI) + initValue);
        }
    }

    /**
     * 缓入缓出
     */
    static public class EaseInOut implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            // cos(πt/d)−1 runs from 0 to −2, so scaling by −finalValue/2 yields 0 to finalValue
            // and finishes at the midpoint of the change halfway through.
            return (float) (-finalValue / 2f * (Math.cos(Math.PI * currentTime / duration) - 1) + initValue);
        }
    }
}
