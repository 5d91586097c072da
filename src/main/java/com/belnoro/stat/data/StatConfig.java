/*
 * Holds the process-wide Context that every other statistics class reads through
 * getInstance().getContext(). createInstance must be called first; until then getInstance returns
 * null.
 */
package com.belnoro.stat.data;

import android.content.Context;

import com.belnoro.stat.agent.R;

import java.lang.ref.WeakReference;

public class StatConfig {

    private static StatConfig instance = null;
    /**
     * Only a weak reference is held, so getContext and getStatRoot return null once the Context
     * has been collected.
     */
    private WeakReference<Context> wr = null;

    public static StatConfig getInstance() {
        return instance;
    }

    /**
     * Only the first call stores its Context. Later calls return the existing instance and ignore
     * their argument.
     */
    public static StatConfig createInstance(Context context) {
        if (instance == null) {
            instance = new StatConfig(context);
        }
        return instance;
    }

    private StatConfig(Context context) {
        this.wr = new WeakReference<>(context);
    }

    public Context getContext() {
        return this.wr.get();
    }

    /**
     * Reads the upload endpoint from a string resource. StatSender uses it directly as the POST
     * URL.
     */
    public String getStatRoot() {
        Context c = this.wr.get();
        return c == null ? null : c.getString(R.string.stat_root);
    }

}
