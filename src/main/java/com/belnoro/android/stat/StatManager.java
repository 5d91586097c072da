/*
 * Process-wide holder for the stat module. `init` stores the context weakly and creates the
 * storage and the sender. Other code then reads them through the getters, and
 * `addStorageInterceptor` swaps the storage for a wrapped one. Until `init` runs, `getStorage` and
 * `getSender` return null, and `getContext` or `getStatRoot` throw because `wr` is still null.
 */
package com.belnoro.android.stat;

import android.content.Context;

import com.belnoro.android.stat.api.R;
import com.belnoro.android.stat.data.IStorage;
import com.belnoro.android.stat.data.StatSender;
import com.belnoro.android.stat.data.StatStorage;
import com.belnoro.android.stat.util.Interceptor;
import com.belnoro.android.stat.util.InterceptorHandler;

import java.lang.ref.WeakReference;

public enum StatManager {

    INSTANCE;

    public static StatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Weak, so this holder does not keep the context alive; once the context is collected,
     * `getContext` returns null and `getStatRoot` returns null.
     */
    private WeakReference<Context> wr;

    private StatSender sender;

    private IStorage storage;

    public void init(Context context) {
        this.wr = new WeakReference<>(context);
        storage = new StatStorage();
        sender = new StatSender();
    }

    public Context getContext() {
        return wr.get();
    }

    public String getStatRoot() {
        Context context = wr.get();
        if (context == null) {
            return null;
        }
        return context.getString(R.string.stat_root);
    }

    public IStorage getStorage() {
        return storage;
    }

    public StatSender getSender() {
        return sender;
    }

    /**
     * Each call wraps whatever storage the previous call produced, so interceptors stack up in
     * call order.
     */
    public void addStorageInterceptor(Interceptor interceptor) {
        storage = InterceptorHandler.bind(storage, interceptor);
    }

}
