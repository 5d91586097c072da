/*
 * Maps elapsed time to a value along a straight line. All three nested classes use the same
 * formula, so in, out and in-out give identical results.
 */
package com.belnoro.android.base.framework.tween.easing;

import com.belnoro.android.base.framework.tween.IEase;

/**
 * <p>
 * 文件名称：Linear.java
 * <p>
 * 文件描述：时间补间
 * <p>
 */
public class Linear {
    /**
     * 缓入
     */
    static public class EaseIn implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            // finalValue acts as the total change: currentTime 0 gives initValue and currentTime
            // == duration gives initValue + finalValue. For example, t=5, d=10, init 100, change
            // 50 gives 125.
            return finalValue * currentTime / duration + initValue;
        }
    }

    /**
     * 缓出
     */
    static public class EaseOut implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            return finalValue *  currentTime / duration + initValue;
        }
    }

    /**
     * 缓入缓出
     */
    static public class EaseInOut implements IEase {
        @Override
        public float ease(float currentTime, float initValue, float finalValue, float duration, float... params) {
            return finalValue *  currentTime / duration + initValue;
        }
    }
}
