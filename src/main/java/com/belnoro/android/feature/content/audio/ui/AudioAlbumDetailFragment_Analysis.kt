/*
 * Builds analytics page info for the audio album detail fragment and sends like, share and collect
 * events through AnalyseManager. getPageInfo2 takes IDs from the route arguments while audioDetail
 * is null and from the loaded detail once it is set. The track functions build their payloads on
 * getPageInfo instead.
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

fun AudioAlbumDetailFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfo = getDefaultPageInfo()
    // Before the detail loads, content_type comes from topicType: 7 or 8 gives audio, 10 gives
    // album, and any other value leaves it unset.
    if (audioDetail == null) {
        pageInfo.setTopicId(NumberUtil.stol(topicId))
        pageInfo.setPhId(NumberUtil.stol(phId))
        when (NumberUtil.stoi(topicType)) {
            7, 8 -> {
                pageInfo["content_type"] = "audio"
            }
            10 -> {
                pageInfo["content_type"] = "album"
            }
        }
    }
    //基础信息
    audioDetail?.run {
        pageInfo.setString("page_title", subject)
        pageInfo.setTopicId(NumberUtil.stol(this@getPageInfo2.topicId))
        val programId = brand_info?.program_id
        // A non-blank brand_info program_id is used first, then the detail's own programId; if
        // both are blank, no program ID is set.
        if (programId.isNullOrBlank()) {
            if (!this.programId.isNullOrBlank()) {
                pageInfo.setProgramId(NumberUtil.stol(this.programId))
            }
        } else {
            pageInfo.setProgramId(NumberUtil.stol(brand_info?.program_id))
        }
        pageInfo.setOwnerId(NumberUtil.stol(brand_info?.user_id))
        pageInfo.setAuthorId(author_info?.user_id)
        pageInfo.setPhId(NumberUtil.stol(this@getPageInfo2.phId))
        pageInfo["content_type"] = getAnalysisContentType()
        pageInfo.setKV("is_vip", isVipAudio())
    }
    return pageInfo
}

fun AudioAlbumDetailFragment.trackLike(isLike: Boolean) {
    // Only a like is tracked; an unlike sends nothing.
    if(isLike){
        val info = getPageInfo()
        info.setString("like_type", "like_topic")
        AnalyseManager.track("like", info)
    }
}

fun AudioAlbumDetailFragment.trackShare(shareChannel: String?, shareStyle: String?) {
    val info = getPageInfo()
    // A null style or channel is left out of the payload, and the same info goes out both as a
    // stat share and as a share event.
    shareStyle?.let { info["share_style"] = it }
    shareChannel?.let { info["share_channel"] = it }
    AnalyseManager.trackStatShare(info)
    AnalyseManager.track("share", info)
}

fun AudioAlbumDetailFragment.trackCollect(isCollect: Int) {
    // Only a value of 1 is tracked; any other value sends nothing.
    if(isCollect ==1){
        AnalyseManager.track("collect", getPageInfo())
    }
}
