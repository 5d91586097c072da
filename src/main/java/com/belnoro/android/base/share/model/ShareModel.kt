package com.belnoro.android.base.share.model

import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.share.model.bean.MoreOperation
import com.belnoro.android.base.share.model.bean.ShareInfo
import com.belnoro.android.base.share.model.service.ShareService
import com.belnoro.android.support.http.AjCallback
import retrofit2.Call

/**
 * 分享数据. Each endpoint keeps one call slot: starting a request cancels the previous one of the
 * same kind, and cancelAll drops them all when the owner goes away.
 */
class ShareModel {
    // The callers' callbacks are typed either nullable or not, so each request takes its callback
    // by a type parameter bounded by the result type.
    private var mCallShareInfo: Call<*>? = null
    private var mCallHajimiPreviewShareInfo: Call<*>? = null
    private var mCallTopicMoreOperations: Call<*>? = null

    fun cancelAll() {
        mCallShareInfo?.cancel()
        mCallHajimiPreviewShareInfo?.cancel()
        mCallTopicMoreOperations?.cancel()
    }

    /**
     * 话题 (或直播) 的分享信息
     */
    fun <T : ShareInfo?> getShareInfo(topicId: Long, isLive: Boolean, callback: AjCallback<T>?) {
        mCallShareInfo?.cancel()
        mCallShareInfo = NetUtil.create(ShareService::class.java)
            .getShareInfo(topicId, if (isLive) 1 else 0).submit(callback)
    }

    /**
     * 哈基米直播预告的分享信息
     */
    fun <T : ShareInfo?> getHajimiPreviewShareInfo(previewId: Long, callback: AjCallback<T>?) {
        mCallHajimiPreviewShareInfo?.cancel()
        val params = HashMap<String, Any>()
        params["schedule_id"] = previewId
        mCallHajimiPreviewShareInfo = NetUtil.create(ShareService::class.java)
            .getHajimiPreviewShareInfo(params).submit(callback)
    }

    /**
     * 话题的更多操作
     */
    fun <T : ArrayList<MoreOperation>?> getTopicMoreOperations(topicId: Long, brandId: Long, callback: AjCallback<T>?) {
        mCallTopicMoreOperations?.cancel()
        mCallTopicMoreOperations = NetUtil.create(ShareService::class.java)
            .getTopicMoreOperations(topicId.toString(), brandId.toString()).submit(callback)
    }
}
