/*
 * Holds the app id used to configure a network speed test.
 */
package com.qiniu.droid.rtc;

/**
 * 网速检测配置
 */
public class SpeedTestConfig {
    public String appId;
}
