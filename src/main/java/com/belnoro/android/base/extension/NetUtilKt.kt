package com.belnoro.android.base.extension

import com.belnoro.android.base.video.utils.L
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.base.BaseCallback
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
    // Errors thrown while enqueueing are passed to the callback as a local error instead of being
    // thrown to the caller.
    try {
        val cb = BaseCallback(callback, isEmptyData)
        this.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                cb.onResponse(call, response)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                cb.onFailure(call, t)
            }
        })
    } catch (e: Exception) {
        NetUtil.callLocalError(callback, e)
    }

    // The URL is logged even when enqueue failed.
    L.d("NetUtil:submit:${request().url()}")

    return this
}

fun <T> Call<T>.submit2(callback: AjCallback<T>? = null): Call<T> {
    try {
        this.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // The raw body is handed over without checking the status code, so a failed HTTP
                // response arrives as a null body.
                callback?.onResponse(response.body())
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // The code comes from the cause's message, which is null when the throwable has no
                // cause.
                callback?.onError(t.cause?.message, t.message)
            }
        })
    } catch (e: Exception) {
        NetUtil.callLocalError(callback, e)
    }

    return this
}
