/*
 * Stand-in for the QuickTracking analytics SDK's FragmentTracker, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * Fragment lifecycle probes are accepted and dropped.
 */
package com.quick.qt.analytics.autotrack;

import android.os.Bundle;
import android.view.View;

public final class FragmentTracker {
    private FragmentTracker() {
    }

    /** fragment: any Fragment (AndroidX or support). */
    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackFragmentPause(Object fragment) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void onFragmentViewCreated(Object fragment, View view, Bundle savedInstanceState) {
    }
}
