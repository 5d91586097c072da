/*
 * Builds analytics data for the topic-posting screen: getPageInfo2 starts from the default page
 * info and adds title, program and owner ids, and trackTopicPost extends it with content type,
 * text and topic id before sending a topic_post event.
 */
package org.velbevik.brand.ui

import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setString2
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil

fun PostTopicFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfo = getDefaultPageInfo()
    pageInfo.setString2("page_title", topicView?.content)
    pageInfo.setProgramId(programId)
    pageInfo.setOwnerId(brandId)
    return pageInfo
}

// content_type: video, voice_calendar or topic
fun PostTopicFragment.trackTopicPost(topicId: String) {
    val pageInfo = getPageInfo2()
    // Branch order sets priority: a video URL wins over an audio calendar plugin, and topic is the
    // fallback when neither is present.
    if (!videoUrl.isNullOrEmpty()) {
        pageInfo.setString("content_type", "video")
    } else if (!mPlugin?.audioCalendarId.isNullOrEmpty()) {
        pageInfo.setString("content_type", "voice_calendar")
    } else {
        pageInfo.setString("content_type", "topic")
    }
    pageInfo.setString2("text", topicView?.content)
    pageInfo.setTopicId(NumberUtil.stol(topicId))
    AnalyseManager.track("topic_post", pageInfo)
}
