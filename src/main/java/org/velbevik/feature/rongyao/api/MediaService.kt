/*
 * Retrofit declarations for play lists, radio program schedules, hot radio content, program music
 * and album audio. Each returns an unexecuted Call wrapping Result, which MediaServiceImpl
 * enqueues. Paths with no leading slash resolve against the base URL's path. Paths starting with
 * "/" resolve from the host root.
 */
package org.velbevik.feature.rongyao.api

import com.belnoro.android.base.bean.AudioLibraryItem
import com.belnoro.android.base.bean.FreqProgramList
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.support.http.bean.Result

import org.velbevik.feature.rongyao.player.bean.MusicInfo
import org.velbevik.feature.rongyao.player.bean.PlayItemBean

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface MediaService {

  @GET("v18/get_play_list.php")
  fun getPlayList(@QueryMap param: Map<String, @JvmSuppressWildcards Any>?): Call<Result<ArrayList<PlayListItem>>>

  @GET("/index.php?r=apk/radio-play-list")
  fun getRadioPlayList(@Query("channel_id") channelId:Long): Call<Result<FreqProgramList>>

  /**
   * The map is sent as the request body through the converter, not as query parameters.
   */
  @POST("/index.php?r=apk/hot-radio-content-list")
  fun getHotRadioContentList(@Body param: Map<String, String>?): Call<Result<ArrayList<PlayItemBean>>>

  @POST("/index.php?r=apk/live-room-music")
  fun getProgramMusic(@Body param: Map<String, @JvmSuppressWildcards Any>?): Call<Result<ArrayList<MusicInfo>>>

  @GET("v17/get_album_audio_list.php")
  fun getAlbumAudioList(@QueryMap param: Map<String, @JvmSuppressWildcards Any>?): Call<Result<ArrayList<AudioLibraryItem>>>
}
