/*
 * An OkHttp cookie jar that saves and loads cookies through a required CookieStore, serialising
 * those calls on the jar.
 */
package com.belnoro.android.support.http.cookie;

import com.belnoro.android.support.http.cookie.store.CookieStore;
import com.belnoro.android.support.http.cookie.store.HasCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp's cookie jar, kept in a {@link CookieStore}.
 */
public class CookieJarImpl implements CookieJar, HasCookieStore {
    private final CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        if (cookieStore == null) {
            throw new IllegalArgumentException("cookieStore can not be null.");
        }
        this.cookieStore = cookieStore;
    }

    /**
     * Synchronised on this jar, so through it a save and a load never touch the store at once.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }

    /**
     * Not synchronised, so code using the store directly bypasses this jar's lock.
     */
    @Override
    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
