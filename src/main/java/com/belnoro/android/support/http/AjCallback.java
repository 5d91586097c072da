package com.belnoro.android.support.http;

import com.belnoro.android.support.http.bean.Result;

import java.util.HashMap;

/**
 * 封装网络返回统一回调
 * <p>
 * Each overload forwards to the simpler one, so subclasses may override whichever form they need:
 * onResponse(Result) -> onResponse(data, meta) -> onResponse(data), and
 * onError(Result) -> onError(code, meta, message) -> onError(code, message).
 */
public abstract class AjCallback<T> {
    /**
     * Another callback this one wraps: each whole result, error and cached value reaches it too,
     * after this one's own handling. Null when nothing is wrapped.
     */
    private final AjCallback<T> wrapped;

    public AjCallback() {
        this(null);
    }

    public AjCallback(AjCallback<T> wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Data served from a local cache before the request answers; may be null when nothing is
     * cached. Forwards to the wrapped callback.
     */
    public void onCached(T cached) {
        if (wrapped != null) {
            wrapped.onCached(cached);
        }
    }

    public void onResponse(T response) {

    }

    /**
     * The meta overload forwards to onResponse(T), so subclasses may override either.
     */
    public void onResponse(T response, HashMap<String, Object> meta) {
        onResponse(response);
    }

    /**
     * The whole server result; forwards its data and meta. A null result forwards nothing.
     */
    public void onResponse(Result<T> result) {
        if (result != null) {
            onResponse(result.getData(), result.getMeta());
        }
        if (wrapped != null) {
            wrapped.onResponse(result);
        }
    }

    public void onError(String code, String error) {

    }

    public void onError(String code, Object meta, String error) {
        onError(code, error);
    }

    /**
     * The whole error result; forwards its code, meta and message. A null result forwards nothing.
     */
    public void onError(Result<T> result) {
        if (result != null) {
            onError(result.getCode(), result.getMeta(), result.getMessage());
        }
        if (wrapped != null) {
            wrapped.onError(result);
        }
    }
}
