/*
 * Stand-in for okhttputils' request builders, written from the app's callers: url, params and
 * headers, then build() gives the RequestCall that sends through okhttp3.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {
    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B url(String url) {
        this.url = url;
        return self();
    }

    /** Null is allowed and means no parameters. */
    public B params(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
        return self();
    }

    public B headers(Map<String, String> headers) {
        if (headers != null) this.headers.putAll(headers);
        return self();
    }

    public abstract RequestCall build();
}
