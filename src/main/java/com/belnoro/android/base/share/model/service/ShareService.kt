package com.belnoro.android.base.share.model.service

import com.belnoro.android.base.share.model.bean.MoreOperation
import com.belnoro.android.base.share.model.bean.ShareInfo
import com.belnoro.android.support.http.bean.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 分享相关接口. Every call wraps its payload in Result; the model's callbacks receive the unwrapped
 * type.
 */
interface ShareService {

    /**
     * 话题 / 直播的分享信息
     */
    @GET("get_share_info.php")
    fun getShareInfo(@Query("topicId") topicId: Long, @Query("isLive") isLive: Int): Call<Result<ShareInfo>>

    /**
     * 哈基米直播预告的分享信息
     */
    @POST("/index.php?r=bocai-schedule/share-info")
    fun getHajimiPreviewShareInfo(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Result<ShareInfo>>

    /**
     * 话题的更多操作 (置顶、删除、收藏...)
     */
    @GET("get_topic_more_operations.php")
    fun getTopicMoreOperations(@Query("topicId") topicId: String, @Query("brandId") brandId: String): Call<Result<ArrayList<MoreOperation>>>
}
