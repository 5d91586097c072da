/*
 * Builds analytics page info for the video album detail screen and sends like, collect and share
 * events through AnalyseManager. Until detail has loaded, only the fragment's topicId is recorded;
 * once it has loaded, the ids read from detail are used.
 */
package com.belnoro.android.feature.content.video.ui

import com.belnoro.android.base.extension.setAuthorId
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil

fun VideoAlbumDetailFragment.getPageInfo2() = getDefaultPageInfo().apply {

    // Before detail arrives, the fragment's own topicId is the only identifier there is.
    if (detail == null) {
        setTopicId(topicId)
    }

    detail?.let {
        setString("page_title", it.name)
        // These ids are strings on the detail model, so NumberUtil.stol turns them into longs.
        setProgramId(NumberUtil.stol(it.brand_info?.program_id))
        setOwnerId(NumberUtil.stol(it.brand_info?.user_id))
        setTopicId(NumberUtil.stol(it.topicId))
        setAuthorId(it.author_info?.user_id)
    }

    this["content_type"] = "video_album"
}

fun VideoAlbumDetailFragment.trackLike(isLike: Boolean) {
    // Only a like is tracked; removing a like sends nothing.
    if (isLike) {
        getPageInfo().let {
            it.setString("like_type", "like_topic")
            AnalyseManager.track("like", it)
        }
    }
}

fun VideoAlbumDetailFragment.trackCollect(isCollect: Int) {
    // Only the value 1 is tracked; any other value sends no event.
    if (isCollect == 1) {
        AnalyseManager.track("collect", getPageInfo())
    }
}

fun VideoAlbumDetailFragment.trackShare(shareChannel: String?, shareStyle: String?) {
    getPageInfo().apply {
        setString("share_channel", shareChannel)
        setString("share_style", shareStyle)
    }.let {
        // The same page info, with channel and style added, goes to the share stat call and to a
        // generic "share" event.
        AnalyseManager.trackStatShare(it)
        AnalyseManager.track("share", it)
    }
}
