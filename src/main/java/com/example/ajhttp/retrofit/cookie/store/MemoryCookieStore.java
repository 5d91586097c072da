package com.example.ajhttp.retrofit.cookie.store;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {
    private List<Cookie> mCookies;
    private HttpUrl mUrl;
    private String mLoginUrl;
    private String mRegisterUrl;

    public MemoryCookieStore(String loginUrl,String registerUrl) {
        mCookies = new ArrayList<>();
        mLoginUrl = loginUrl;
        mRegisterUrl = registerUrl;
    }

    @Override
    public void add(HttpUrl uri, List<Cookie> cookies) {
        if(TextUtils.equals(uri.toString(),mLoginUrl) || TextUtils.equals(uri.toString(),mRegisterUrl)){
            mCookies.clear();
            mCookies.addAll(cookies);
            mUrl = uri;
        }
    }

    @Override
    public List<Cookie> get(HttpUrl uri) {
        if(TextUtils.equals(uri.toString(),mLoginUrl) || TextUtils.equals(uri.toString(),mRegisterUrl)){//每次进行登录操作都清除cookies
            removeAll();
        }
        List<Cookie> cookies = mCookies;
        if(mUrl!=null && TextUtils.equals(uri.host(),mUrl.host())==false){//请求域名与保存cookie时的域名不同
            //此处让新生成的cookie中domain设置成当前发起的请求uri的host
            List<Cookie> newCookies = new ArrayList<>();
            for(Cookie cookie:mCookies){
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
