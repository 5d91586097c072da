/*
 * Stand-in for the OPPO push SDK's ThreadUtils, written from the app's callers: runs tasks on one
 * background daemon thread.
 */
package com.heytap.mcssdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mcssdk-worker");
        t.setDaemon(true);
        return t;
    });

    private ThreadUtils() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
