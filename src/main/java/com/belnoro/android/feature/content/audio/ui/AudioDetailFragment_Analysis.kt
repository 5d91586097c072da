/*
 * Builds the analytics page info for the audio detail screen and sends like, share and collect
 * events through AnalyseManager. getPageInfo2 starts from the default page info and fills it from
 * the fragment's own ids until audioDetail is loaded, then from the detail itself. The track
 * functions use getPageInfo and send an event only for a positive action, or always in the case of
 * a share.
 */
package com.belnoro.android.feature.content.audio.ui

import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setAuthorId
import com.belnoro.android.base.extension.setPhId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil

fun AudioDetailFragment.getPageInfo2()=getDefaultPageInfo().apply {
    // With no detail yet, only the ids and a content_type taken from topicType are set: "7" or "8"
    // gives "audio", "10" gives "album", and any other value leaves content_type out.
    if(audioDetail==null){
        setTopicId(NumberUtil.stol(topicId))
        setPhId(NumberUtil.stol(phId))
        when(NumberUtil.stoi(topicType)){
            7,8->put("content_type", "audio")
            10->put("content_type", "album")
        }
    }
    audioDetail?.run {
        setString("page_title", subject)
        // Inside run, a bare topicId would resolve to audioDetail's own field, so the label picks
        // the fragment's topicId instead; the same applies to phId below.
        setTopicId(NumberUtil.stol(this@getPageInfo2.topicId))
        // The program id from brand_info wins over the detail's programId, and when both are blank
        // no program id is set.
        if (!brand_info?.program_id.isNullOrBlank()) {
            setProgramId(NumberUtil.stol(brand_info?.program_id))
        } else if (!programId.isNullOrBlank()) {
            setProgramId(NumberUtil.stol(programId))
        }
        setOwnerId(NumberUtil.stol(brand_info?.user_id))
        setAuthorId(author_info?.user_id)
        setPhId(NumberUtil.stol(this@getPageInfo2.phId))
        put("content_type",getAnalysisContentType())
    }
}


fun AudioDetailFragment.trackLike(isLike: Boolean){
    // Unliking sends nothing.
    if (isLike) {
        val pageInfo = getPageInfo()
        pageInfo.setString("like_type", "like_topic")
        AnalyseManager.track("like", pageInfo)
    }
}


fun AudioDetailFragment.trackShare(shareChannel: String?, shareStyle: String?){
    val pageInfo = getPageInfo()
    // A null style or channel leaves its key out, and the same map then goes to both the share
    // stat and the "share" event.
    shareStyle?.let { pageInfo["share_style"] = it }
    shareChannel?.let { pageInfo["share_channel"] = it }
    AnalyseManager.trackStatShare(pageInfo)
    AnalyseManager.track("share", pageInfo)
}

fun AudioDetailFragment.trackCollect(isCollect:Int){
    // Only a value of exactly 1 is tracked, so uncollecting or any other value sends nothing.
    if (isCollect == 1) {
        val pageInfo = getPageInfo()
        AnalyseManager.track("collect", pageInfo)
    }
}
