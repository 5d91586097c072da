/*
 * Builds analytics page info for the album detail fragment and sends like, share and collect
 * events. getPageInfo2 fills ids from the string route fields before audioDetail arrives, and from
 * the detail once it does. The track functions send only the positive case of each toggle.
 */
package com.belnoro.android.feature.content.audio.ui

import com.belnoro.android.base.extension.setAuthorId
import com.belnoro.android.base.extension.setKV
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setPhId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil

fun PodcastAlbumDetailFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfo = getDefaultPageInfo()
    if (audioDetail == null) {
        pageInfo.setTopicId(NumberUtil.stol(topicId))
        pageInfo.setPhId(NumberUtil.stol(phId))
        // A topicType of "7" or "8" gives audio, "10" gives album, and any other value leaves
        // content_type unset.
        when (NumberUtil.stoi(topicType)) {
            7, 8 -> pageInfo["content_type"] = "audio"
            10 -> pageInfo["content_type"] = "album"
        }
    }
    audioDetail?.let {
        pageInfo.setString("page_title", it.subject)
        pageInfo.setTopicId(NumberUtil.stol(topicId))
        // The brand's program id wins; programId is used only if that one is blank or missing, and
        // if both are, no program id is set.
        if (it.brand_info?.program_id?.isNotBlank() == true) {
            pageInfo.setProgramId(NumberUtil.stol(it.brand_info?.program_id))
        } else if (it.programId?.isNotBlank() == true) {
            pageInfo.setProgramId(NumberUtil.stol(it.programId))
        }
        pageInfo.setOwnerId(NumberUtil.stol(it.brand_info?.user_id))
        pageInfo.setAuthorId(it.author_info?.user_id)
        pageInfo.setPhId(NumberUtil.stol(phId))
        pageInfo["content_type"] = it.getAnalysisContentType()
        pageInfo.setKV("is_vip", it.isVipAudio())
    }
    return pageInfo
}

fun PodcastAlbumDetailFragment.trackLike(isLike: Boolean) {
    if (isLike) {
        val pi = getPageInfo()
        pi.setString("like_type", "like_topic")
        AnalyseManager.track("like", pi)
    }
}

fun PodcastAlbumDetailFragment.trackShare(shareChannel: String?, shareStyle: String?) {
    val pageInfo = this.getPageInfo()
    shareStyle?.let { pageInfo["share_style"] = it }
    shareChannel?.let { pageInfo["share_channel"] = it }
    // The same map is sent twice, once as a share stat and once as a named share event.
    AnalyseManager.trackStatShare(pageInfo)
    AnalyseManager.track("share", pageInfo)
}

/**
 * isCollect is an int flag; only 1 is tracked, so uncollecting sends nothing.
 */
fun PodcastAlbumDetailFragment.trackCollect(isCollect: Int) {
    if (isCollect == 1) {
        AnalyseManager.track("collect", getPageInfo())
    }
}
