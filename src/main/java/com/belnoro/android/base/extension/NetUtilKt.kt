/*
 * Extensions that start a Retrofit Call asynchronously and send its outcome to an AjCallback.
 * submit expects the response body to be a Result<R> and lets BaseCallback unwrap it. submit2
 * hands the raw body straight to the callback. Both catch errors thrown by enqueue itself and
 * report them through NetUtil.callLocalError. Both return the same Call, so the caller can cancel
 * it later.
 */
package com.belnoro.android.base.extension

import com.belnoro.android.base.video.utils.L
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.base.BaseCallback
import com.belnoro.android.support.http.bean.Result
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 自动执行
 */
fun <T, R> Call<T>.submit(
    callback: AjCallback<R>? = null,
    isEmptyData: Boolean = false
): Call<T> {
    try {
        // BaseCallback wraps the caller's callback, and every response and failure is forwarded to
        // it.
        val cb = BaseCallback(callback, isEmptyData)
        this.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // The service's calls answer Result<R>, which BaseCallback unwraps.
                @Suppress("UNCHECKED_CAST")
                cb.onResponse(call as Call<Result<R>>, response as Response<Result<R>>)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                @Suppress("UNCHECKED_CAST")
                cb.onFailure(call as Call<Result<R>>, t)
            }
        })
    } catch (e: Exception) {
        // Retrofit's enqueue throws when a Call has already been executed, so submitting the same
        // Call twice ends up here instead of crashing.
        NetUtil.callLocalError(callback, e)
    }

    // The URL is logged after the enqueue attempt, whether or not that attempt threw.
    L.d("NetUtil:submit:${request().url()}")

    return this
}

fun <T> Call<T>.submit2(callback: AjCallback<T>? = null): Call<T> {
    try {
        this.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Retrofit gives a null body for responses that are not successful, so the
                // callback can get null here.
                callback?.onResponse(response.body())
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // The cause's message goes in as the error code and the throwable's own message as
                // the text; either one may be null.
                callback?.onError(t.cause?.message, t.message)
            }
        })
    } catch (e: Exception) {
        NetUtil.callLocalError(callback, e)
    }

    return this
}
