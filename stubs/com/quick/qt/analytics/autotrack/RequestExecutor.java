/*
 * Stand-in for the QuickTracking analytics SDK's RequestExecutor, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * Runs request tasks one at a time on a background daemon thread.
 */
package com.quick.qt.analytics.autotrack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestExecutor {
    private static final RequestExecutor INSTANCE = new RequestExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "qt-request");
        t.setDaemon(true);
        return t;
    });

    private RequestExecutor() {
    }

    public static RequestExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
