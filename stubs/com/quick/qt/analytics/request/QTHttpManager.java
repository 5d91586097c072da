/*
 * Stand-in for the QuickTracking analytics SDK's QTHttpManager, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * Runs the tree's QTRequestHelper requests one at a time on a background daemon thread.
 */
package com.quick.qt.analytics.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class QTHttpManager {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "qt-http");
        t.setDaemon(true);
        return t;
    });

    private QTHttpManager() {
    }

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
