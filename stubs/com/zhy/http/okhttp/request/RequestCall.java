/*
 * Stand-in for okhttputils' RequestCall, written from the app's callers. execute(callback) builds
 * an okhttp3 Request (GET: params in the query; POST: form body), enqueues it on the shared
 * OkHttpClient, and reports to the callback as okhttputils did: onBefore, then onResponse with
 * what parseNetworkResponse returned for a 2xx answer, or onError (network failure, cancel,
 * non-2xx code, or a parse exception), then onAfter, all on the main thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lacks the library's connTimeOut, readTimeOut, writeTimeOut, cancel and synchronous execute().
 */
public class RequestCall {
    private final String method;
    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public RequestCall(String method, String url, Map<String, String> params, Map<String, String> headers) {
        this.method = method;
        this.url = url;
        this.params = new LinkedHashMap<>(params);
        this.headers = new LinkedHashMap<>(headers);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Request request;
        try {
            request = buildRequest();
        } catch (final IllegalArgumentException e) {
            if (callback != null) {
                utils.runOnMain(() -> {
                    callback.onError(null, e);
                    callback.onAfter();
                });
            }
            return;
        }
        if (callback != null) {
            utils.runOnMain(() -> callback.onBefore(request));
        }
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(utils, callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        deliverError(utils, callback, c, new IOException("Canceled!"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(utils, callback, c, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    if (callback == null) return;
                    final Object result = callback.parseNetworkResponse(response);
                    utils.runOnMain(() -> {
                        callback.onResponse(result);
                        callback.onAfter();
                    });
                } catch (Exception e) {
                    deliverError(utils, callback, c, e);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    private static void deliverError(OkHttpUtils utils, final Callback<?> callback, final Call call, final Exception e) {
        if (callback == null) return;
        utils.runOnMain(() -> {
            callback.onError(call, e);
            callback.onAfter();
        });
    }

    private Request buildRequest() {
        if (url == null) throw new IllegalArgumentException("url can not be null.");
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (h.getKey() != null && h.getValue() != null) builder.addHeader(h.getKey(), h.getValue());
        }
        if ("POST".equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (p.getKey() != null && p.getValue() != null) form.add(p.getKey(), p.getValue());
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) throw new IllegalArgumentException("unexpected url: " + url);
            HttpUrl.Builder urlBuilder = parsed.newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (p.getKey() != null && p.getValue() != null) urlBuilder.addQueryParameter(p.getKey(), p.getValue());
            }
            builder.url(urlBuilder.build()).get();
        }
        return builder.build();
    }
}
