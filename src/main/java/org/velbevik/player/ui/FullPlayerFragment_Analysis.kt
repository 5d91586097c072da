/*
 * Builds the analytics page-info map for the full player from the currently playing media item and
 * uses it for share events. The classification logic matches the audio review player's
 * `getPageInfo2`, but no `is_vip` key is added here.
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

fun FullPlayerFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfo = this.getDefaultPageInfo()
    val primaryItem = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
    val secondaryItem = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
    // Both items come from the same `currentItem` call. A live item yields `is_live` = true and
    // `content_type` "program", even when the primary item is null.
    if (secondaryItem != null && secondaryItem.isLive) {
        if (primaryItem != null) {
            pageInfo.setString(
                "page_title",
                primaryItem.showName
            )
            pageInfo.setProgramId(primaryItem.programId)
            pageInfo.setOwnerId(primaryItem.brandId)
            // A non-positive author id leaves the author key unset.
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
    // When nothing is playing and no live item exists, only the default page info is returned.
    return pageInfo
}

fun FullPlayerFragment.trackShare(shareChannel: String?, shareStyle: String?) {
    val map = HashMap<String, Any>().apply {
        // Page info is copied first, so `share_channel` and `share_style` take precedence on key
        // clashes.
        putAll(this@trackShare.getPageInfo2())
        setString("share_channel", shareChannel)
        setString("share_style", shareStyle)
    }
    // One map feeds both the share statistic and the "share" event.
    AnalyseManager.trackStatShare(map)
    AnalyseManager.track("share", map)
}
