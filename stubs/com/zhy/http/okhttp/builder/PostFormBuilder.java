/*
 * Stand-in for okhttputils' PostFormBuilder, written from the app's callers: a POST whose params
 * are sent as a form body.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall("POST", url, params, headers);
    }
}
