package com.qiniu.droid.rtc;

/**
 * Level of the RTC SDK's log, from everything to nothing.
 */
public enum QNLogLevel {
    VERBOSE,
    INFO,
    WARNING,
    ERROR,
    NONE
}
