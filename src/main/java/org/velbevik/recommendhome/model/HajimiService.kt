/*
 * Declares Retrofit endpoints for schedules and subscriptions, danmu, rankings, topic lists,
 * likes, favorites, activities and watch counts. Each method only builds a Call that wraps the
 * server's Result envelope, and nothing is sent until the caller executes or enqueues it. @Body
 * maps go through the Retrofit instance's converter, and @QueryMap maps become query parameters
 * even on POST.
 */
package org.velbevik.recommendhome.model

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.support.http.bean.Result
import org.velbevik.recommendhome.model.bean.HajimiActivityBean
import org.velbevik.recommendhome.model.bean.HajimiHotSpeakBean
import org.velbevik.recommendhome.model.bean.HajimiLiveBean
import org.velbevik.recommendhome.model.bean.LiveDanmuContainerBean
import org.velbevik.search.model.bean.RankBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface HajimiService {
    //获取bocai列表
    @POST("homepage/bocai_schedule.php")
    fun getHajimiPreview(@Body param: Map<String, String>): Call<Result<ArrayList<HajimiTabPreviewBean>>>

    /**
     * Unlike getHajimiPreview, these parameters travel in the query string, not the body.
     */
    @POST("homepage/hot_plaza.php")
    fun getHotPlaza(@QueryMap param: Map<String, String>): Call<Result<ArrayList<HajimiHotSpeakBean>>>

    /**
     * A leading slash resolves the path against the host root and drops any path of the base URL.
     * Paths without one, such as homepage/hot_plaza.php, are appended to the base URL's path.
     */
    @POST("/homepage/bocai_dammu.php")
    fun getDanmu(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Result<ArrayList<LiveDanmuContainerBean>>>

    @POST("/index.php?r=rank/star-user")
    fun getHajimiUserRank(@Body param: Map<String, String>): Call<Result<RankBean<RankBean.UserRankBean>>>

    @POST("/index.php?r=rank/star-presenter")
    fun getHajimiPresenterRank(@Body param: Map<String, String>): Call<Result<RankBean<RankBean.PresenterRankBean>>>

    @POST("/index.php?r=bocai-schedule/sub-add")
    fun addHajimiPreviewAction(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Result<Any>>

    @POST("/index.php?r=bocai-schedule/sub-del")
    fun deleteHajimiPreviewAction(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Result<Any>>

    @POST("homepage/bocai_fav.php")
    fun getBocaiFav(@QueryMap param: Map<String, String>): Call<Result<ArrayList<HajimiLiveBean>>>

    @POST("homepage/brand_fav_topic_list.php")
    fun getMyFavoriteTopics(@Body param: Map<String, String>): Call<Result<ArrayList<BrandTopic>>>

    /**
     * The topic id is sent as query parameter t and the like flag as l.
     */
    @POST("like_topic.php")
    fun likeTopic(@Query(value = "t") topicId: Long, @Query(value = "l") like: Int): Call<Result<String>>//点赞、取消点赞接口

    @POST("/homepage/brand_active_list.php")
    fun getActivity(@Body param: Map<String, String>): Call<Result<ArrayList<HajimiActivityBean>>>

    @FormUrlEncoded
    @POST("favorite.php")
    fun favoriteTopic(@FieldMap params: Map<String, String>): Call<Result<Any>>

    @POST("homepage/brand_topic_list.php")
    fun getAllTopics(@Body param: Map<String, String>): Call<Result<ArrayList<BrandTopic>>>//获取大家的话题

    @POST("homepage/brand_playback_list.php")
    fun getReviewTopics(@Body param: Map<String, String>): Call<Result<ArrayList<BrandTopic>>>

    @POST("/homepage/brand_brandpost_list.php")
    fun getPresenterTopics(@Body param: Map<String, String>): Call<Result<ArrayList<BrandTopic>>>//主持人的话题列表

    @POST("homepage/brand_userpost_list.php")
    fun getViewerTopics(@Body param: Map<String, String>): Call<Result<ArrayList<BrandTopic>>>//观众的话题列表

    @FormUrlEncoded
    @POST("/v14/getLiveRoomWatchCount.php")
    fun getLiveRoomWatchCount(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<Result<String>>
}
