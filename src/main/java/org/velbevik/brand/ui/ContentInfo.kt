/*
 * Used as ContentInfo[topic] through the get operator, it returns a new analytics map per call
 * with the topic's author, topic and realPhid ids, its owner id parsed from a string to a long,
 * and its content type.
 */
package org.velbevik.brand.ui

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.extension.setAuthorId
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setPhId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.support.frame.utils.NumberUtil
import java.util.HashMap

object ContentInfo {
    @JvmStatic
    operator fun get(brandTopic: BrandTopic): HashMap<String, Any> {
        val info = HashMap<String, Any>()
        info.setAuthorId(brandTopic.authorId)
        info.setTopicId(brandTopic.topicId)
        info.setPhId(brandTopic.realPhid)
        info.setOwnerId(NumberUtil.stol(brandTopic.ownerId))
        info.setString("content_type", brandTopic.analysisContentType)
        return info
    }
}
