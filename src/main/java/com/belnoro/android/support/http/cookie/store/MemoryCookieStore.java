/*
 * Keeps a single in-memory cookie list that only responses from the configured login or register
 * URLs may replace, and hands that list to every request. add swaps in the new cookies and records
 * the URL they came from. get clears the list first when the request itself targets a login URL,
 * then returns a copy. When the request host differs from the recorded one, that copy is rebuilt
 * with the request host as domain, so one set of cookies is sent to any host.
 */
package com.belnoro.android.support.http.cookie.store;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {
    private List<Cookie> mCookies;
    /**
     * Host the current cookies were received from; null until the first accepted add, and
     * removeAll does not reset it.
     */
    private HttpUrl mUrl;
    /**
     * The login and register URLs: a login there replaces the stored cookies.
     */
    private final Set<String> mLoginUrls = new HashSet<>();

    public MemoryCookieStore(String loginUrl,String registerUrl) {
        mCookies = new ArrayList<>();
        mLoginUrls.add(loginUrl);
        mLoginUrls.add(registerUrl);
    }

    /**
     * @param loginUrls each login/register URL mapped to the URL the current router sends it to;
     *                  both count. Null gives a store that never takes cookies.
     */
    public MemoryCookieStore(Map<String, String> loginUrls) {
        mCookies = new ArrayList<>();
        if (loginUrls != null) {
            mLoginUrls.addAll(loginUrls.keySet());
            mLoginUrls.addAll(loginUrls.values());
        }
    }

    /**
     * Exact match on the URL's full string form, so the same path with a query string added does
     * not count as a login URL.
     */
    private boolean isLoginUrl(HttpUrl uri) {
        return mLoginUrls.contains(uri.toString());
    }

    @Override
    public void add(HttpUrl uri, List<Cookie> cookies) {
        if(isLoginUrl(uri)){
            mCookies.clear();
            mCookies.addAll(cookies);
            mUrl = uri;
        }
    }

    @Override
    public List<Cookie> get(HttpUrl uri) {
        if(isLoginUrl(uri)){//每次进行登录操作都清除cookies
            removeAll();
        }
        // A copy, so changes to the returned list leave the store untouched; getCookies instead
        // returns the stored list itself.
        List<Cookie> cookies = new ArrayList<>(mCookies);
        if(mUrl!=null && TextUtils.equals(uri.host(),mUrl.host())==false){//请求域名与保存cookie时的域名不同
            //此处让新生成的cookie中domain设置成当前发起的请求uri的host
            List<Cookie> newCookies = new ArrayList<>();
            for(Cookie cookie:cookies){
                newCookies.add(new Cookie.Builder()
                        .name(cookie.name())
                        .path(cookie.path())
                        .domain(uri.host())
                        .value(cookie.value())
                        .expiresAt(cookie.expiresAt())
                        .build());
            }
            cookies = newCookies;
        }
        return cookies;
    }

    @Override
    public boolean removeAll() {
        mCookies.clear();
        return true;
    }

    @Override
    public List<Cookie> getCookies() {
        return mCookies;
    }

    @Override
    public boolean remove(HttpUrl uri, Cookie cookie) {
        if (cookie != null)
            return mCookies.remove(cookie);
        return false;
    }
}
