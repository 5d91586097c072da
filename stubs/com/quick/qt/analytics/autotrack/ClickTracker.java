/*
 * Stand-in for the QuickTracking analytics SDK's ClickTracker, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * Click, dialog, tab, list and menu probes are accepted and dropped: nothing is recorded or sent.
 */
package com.quick.qt.analytics.autotrack;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

public final class ClickTracker {
    private ClickTracker() {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }

    /** listener: the tab-selected listener; tab: the selected tab (any TabLayout's Tab). */
    public static void trackTabLayoutSelected(Object listener, Object tab) {
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
    }

    /** host: the Activity or Fragment whose menu item was chosen. */
    public static void trackMenuItem(Object host, MenuItem item) {
    }
}
