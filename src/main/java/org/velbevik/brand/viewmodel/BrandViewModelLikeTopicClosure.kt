package org.velbevik.brand.viewmodel

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.http.AjCallback
import kotlin.Triple

/**
 * des ：点赞回调
 */
class BrandViewModelLikeTopicClosure(private val topic: BrandTopic, private val like: Int, private val model: BrandViewModel): AjCallback<String>() {

    /**
     * Handles the result of liking a topic, where the response body is the new like count.
     */
    override fun onResponse(t: String?) {
        super.onResponse(t)
        topic.setIsLiked(like.toString())
        // The count comes straight from the response text; a non-numeric body falls back to
        // whatever NumberUtil.stoi returns for it.
        topic.setLikeCount(NumberUtil.stoi(t))
        model.likeTopicLiveData.value = Triple(true, topic, like)
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // On failure the topic is left unchanged and false tells observers to undo any optimistic
        // change.
        model.likeTopicLiveData.value = Triple(false, topic, like)
    }

}
