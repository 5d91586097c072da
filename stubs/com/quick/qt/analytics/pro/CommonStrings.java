/*
 * Stand-in for the QuickTracking analytics SDK's CommonStrings, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 */
package com.quick.qt.analytics.pro;

public final class CommonStrings {
    public static final String CONTEXT_NULL_MSG = "context must not be null";

    private CommonStrings() {
    }
}
