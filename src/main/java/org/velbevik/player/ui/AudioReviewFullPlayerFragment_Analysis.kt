/*
 * Builds the analytics page-info map for the audio review player from the currently playing media
 * item. It then adds share, like and collect events on top of that map. Every tracking function
 * copies `getPageInfo2()` into a fresh map before adding its own keys.
 */
package org.velbevik.player.ui

import com.belnoro.android.base.extension.setAuthorId
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setPhId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.media.MediaManager

fun AudioReviewFullPlayerFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfo = this.getDefaultPageInfo()
    val primaryItem = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
    // Both items come from the same `currentItem` call. The live check reads the second one, and
    // the field values come from the first.
    val secondaryItem = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
    // In the live branch, `is_live` and `content_type` = "program" are set even when there is no
    // primary item.
    if (secondaryItem != null && secondaryItem.isLive) {
        if (primaryItem != null) {
            pageInfo.setString(
                "page_title",
                primaryItem.showName
            )
            pageInfo.setProgramId(primaryItem.programId)
            pageInfo.setOwnerId(primaryItem.brandId)
            // The author id is written only when it is positive, so an id of 0 leaves the key
            // absent.
            if (primaryItem.authorId > 0) {
                pageInfo.setAuthorId(primaryItem.authorId.toString())
            }
            pageInfo.setTopicId(primaryItem.topicId)
            pageInfo.setPhId(primaryItem.phId)

        }
        pageInfo["is_live"] = true
        pageInfo["content_type"] = "program"
    } else if (primaryItem != null) {
        if (primaryItem.authorId > 0) {
            pageInfo.setAuthorId(primaryItem.authorId.toString())
        }
        pageInfo.setOwnerId(primaryItem.brandId)
        pageInfo.setProgramId(primaryItem.programId)
        pageInfo.setTopicId(primaryItem.topicId)
        pageInfo.setPhId(primaryItem.phId)
        pageInfo.setString("page_title", primaryItem.showName)
        if (primaryItem.topicType == 8) {
            if (primaryItem.isAudioClip) {
                pageInfo["content_type"] = "cut"
            } else {
                pageInfo["content_type"] = "audio"
            }
        } else if (primaryItem.topicType == 7) {
            if (primaryItem.subType == 1) {
                pageInfo["content_type"] = "bocai"
            } else {
                pageInfo["content_type"] = "program"
            }
        } else {
            pageInfo["content_type"] = "audio"
        }
    }
    // is_vip is stored as null when nothing is playing
    @Suppress("UNCHECKED_CAST")
    val nullablePageInfo = pageInfo as MutableMap<String, Any?>
    // This runs after both branches, so `is_vip` is present in every map returned, live or not.
    nullablePageInfo["is_vip"] = primaryItem?.isVipAudio
    return pageInfo
}

fun AudioReviewFullPlayerFragment.trackShare(shareChannel: String?, shareStyle: String?) {
    val map = HashMap<String, Any>().apply {
        // Page info goes in first, so the share keys overwrite any page-info entries with the same
        // name.
        putAll(this@trackShare.getPageInfo2())
        setString("share_channel", shareChannel)
        setString("share_style", shareStyle)
    }
    // The same map is sent to both the share statistic and the generic "share" event.
    AnalyseManager.trackStatShare(map)
    AnalyseManager.track("share", map)
}


fun AudioReviewFullPlayerFragment.trackLike(isLike: Boolean) {
    // Unlikes produce no event.
    if (isLike){
        val map = HashMap<String, Any>().apply {
            putAll(this@trackLike.getPageInfo2())
            setString("like_type", "like_topic")
        }
        AnalyseManager.track("like", map)
    }
}

fun AudioReviewFullPlayerFragment.trackCollect(isCollect: Boolean) {
    // Only collecting is tracked; removing a collection sends nothing.
    if (isCollect) {
        val map = HashMap<String, Any>().apply {
            putAll(this@trackCollect.getPageInfo2())
        }
        AnalyseManager.track("collect", map)
    }
}
