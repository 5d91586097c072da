/*
 * Lets an object hand out its CookieStore to callers.
 */
package com.belnoro.android.support.http.cookie.store;

public interface HasCookieStore {
    public CookieStore getCookieStore();
}
