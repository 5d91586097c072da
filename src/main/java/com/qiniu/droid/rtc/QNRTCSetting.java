package com.qiniu.droid.rtc;

/**
 * Settings of the RTC engine, given to QNRTC.init.
 */
public class QNRTCSetting {
    private QNLogLevel logLevel = QNLogLevel.INFO;

    public QNLogLevel getLogLevel() {
        return logLevel;
    }

    public QNRTCSetting setLogLevel(QNLogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }
}
