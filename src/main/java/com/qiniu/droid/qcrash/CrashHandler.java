/*
 * Installs a process-wide handler for uncaught Java exceptions that turns the failing thread and
 * throwable into a report and sends it, then passes the crash on to the handler that was in place
 * before init.
 */
package com.qiniu.droid.qcrash;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final CrashHandler INSTANCE = new CrashHandler();
    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        NativeCrashHandler.getInstance().disable();
        try {
            // Builder to build report
            new ReportBuilder(context)
                .setThread(thread)
                .setException(throwable)
                .send();
        } catch (Throwable ignore) {
            // If building or sending the report throws, the crash still reaches the previous
            // handler, so its usual handling is not lost.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
            return;
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    public void init(Context context) {
        this.context = context;
        // The earlier default handler is kept so that each uncaught exception is forwarded to it
        // after reporting.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
