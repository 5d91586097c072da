/*
 * Calls each authorization endpoint the same way: build the channel map, create the service for a
 * fixed host key, and enqueue with BaseCallback. The returned Call lets ThirdAuthHelper cancel a
 * superseded request. Exceptions thrown while building or enqueuing are passed to callLocalError
 * instead of escaping.
 */
package com.belnoro.android.base.thirdauth

import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.base.BaseCallback
import com.belnoro.android.support.http.base.BaseServiceImpl
import com.belnoro.android.support.http.bean.Result
import retrofit2.Call

class ThirdAuthServiceImpl : BaseServiceImpl() {

    fun token(channel: String?, callback: AjCallback<ThirdAuthTokenModel>): Call<*>? {
        var call: Call<Result<ThirdAuthTokenModel>>? = null
        try {
            val params: MutableMap<String, String> = HashMap()
            // A null channel is sent as an empty string rather than being left out.
            params["channel"] = channel ?: ""
            call = AjRetrofit.getInstance()
                .get("a.belnoro.com")
                .create(ThirdAuthService::class.java)
                .token(params)
            // BaseCallback adapts the Result response for the AjCallback given by the caller.
            call.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        // Null if creating the call threw; if only enqueue threw, the unstarted call is still
        // returned.
        return call
    }

    fun authFields(channel: String?, callback: AjCallback<ThirdAuthFieldsModel>): Call<*>? {
        var call: Call<Result<ThirdAuthFieldsModel>>? = null
        try {
            val params: MutableMap<String, String> = HashMap()
            params["channel"] = channel ?: ""
            call = AjRetrofit.getInstance()
                .get("a.belnoro.com")
                .create(ThirdAuthService::class.java)
                .authFields(params)
            call.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    fun auth(channel: String?, callback: AjCallback<ThirdAuthTokenModel>): Call<*>? {
        var call: Call<Result<ThirdAuthTokenModel>>? = null
        try {
            val params: MutableMap<String, String> = HashMap()
            params["channel"] = channel ?: ""
            call = AjRetrofit.getInstance()
                .get("a.belnoro.com")
                .create(ThirdAuthService::class.java)
                .auth(params)
            call.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * Sends no parameters, unlike the other methods.
     */
    fun authList(callback: AjCallback<ArrayList<PersonalAuthManageModel>>): Call<*>? {
        var call: Call<Result<ArrayList<PersonalAuthManageModel>>>? = null
        try {
            call = AjRetrofit.getInstance()
                .get("a.belnoro.com")
                .create(ThirdAuthService::class.java)
                .authList()
            call.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    fun cancelAuth(channel: String?, callback: AjCallback<Any>): Call<*>? {
        var call: Call<Result<Any>>? = null
        try {
            val params: MutableMap<String, String> = HashMap()
            params["channel"] = channel ?: ""
            call = AjRetrofit.getInstance()
                .get("a.belnoro.com")
                .create(ThirdAuthService::class.java)
                .cancelAuth(params)
            // Only cancelAuth passes true as BaseCallback's second argument; the other methods use
            // the one-argument form.
            call.enqueue(BaseCallback(callback, true))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }
}
