/*
 * Retrofit endpoints for favoriting a topic or user and setting a topic's top flag; each returns
 * an unexecuted Call wrapping a Result.
 */
package com.belnoro.android.feature.content.common.model

import com.belnoro.android.support.http.bean.Result
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The leading slash on the top-flag path makes Retrofit resolve it from the host root; the other
 * paths resolve under the base URL's path.
 */
interface CommonService {
    /**
     * 收藏话题
     *
     * @param params 参数
     * @return Call
     */
    @FormUrlEncoded
    @POST("favorite.php")
    fun favoriteTopic(@FieldMap params: Map<String, String>): Call<Result<Any>>

    /**
     * 收藏作者
     *
     * @return Call
     */
    @GET("v28/present_fav.php")
    fun favoriteUser(@Query("userId") userId: String, @Query("isFav") isFav: Int): Call<Result<String>>

    /**
     * 设置话题置顶状态
     *
     * @param topicId 话题id
     * @return Call
     */
    @GET("/setBrandTopicTop.php")
    fun setBrandTopicTop(@Query("t") topicId: Long, @Query("top") top: Int): Call<Result<String>>
}
