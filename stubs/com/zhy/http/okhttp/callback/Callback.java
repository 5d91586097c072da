/*
 * Stand-in for okhttputils' Callback, written from the app's callers. The app overrides all five
 * methods; OkHttpUtils calls onBefore, onResponse or onError, then onAfter on the main thread, and
 * parseNetworkResponse on okhttp's worker thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
