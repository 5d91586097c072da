/*
 * Quartic easing curves that map time to initValue plus a fraction of the change held in
 * finalValue. The in-out variant splits the duration into two halves, each reaching half the
 * change.
 */
package com.belnoro.android.base.framework.tween.easing;

import com.belnoro.android.base.framework.tween.IEase;

/**
 * <p>
 * 文件名称：Quart.java
 * <p>
 * 文件描述：四次函数逼近
 * <p>
 */
public class Quart {
    /**
     * 缓入
     */
    static public class EaseIn implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            // The value is (t/d)⁴ scaled by the change, so it starts very slowly and reaches
            // initValue + finalValue at t=d.
            return finalValue * (currentTime /= duration) * currentTime * currentTime * currentTime + initValue;
        }
    }

    /**
     * 缓出
     */
    static public class EaseOut implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            // The shift maps time to −1..0. At t=0, (−1)⁴−1=0 gives initValue; at t=d, 0−1 gives
            // −finalValue·(−1), the full change.
            return -finalValue * ((currentTime = currentTime / duration - 1) * currentTime * currentTime * currentTime - 1) + initValue;
        }
    }

    /**
     * 缓入缓出
     */
    static public class EaseInOut implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            // Progress counts half-durations. The first half reaches finalValue/2 when it reaches
            // 1.
            if ((currentTime /= duration / 2f) < 1) return finalValue / 2f * currentTime * currentTime * currentTime * currentTime + initValue;

            // Subtracting 2 maps the second half to −1..0. At t=d this gives −finalValue/2·(0−2) =
            // finalValue.
            return -finalValue / 2f * ((currentTime -= 2) * currentTime * currentTime * currentTime - 2) + initValue;
        }
    }
}
