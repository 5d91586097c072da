package com.belnoro.android.base.utils;

import android.os.SystemClock;

/**
 * Throttles progress callbacks: {@link #isProgressIntervalEnough(int)} answers true at most once
 * per interval.
 */
public class ProgressIntervalUtil {

    private long lastTime = -1;

    /**
     * True the first time and then whenever at least intervalSecond seconds have passed since the
     * last true; each true starts a new interval.
     */
    public boolean isProgressIntervalEnough(int intervalSecond) {
        long now = SystemClock.elapsedRealtime();
        if (lastTime < 0 || now - lastTime >= intervalSecond * 1000L) {
            lastTime = now;
            return true;
        }
        return false;
    }
}
