/*
 * Declares the Retrofit endpoints for the mine section. The two POST calls send the caller's map
 * as the request body and return topic or paid-resource lists. The two GET calls send query maps
 * and return a MineAttentionBean. NewMineServiceImpl builds each call and submits it.
 */
package com.belnoro.android.feature.mine.newMine.model

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.feature.mine.newMine.model.bean.MineAttentionBean
import com.belnoro.android.support.http.bean.Result

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface NewMineService {
    @POST("/index.php?r=my/post")
    fun getMyTopicList(@Body params: Map<String, String>): Call<Result<ArrayList<BrandTopic>>>

    @POST("/index.php?r=user/order/list")
    fun getMyPaidList(@Body params: Map<String, String>): Call<Result<ArrayList<PaidResourceDetail>>>

    /**
     * Unlike the POST paths, these lack a leading slash, so Retrofit resolves them against the
     * base URL's path rather than the host root.
     */
    @GET("v33/ListMyFav.php")
    fun listMyFav(@QueryMap param: Map<String, String>): Call<Result<MineAttentionBean>>

    @GET("v33/getUserFollow.php")
    fun getUserFollow(@QueryMap param: Map<String, String>): Call<Result<MineAttentionBean>>
}
