package com.example.ajhttp.retrofit;

import java.util.HashMap;

/**
 * 封装网络返回统一回调
 */
public abstract class AjCallback<T> {
    public void onResponse(T response) {

    }

    /**
     * The meta overload forwards to onResponse(T), so subclasses may override either.
     */
    public void onResponse(T response, HashMap<String, Object> meta) {
        onResponse(response);
    }

    public void onError(String code, String error) {

    }

    public void onError(String code, Object meta, String error) {
        onError(code, error);
    }
}
