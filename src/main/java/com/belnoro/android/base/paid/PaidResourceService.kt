/*
 * Declares the Retrofit endpoints for paid resources: detail, item list, payment check and order
 * creation. Each method posts the given nullable string map as the request body and returns an
 * unexecuted Call whose body is a Result. PaidResourceServiceImpl builds these calls from a shared
 * Retrofit instance and enqueues them, so nothing here sends a request by itself.
 */
package com.belnoro.android.base.paid

import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.base.paid.bean.PaidResourceItem
import com.belnoro.android.base.paid.bean.PaidResourcePayInfo
import com.belnoro.android.support.http.bean.Result

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PaidResourceService {
    //获取付费资源详情
    @POST("index.php?r=charge/charge-good/good-detail")
    fun getPaidResourceDetail(@Body param: Map<String, String?>?): Call<Result<PaidResourceDetail?>>

    //获取付费资源列表
    @POST("index.php?r=charge/charge-good/good-items")
    fun getPaidResourceList(@Body param: Map<String, String?>?): Call<Result<ArrayList<PaidResourceItem>>>

    //查询支付是否成功
    @POST("index.php?r=user/order/check-order-payment")
    fun checkPaidResult(@Body param: Map<String, String?>?): Call<Result<String?>?>

    //获取付费资源订单
    @POST("index.php?r=payment/payment/create-order")
    fun getPaidResourceOrder(@Body param: Map<String, String?>?): Call<Result<PaidResourcePayInfo?>?>
}
