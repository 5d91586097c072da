/*
 * Stand-in for the QuickTracking analytics SDK's ResultCode, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * OK is the "code" of a successful JSON answer.
 */
package com.quick.qt.analytics.pro;

public enum ResultCode {
    OK(0);

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
