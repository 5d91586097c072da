/*
 * Per-snapshot app state: seconds since start time, foreground flag, active screen, memory use and
 * low-memory flag.
 */
package com.belnoro.android.base.collector.app;

import android.content.Context;
import android.os.SystemClock;

import java.io.Serializable;

/** app状态数据
 */
public class AppState implements Serializable {

    private Long d;
    private Boolean ifg;
    private String as;
    private Long mu;
    private Boolean lm;


    /**
     * Set when the class is initialized, which a call to init triggers.
     */
    private static final Long startTime = SystemClock.elapsedRealtime();

    public static void init() {

    }

    public final void update(Context context) {
        d = getDuration();
        ifg = AppUtil.isInForeground(context);
        as = AppUtil.getActiveScreen(context);
        mu = AppUtil.getMemoryUsage();
        lm = AppUtil.isLowMemory(context);
    }

    private static Long getDuration() {
        // Whole seconds, truncated; for example, 125400 ms elapsed gives 125.
        return (SystemClock.elapsedRealtime() - startTime) / 1000;
    }
}
