// Stand-in for the xUtils 2 library (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.http;

/** A running request, which can be cancelled (its callback is then not called). */
public class HttpHandler<T> {
    private volatile boolean cancelled;
    private volatile Thread worker;

    public HttpHandler() {
    }

    public void cancel() {
        cancelled = true;
        Thread t = worker;
        if (t != null) {
            t.interrupt();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** The thread doing the work, interrupted by cancel. */
    public void setWorker(Thread worker) {
        this.worker = worker;
    }
}
