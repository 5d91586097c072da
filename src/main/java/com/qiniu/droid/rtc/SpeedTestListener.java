/*
 * Callback that receives the outcome of a network speed test.
 */
package com.qiniu.droid.rtc;

/**
 * 网速测试回调
 */

public interface SpeedTestListener {
    void onSpeedTestResult(SpeedTestResult result);
}
