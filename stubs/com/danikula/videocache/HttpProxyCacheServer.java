/*
 * Stand-in for the AndroidVideoCache SDK's HttpProxyCacheServer, written from the app's callers.
 * PASS-THROUGH: no local proxy is started and nothing is cached. getProxyUrl returns the original
 * URL unchanged, so players fetch straight from the source; cache listeners are kept but never
 * called, since no cache file is ever written.
 */
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.headers.HeaderInjector;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class HttpProxyCacheServer {

    private final Map<String, Set<CacheListener>> listeners = new ConcurrentHashMap<>();

    private HttpProxyCacheServer(Builder builder) {
    }

    /** No proxying: the original URL is returned as is. */
    public String getProxyUrl(String url) {
        return url;
    }

    /** Nothing to stop: always true. */
    public boolean isAlive() {
        return true;
    }

    public void registerCacheListener(CacheListener listener, String url) {
        if (listener == null || url == null) return;
        Set<CacheListener> set = listeners.get(url);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            listeners.put(url, set);
        }
        set.add(listener);
    }

    public void unregisterCacheListener(CacheListener listener, String url) {
        if (listener == null || url == null) return;
        Set<CacheListener> set = listeners.get(url);
        if (set != null) set.remove(listener);
    }

    public void unregisterCacheListener(CacheListener listener) {
        if (listener == null) return;
        for (Set<CacheListener> set : listeners.values()) {
            set.remove(listener);
        }
    }

    public static final class Builder {
        private final Context context;
        private HeaderInjector headerInjector;

        public Builder(Context context) {
            this.context = context;
        }

        /** Kept for the call's sake; with no proxy there are no proxied requests to add headers to. */
        public Builder headerInjector(HeaderInjector headerInjector) {
            this.headerInjector = headerInjector;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
