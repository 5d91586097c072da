/*
 * Adds analytics helpers to AudioClipPubFragment: a page-info map with the title, program id and
 * owner id, and a "topic_post" event tagged as "cut" content.
 */
package org.velbevik.audioclip.ui

import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setString2
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil

fun AudioClipPubFragment.getPageInfo2(): HashMap<String, Any> {
    return getDefaultPageInfo().apply {
        setString2("page_title", title)
        setProgramId(item?.programId)
        setOwnerId(item?.brandId)
    }
}

fun AudioClipPubFragment.trackTopicPost(topicId: String) {
    AnalyseManager.track("topic_post", getPageInfo().apply {
        setString("content_type", "cut")
        // Converts the string topic id to a number before it is attached.
        setTopicId(NumberUtil.stol(topicId))
    })
}
