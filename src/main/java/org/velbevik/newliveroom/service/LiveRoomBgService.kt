/*
 * Retrofit declarations for live-room background endpoints: listing backgrounds, applying for a
 * background try and setting one. Each call sends its map as the POST body through the configured
 * converter and returns a Call that has not run yet.
 */
package org.velbevik.newliveroom.service

import com.belnoro.android.support.http.bean.Result

import org.velbevik.newliveroom.bean.ApplyBgVipBean
import org.velbevik.newliveroom.bean.LiveRoomBgBean

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LiveRoomBgService {

    @POST("/index.php?r=live/live-room/bg-list")
    fun getBgList(@Body param: Map<String, @JvmSuppressWildcards Any?>): Call<Result<ArrayList<LiveRoomBgBean>>>

    @POST("/index.php?r=live/live-room/apply-bg-try")
    fun applyBgTry(@Body param: Map<String, @JvmSuppressWildcards Any?>): Call<Result<ApplyBgVipBean>>

    @POST("/index.php?r=live/live-room/set-bg")
    fun setBg(@Body param: Map<String, @JvmSuppressWildcards Any?>): Call<Result<Any>>
}
