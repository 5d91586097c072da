/*
 * Declares the Retrofit endpoints the audio feature uses to load details, lists, transcripts,
 * segments and summaries, and to send likes. Each method returns a Call that sends nothing until
 * it is executed or enqueued, and each Call can run only once, so a retry needs a clone. Every
 * response body is read into Result. Paths that begin with "/" resolve from the host root and
 * ignore the base URL's path, while the other paths are appended to that base path.
 */
package com.belnoro.android.feature.content.audio.model.service

import com.belnoro.android.base.bean.AbstractBean
import com.belnoro.android.base.bean.AudioText
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.model.entity.AudioRelated
import com.belnoro.android.feature.content.audio.model.entity.AudioSegmentBean
import com.belnoro.android.support.http.bean.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface AudioService {

    /**
     * 获取AI智能分割数据
     */
    @POST("/index.php?r=program-history%2Fget-history-ai-text")
    fun getIntelligentSegmentation(@Body param: Map<String, String>?): Call<Result<AudioSegmentBean>>

    /**
     * 获取回听切片
     */
    @POST("/index.php?r=program-history/clip-list")
    fun getReviewClip(@Body param: HashMap<String, String>): Call<Result<ReviewSplitBean>>

    /**
     * 视频播放列表数据
     */
    @POST("/index.php?r=program/video-play-list")
    fun getVideoPlayList(@Body param: HashMap<String, String>): Call<Result<ArrayList<VideoAttach>>>

    /**
     * 获取文稿内容
     */
    @GET("/get_audio_text.php")
    fun getAudioText(@Query("ph_id") phId: String): Call<Result<AudioText>>

    /**
     * 获取节目关联音频列表
     */
    @GET("v14/getRelateAudioList.php")
    fun getRelateAudioList(@QueryMap params:Map<String,String>?): Call<Result<AudioRelated>>

  /**
    * 获取话题相关数据
    */
    @POST("v18/get_topic_related_data.php")
    fun getTopicRelatedData(@Body params :Map<String,String>?):Call<Result<AudioDetail>>


    /**
     * like audio
     */
    @GET("v10/like_audio.php")
    fun likeAudio(@Query("phId") phId: String, @Query("like") like: Int, @Query("topicType") topicType: String): Call<Result<String>>

    /**
     * 获取文稿摘要内容
     */
    @POST("v18/get_audio_summary.php")
    fun getAbstractDetail(@Body param :Map<String,String>?):Call<Result<AbstractBean>>


    /**
     * 获取音频动态详细信息--类型化接口
     */
    @POST("index.php?r=content-dynamic-data/audio-detail")
    fun getAudioDetailDynamic(@Body param: Map<String, String>?): Call<Result<AudioDetail>>

    /**
     * 获取音频详情
     */
    @POST("v18/get_audio_detail.php")
    fun getAudioDetail(@Body param: Map<String, String>?): Call<Result<AudioDetail>>


    /**
     * 专辑音频获取音频列表
     */
    @GET("v17/get_album_audio_list.php")
    fun getAlbumAudioList(@QueryMap param: Map<String, String>?): Call<Result<ArrayList<AudioDetail>>>


}
