/*
 * Stand-in for the QuickTracking analytics SDK's ViewTypeFilter, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * No view type is exempt from the exposure checks.
 */
package com.quick.qt.analytics.autotrack;

public final class ViewTypeFilter {
    private ViewTypeFilter() {
    }

    public static boolean isExempt(Class<?> viewClass) {
        return false;
    }
}
