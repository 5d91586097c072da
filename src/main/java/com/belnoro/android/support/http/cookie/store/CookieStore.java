/*
 * Contract for a cookie store: save cookies from a URL, read cookies for a URL, remove one or all.
 */
package com.belnoro.android.support.http.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void add(HttpUrl uri, List<Cookie> cookies);

    List<Cookie> get(HttpUrl uri);

    boolean removeAll();

    List<Cookie> getCookies();

    boolean remove(HttpUrl uri, Cookie cookie);
}
