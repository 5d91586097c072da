/*
 * Wraps each PaidResourceService endpoint in a method that builds the call, enqueues it with a
 * BaseCallback around the caller's AjCallback, and hands the call back. Every method gets its
 * Retrofit instance by the same host key from AjRetrofit. Any exception thrown while creating or
 * enqueuing is passed to callLocalError and is not rethrown.
 */
package com.belnoro.android.base.paid

import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.base.paid.bean.PaidResourceItem
import com.belnoro.android.base.paid.bean.PaidResourcePayInfo
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.base.BaseCallback
import com.belnoro.android.support.http.base.BaseServiceImpl
import com.belnoro.android.support.http.bean.Result

import java.util.ArrayList

import retrofit2.Call

class PaidResourceServiceImpl : BaseServiceImpl() {


    /**
     * 获取付费资源详情
     */
    fun getPaidResourceDetail(
        param: Map<String, String?>?,
        callback: AjCallback<PaidResourceDetail?>?
    ): Call<Result<PaidResourceDetail?>>? {
        // Stays null if building the call throws, so the caller then receives null.
        var call: Call<Result<PaidResourceDetail?>>? = null
        try {
            call = AjRetrofit.getInstance().get("a.radio.example")
                .create(PaidResourceService::class.java).getPaidResourceDetail(param)
            // Enqueue runs the request asynchronously, and BaseCallback delivers the outcome to
            // callback.
            call.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            // Reports the local failure through the same callback that would receive network
            // results.
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * Returns Call<*> rather than the typed call but otherwise follows the same build, enqueue and
     * error path as the detail request.
     */
    fun getPaidResourceList(
        param: Map<String, String?>?,
        callback: AjCallback<ArrayList<PaidResourceItem>>?
    ): Call<*>? {

        var call: Call<Result<ArrayList<PaidResourceItem>>>? = null
        try {
            call = AjRetrofit.getInstance().get("a.radio.example")
                .create(PaidResourceService::class.java).getPaidResourceList(param)
            call.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 查询支付结果
     */
    fun checkPaidResult(param: Map<String, String?>?, callback: AjCallback<String?>?): Call<*>? {
        var call: Call<Result<String?>?>? = null
        try {
            call = AjRetrofit.getInstance().get("a.radio.example")
                .create(PaidResourceService::class.java).checkPaidResult(param)
            // The payment check result arrives as a plain string in the Result payload.
            call.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 获取付费资源订单
     */
    fun getPaidResourceOrder(
        param: Map<String, String?>?,
        callback: AjCallback<PaidResourcePayInfo?>?
    ): Call<Result<PaidResourcePayInfo?>?>? {
        var call: Call<Result<PaidResourcePayInfo?>?>? = null
        try {
            call = AjRetrofit.getInstance().get("a.radio.example")
                .create(PaidResourceService::class.java).getPaidResourceOrder(param)
            // Order creation uses the same flow, so a failed build returns null after
            // callLocalError runs.
            call.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }
}
