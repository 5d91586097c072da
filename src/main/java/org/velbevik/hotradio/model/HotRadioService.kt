/*
 * Declares the Retrofit endpoints for hot radio data, and HotRadioServiceImpl creates and enqueues
 * each one as a Call wrapping a Result.
 */
package org.velbevik.hotradio.model

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.HotRadioCategoryItem
import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.support.http.bean.Result
import org.velbevik.hotradio.ui.HotRadioPlayer.model.HotRadioRecommendBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface HotRadioService {

    /**
     * Each map entry is sent as a query parameter, and the relative path is resolved against the
     * base URL of the Retrofit instance.
     */
    @GET("v1/getHotRadioHead.php")
    fun getHotRadioHead(@QueryMap map: Map<String, String>): Call<Result<HotRadioHead>>

    @GET("v1/getHotRadioContentList.php")
    fun getHotRadioContentList(@QueryMap map: Map<String, String>): Call<Result<ArrayList<BrandTopic>>>

    @GET("v3/getHotRadioList.php")
    fun getHotRadioList(@QueryMap map: Map<String, String>): Call<Result<ArrayList<HotRadioItem>>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, and the map is sent
     * as the request body through the configured converter.
     */
    @POST("/index.php?r=program/page-airadio")
    fun getRadioHotRadioList(@Body map: Map<String, String>): Call<Result<ArrayList<HotRadioItem>>>

    @GET("v2/getHotRadioTagsList.php")
    fun getHotRadioTagList(@QueryMap map: Map<String, String>): Call<Result<ArrayList<HotRadioCategoryItem>>>

    @POST("/index.php?r=hot-radio/recommend")
    fun getHotRadioRecommend(@Body map: Map<String, String>): Call<Result<ArrayList<HotRadioRecommendBean>>>
}
