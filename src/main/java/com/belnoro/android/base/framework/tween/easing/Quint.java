/*
 * Quintic easing curves in which finalValue is the change applied to initValue across duration.
 * EaseOut adds a static inverseEase that undoes its own ease when the start value is zero.
 */
package com.belnoro.android.base.framework.tween.easing;

import com.belnoro.android.base.framework.tween.IEase;

/**
 * <p>
 * 文件名称：Quint.java
 * <p>
 * 文件描述：五次函数逼近
 * <p>
 */
final public class Quint {
    /**
     * 缓入
     */
    static public class EaseIn implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            // This is (t/d)⁵ times the change plus initValue, so most of the motion happens near
            // the end.
            return finalValue * (currentTime /= duration) * currentTime * currentTime * currentTime * currentTime + initValue;
        }
    }

    /**
     * 缓出
     */
    static public class EaseOut implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            // With x = t/d − 1 in −1..0, x⁵+1 goes from 0 to 1, so the value decelerates into
            // initValue + finalValue.
            return finalValue * ((currentTime = currentTime / duration - 1) * currentTime * currentTime * currentTime * currentTime + 1) + initValue;
        }

        public static float inverseEase(float currentTime, float initValue, float finalValue) {
            // The arguments are read as (time, eased value, duration): value / ((t/d−1)⁵+1)
            // recovers the change when the start was 0. For example, t=5, d=10 gives 0.96875, and
            // a value of 96.875 yields 100. At time 0 the divisor is 0.
            float b_t = currentTime / finalValue - 1;
            return initValue / (b_t * b_t * b_t * b_t * b_t + 1);
        }
    }

    /**
     * 缓入缓出
     */
    static public class EaseInOut implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            // Time is in half-durations. Values below 1 cover the first half, which ends at
            // finalValue/2.
            if ((currentTime /= duration / 2f) < 1)
                return finalValue / 2f * currentTime * currentTime * currentTime * currentTime * currentTime + initValue;

            // Subtracting 2 puts the second half in −1..0, and adding 2 lifts the result so t=d
            // lands on initValue + finalValue.
            return finalValue / 2f * ((currentTime -= 2) * currentTime * currentTime * currentTime * currentTime + 2) + initValue;
        }
    }
}
