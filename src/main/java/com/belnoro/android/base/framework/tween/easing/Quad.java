/*
 * Quadratic easing curves in which finalValue is the change added to initValue over duration.
 * Ease-in speeds up, ease-out slows down, and in-out does each over one half of the duration.
 * EaseOut also has a static inverseEase that works only on its own arguments.
 */
package com.belnoro.android.base.framework.tween.easing;

import com.belnoro.android.base.framework.tween.IEase;

/**
 * <p>
 * 文件名称：Quad.java
 * <p>
 * 文件描述：二次函数逼近
 * <p>
 */
public class Quad {
    /**
     * 缓入
     */
    static public class EaseIn implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            // currentTime is reused as the fraction t/d, so the result is initValue +
            // finalValue·(t/d)².
            return finalValue * (currentTime /= duration) * currentTime + initValue;
        }
    }

    /**
     * 缓出
     */
    static public class EaseOut implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            // −x·(x−2) rises from 0 at x=0 to 1 at x=1, so the curve ends on initValue +
            // finalValue.
            return -finalValue * (currentTime /= duration) * (currentTime - 2) + initValue;
        }

        public static float inverseEase(float currentTime, float initValue, float finalValue) {
            // The ratio b_t feeds the divisor b_t·(b_t−2). That divisor is zero when currentTime
            // is 0 or equals 2·finalValue, which gives an infinite or NaN float.
            float b_t = currentTime / finalValue;
            return initValue / (b_t * (b_t - 2));
        }
    }

    /**
     * 缓入缓出
     */
    static public class EaseInOut implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            // Time is measured in half-durations (0 to 2). Below 1, the first half climbs
            // quadratically to finalValue/2.
            if ((currentTime /= duration / 2f) < 1) return finalValue / 2f * currentTime * currentTime + initValue;

            // The pre-decrement moves the second half to 0..1. At the midpoint this gives
            // −finalValue/2·(−1), which matches the end of the first branch.
            return -finalValue / 2f * ((--currentTime) * (currentTime - 2) - 1) + initValue;
        }
    }

}
