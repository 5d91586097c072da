/*
 * Builds Retrofit service proxies for a domain and reports local failures to AjCallback. create
 * reuses the Retrofit that AjRetrofit gives for the domain and timeout. createOrigin builds a new
 * Retrofit on every call, with a client that carries the token.
 */
package com.belnoro.android.base.extension

import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.converter.MGsonConverterFactory
import com.belnoro.android.support.http.converter.NoBodyConvertFactory
import retrofit2.Retrofit

object NetUtil {
    fun <T> create(service: Class<T>, domain: String = "api.example", timeout: Int = 10000): T {
        return AjRetrofit.getInstance().get(domain, timeout.toLong()).create(service)
    }

    fun <T> createOrigin(service: Class<T>, token: String?, domain: String = "api.example", timeout: Int = 10000): T {
        // Retrofit asks converter factories in the order they are added, so NoBodyConvertFactory
        // gets the first chance before the Gson converter.
        return Retrofit.Builder()
            .baseUrl(AjRetrofit.getInstance().getHttpSchema() + domain)
            .addConverterFactory(NoBodyConvertFactory.create())
            .addConverterFactory(MGsonConverterFactory.create())
            .client(AjRetrofit.getInstance().client(timeout.toLong(), token))
            .build()
            .create(service)
    }

    fun callLocalError(callback: AjCallback<*>?, exception: java.lang.Exception?) {
        // Reports code "-1" with the exception's message, or a fixed text when there is no
        // exception; a message that is null is passed on as null.
        callback?.onError("-1", if (exception != null) exception.message else "无内容")
    }
}
