/*
 * Retrofit declarations for three hot-radio endpoints: two GET requests that send their parameters
 * as query-string entries, and one POST that sends its map as the request body. Each returns a
 * nullable Call wrapping a Result, which HotRadioServiceImpl enqueues rather than running here.
 */
package com.belnoro.android.base.mediaagent.model

import com.belnoro.android.base.bean.HotRadioFlowBean
import com.belnoro.android.base.bean.HotRadioHead
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.support.http.bean.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface HotRadioService {


    /**
     * 直播间头部
     */
    @GET("v1/getHotRadioHead.php")
    fun getHotRadioHead(@QueryMap params: MutableMap<String, String>): Call<Result<HotRadioHead?>?>?


    /**
     * 获取电台播单列表
     */
    @GET("v1/getHotRadioMediaList.php")
    fun getHotRadioMediaList(@QueryMap params: MutableMap<String, String>): Call<Result<ArrayList<Topic>?>?>?

    /**
     * 直播间流播单
     */
    @POST("index.php?r=hot-radio/stream-media")
    fun getHotRadioStreamMediaList(@Body params: Map<String, String>): Call<Result<ArrayList<HotRadioFlowBean>?>?>?
}
