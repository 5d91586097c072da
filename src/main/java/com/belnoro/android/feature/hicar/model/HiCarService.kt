/*
 * Declares the Retrofit endpoints that the model's requests reach, each returning a Call whose
 * body is wrapped in Result. Parameters travel differently per endpoint: most as query strings
 * through @QueryMap, searchBrand as a serialized request body, and the history list as form
 * fields.
 */
package com.belnoro.android.feature.hicar.model

import com.belnoro.android.base.bean.AudioLibraryItem
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.bean.RadioBean
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.search.SearchResult
import com.belnoro.android.feature.hicar.bean.RecommendPageDetailBean
import com.belnoro.android.support.http.bean.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface HiCarService {

    /**
     * The map is serialized by Retrofit's converter into the POST body rather than appended as
     * query parameters.
     */
    @POST("main_search/brand.php")
    fun searchBrand(@Body params: Map<String, String?>): Call<Result<SearchResult>>?

    @GET("v17/get_album_audio_list.php")
    fun getAlbumAudioList(@QueryMap param: Map<String, String?>): Call<Result<ArrayList<AudioLibraryItem>>>

    /**
     * 获取热门电台详情
     */
    @GET("v1/getHotRadioContentList.php")
    fun getHotRadioContentList(@QueryMap params: Map<String, String?>): Call<Result<ArrayList<BrandTopic>>>?

    @GET("v1/getHotRadioMediaList.php")
    fun getHotRadioMediaList(@QueryMap params: Map<String, String?>): Call<Result<ArrayList<Topic>>>

    /**
     * 场景化栏目列表
     */
    @GET("v1/getHotRadioList.php")
    fun getHotRadioListHiCar(@QueryMap params: Map<String, String?>): Call<Result<ArrayList<HotRadioItem>>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path on
     * the base URL. Parameters go in the query string even though the method is POST.
     */
    @POST("/index.php?r=car-play/recommend-page")
    fun getRecommendPage(@QueryMap params: Map<String, String?>): Call<Result<RecommendPageDetailBean>>

    @GET("v28/get_radio_station_all.php")
    fun getRadioListHiCar(@QueryMap params: Map<String, String?>): Call<Result<ArrayList<RadioBean>>>

    @FormUrlEncoded
    @POST("v32/get_history_list.php")
    fun getPlayHistoryListHiCar(@FieldMap params: Map<String, String?>): Call<Result<ArrayList<PlayHistory>>>

}
