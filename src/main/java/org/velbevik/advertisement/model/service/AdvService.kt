/*
 * Declares the Retrofit endpoints for the advertisement module: two POST calls send map bodies for
 * view sync and record upload, and three GET calls fetch ad content, fire statistics requests and
 * look up an ad placement by type and size.
 */
package org.velbevik.advertisement.model.service

import com.belnoro.android.support.http.bean.Result
import org.velbevik.advertisement.model.AdvContent
import org.velbevik.advertisement.model.AdvPlace
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface AdvService {

    /**
     * 广告接口
     */
    @POST("/v2/ad_view_sync.php")
    fun advViewSync(@Body params: Map<String, String>): Call<Result<Any>>
    /**
     * 上传广告记录
     */
    @POST("/upload_adv_record.php")
    fun uploadAdvRecord(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Result<String>>

    @GET("adr")
    fun dspAdr(@QueryMap params:Map<String,String?>):Call<AdvContent>

    /**
     * Takes a complete URL for each call instead of a path resolved against the base URL.
     */
    @GET
    fun dspStat(@Url url:String,@QueryMap params:Map<String,String?>):Call<Any>

    @GET("ad_position.php")
    fun advPlace(@Query("place_type") placeType:Int, @Query("width") width:Int, @Query("height") height:Int):Call<Result<AdvPlace>>
}
