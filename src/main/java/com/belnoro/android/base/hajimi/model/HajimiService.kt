/*
 * Declares the Retrofit endpoints for schedule previews: listing, creating, modifying, deleting,
 * subscribing and unsubscribing, plus the user's program list. Each response is wrapped in Result,
 * while HajimiModel's callbacks receive the inner payload type. Paths that start with a slash
 * resolve from the host root. The index.php and homepage paths without one resolve relative to the
 * base URL's path.
 */
package com.belnoro.android.base.hajimi.model

import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.base.bean.OpenLiveChoicePageBean
import com.belnoro.android.base.hajimi.bean.HajimiPreviewBean
import com.belnoro.android.support.http.bean.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface HajimiService {

    @GET("/get_user_program_list.php")
    fun getProgramList(): Call<Result<ArrayList<OpenLiveChoicePageBean>>>

    @POST("index.php?r=bocai-schedule/list")
    fun getHajimiPreviewList(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Result<ArrayList<HajimiPreviewBean>>>

    @POST("/index.php?r=bocai-schedule/add")
    fun createPreview(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Result<String>>

    @POST("/index.php?r=bocai-schedule/modi")
    fun updatePreview(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Result<Any>>

    @POST("/index.php?r=bocai-schedule/del")
    fun deletePreview(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Result<Any>>

    @POST("/index.php?r=bocai-schedule/sub-add")
    fun addHajimiPreviewAction(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Result<Any>>

    @POST("/index.php?r=bocai-schedule/sub-del")
    fun deleteHajimiPreviewAction(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Result<Any>>

    @POST("homepage/bocai_schedule.php")
    fun getHajimiPreview(@Body param: Map<String, String>): Call<Result<ArrayList<HajimiTabPreviewBean>>>

}
