/*
 * Stand-in for the QuickTracking analytics SDK's ShareLogFormatter, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * Shortens a response for the log.
 */
package com.quick.qt.analytics.autotrack;

public final class ShareLogFormatter {
    private static final int MAX = 1024;

    private ShareLogFormatter() {
    }

    public static String format(String text) {
        if (text == null || text.length() <= MAX) return text;
        return text.substring(0, MAX) + "...(" + text.length() + " chars)";
    }
}
