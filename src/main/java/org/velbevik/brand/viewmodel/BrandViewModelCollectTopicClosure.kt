package org.velbevik.brand.viewmodel

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import kotlin.Pair

/**
 * des ：收藏回调
 */
class BrandViewModelCollectTopicClosure(private val action:Int, private val topic: BrandTopic, private val model: BrandViewModel): AjCallback<Any>() {

    override fun onResponse(t: Any?) {
        if (action == 0) {
            topic.setIsFavorite(0)
            ToastUtil.showToast(
                AppManager.getInstance().currentActivity,
                "取消收藏成功"
            )
        } else {
            topic.setIsFavorite(1)
            ToastUtil.showToast(
                AppManager.getInstance().currentActivity,
                "收藏成功"
            )
        }
        // Observers get the topic with its updated favourite flag and the action, 0 for removed
        // and 1 for added; on error nothing is posted.
        model.collectTopicLiveData.value = Pair(topic, action)
    }

    override fun onError(code: String?, msg: String?) {
        ToastUtil.showToast(
            AppManager.getInstance().currentActivity,
            if (action == 0) {
                "取消收藏失败"
            } else {
                "收藏失败"
            }
        )
    }

}
