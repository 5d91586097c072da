package org.velbevik.recommendhome.model

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.feature.mine.newMine.ui.model.CollectManager
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

/**
 * 收藏话题
 */
class HajimiModelCollectClosure constructor(private val brandTopic: BrandTopic, private val callback: AjCallback<Any?>?) : AjCallback<Any>() {
    /**
     * Updates the local collect cache and the topic's own fields before notifying, so the callback
     * sees the favourited state and the count already raised by one.
     */
    override fun onResponse(t: Any?) {
        CollectManager.getInstance().collect(brandTopic.audioPhId, brandTopic.topicId)
        brandTopic.isFavorited = "1"
        brandTopic.favoritedCount = brandTopic.favoritedCount + 1
        if (null != callback) {
            callback.onResponse("1")
        }
        ToastUtil.showToast(AppManager.getInstance().application, "收藏成功")

    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        if (null != callback) {
            callback.onError(errorCode, errorMessage)
        }

        // The server message is shown even when there is no callback.
        ToastUtil.showToast(AppManager.getInstance().application, errorMessage)
    }
}
