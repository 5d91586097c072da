/*
 * Stand-in for okhttputils' GetBuilder, written from the app's callers: a GET whose params go
 * into the query string.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall("GET", url, params, headers);
    }
}
