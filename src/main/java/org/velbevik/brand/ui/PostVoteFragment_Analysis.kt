/*
 * Builds analytics data for posting a vote: getPageInfo2 takes the title from the vote subject and
 * the program and owner ids from brandHead, while trackTopicPost sends a topic_post event tagged
 * as a vote.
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

fun PostVoteFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfo = getDefaultPageInfo()
    pageInfo.setString2("page_title", getVoteSubject())
    pageInfo.setProgramId(brandHead?.programId)
    pageInfo.setOwnerId(brandHead?.brandId)
    return pageInfo
}

fun PostVoteFragment.trackTopicPost(topicId: String?) {
    val pageInfo = getPageInfo()
    // Unlike the topic screen, the content type here is fixed to vote with no branching.
    pageInfo.setString("content_type", "vote")
    pageInfo.setString2("text", getVoteSubject())
    pageInfo.setTopicId(NumberUtil.stol(topicId))
    AnalyseManager.track("topic_post", pageInfo)
}
