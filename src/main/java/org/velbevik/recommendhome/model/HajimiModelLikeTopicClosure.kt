package org.velbevik.recommendhome.model

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

/**
 * 点赞话题
 */
class HajimiModelLikeTopicClosure constructor(private val brandTopic: BrandTopic, private val like: Int, private val callback: AjCallback<Any?>?) : AjCallback<String>() {
    override fun onResponse(t: String?) {
        super.onResponse(t)
        // The liked state is set to the requested value, and likeCount goes up by one on like
        // and down by one on unlike.
        brandTopic.setIsLiked(java.lang.String.valueOf(like))
        brandTopic.likeCount = brandTopic.likeCount + (if (like == 1) 1 else -1)
        if (null != callback) {
            callback.onResponse("1")
        }
        ToastUtil.showToast(AppManager.getInstance().application, "点赞成功")
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        if (null != callback) {
            callback.onError(errorCode, errorMessage)
        }
        ToastUtil.showToast(AppManager.getInstance().application, errorMessage)
    }
}
