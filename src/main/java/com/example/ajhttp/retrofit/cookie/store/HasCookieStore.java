package com.example.ajhttp.retrofit.cookie.store;

public interface HasCookieStore {
    public CookieStore getCookieStore();
}
