/*
 * Declares the Retrofit endpoints behind the recommend home screen: the home feed, tab content,
 * favourites, followed users, live danmu messages, the floating activity entry, unfavouriting and
 * action logging. Every call returns a Call wrapping a Result, and HomeServiceImpl is the class
 * that builds and submits these calls.
 */
package org.velbevik.recommendhome.model

import com.belnoro.android.support.http.bean.Result
import org.velbevik.recommendhome.model.bean.ActivityEnterBean
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.Feeds
import org.velbevik.recommendhome.model.bean.LiveDanmuBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface HomeService {

    /**
     * The path starts with a slash, so Retrofit resolves it against the host root instead of
     * appending it to the base URL path. The relative paths below are appended to the base URL
     * path.
     */
    @POST("/v1/action_log.php")
    fun actionLog(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Result<Any>>

    //悬浮窗活动入口接口
    @GET("get_floating_ad.php")
    fun floatingAd(): Call<Result<ActivityEnterBean>>

    @GET("un_favorite.php")
    fun unFavTopic(@Query("id") id: Long): Call<Result<Any>>

    @POST("/index.php?r=program/live-msg")
    fun getLiveDanmuList(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Result<ArrayList<LiveDanmuBean>>>

    /**
     * Although this is a POST, the parameters go through a QueryMap, so they travel in the URL
     * query string rather than in a request body.
     */
    @POST("v8/getHomePage.php")
    fun getHomePage(@QueryMap param: Map<String, String>): Call<Result<Feeds>>

    @GET("v2/getTabContentList.php")
    fun getTabContentList(@QueryMap param: Map<String, String>): Call<Result<Feeds>>

    @GET("v28/ListMyFav.php")
    fun listMyFav(@QueryMap param: Map<String, String>): Call<Result<FeedItem>>

    @GET("v28/getUserFollow.php")
    fun getUserFollow(@QueryMap param: Map<String, String>): Call<Result<FeedItem>>
}
