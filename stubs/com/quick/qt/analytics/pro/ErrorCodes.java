/*
 * Stand-in for the QuickTracking analytics SDK's ErrorCodes, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 */
package com.quick.qt.analytics.pro;

public enum ErrorCodes {
    EmptyResponse("empty response"),
    NetworkUnavailable("network unavailable");

    private final String message;

    ErrorCodes(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
