package com.belnoro.android.base.framework.tween;

/**
 * 缓动函数 (Penner 形式)：按经过的时间给出当前值。
 */
public interface IEase {

    /**
     * @param currentTime 已经过的时间
     * @param initValue   起始值
     * @param finalValue  变化量 (终值 - 起始值)
     * @param duration    总时长
     * @param params      个别缓动函数的额外参数
     * @return 当前值
     */
    float ease(float currentTime, float initValue, float finalValue, float duration, float... params);
}
