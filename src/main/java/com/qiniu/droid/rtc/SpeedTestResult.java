/*
 * Outcome of a speed test: a success flag and an error message.
 */
package com.qiniu.droid.rtc;

/**
 * 网速测试结果
 */
public class SpeedTestResult {
    public boolean success;
    public String errMessage;
}
