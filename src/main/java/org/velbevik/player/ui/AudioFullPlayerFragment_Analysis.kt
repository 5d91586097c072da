/*
 * Builds analytics page properties from the media item currently playing and reports share events
 * with them. getPageInfo2 starts from the fragment's default page info and adds the current item's
 * ids, title and a content type. trackShare merges that map with the share channel and style and
 * passes it to AnalyseManager.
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

fun AudioFullPlayerFragment.getPageInfo2(): HashMap<String, Any> {
    val datas = getDefaultPageInfo()
    // With no current item, neither branch below runs and only the default page info is returned.
    val item = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
    when {
        // The live case is checked first, so a live item always gets content_type "program" and
        // is_live true, whatever its topicType.
        BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)?.isLive == true -> {
            if (item != null) {
                datas.setString("page_title", item.showName)
                datas.setProgramId(item.programId)
                datas.setOwnerId(item.brandId)
                // The author id is added only when positive, so zero or negative ids leave the key
                // unset.
                if (item.authorId > 0) {
                    datas.setAuthorId(item.authorId.toString())
                }
                datas.setTopicId(item.topicId)
                datas.setPhId(item.phId)
            }
            datas["is_live"] = true
            datas["content_type"] = "program"
        }
        item != null -> {
            if (item.authorId > 0) {
                datas.setAuthorId(item.authorId.toString())
            }
            datas.setOwnerId(item.brandId)
            datas.setProgramId(item.programId)
            datas.setTopicId(item.topicId)
            datas.setPhId(item.phId)
            datas.setString("page_title", item.showName)
            // For example, topicType 8 with isAudioClip gives "cut", topicType 7 with subType 1
            // gives "bocai", and any other topicType gives "audio".
            when (item.topicType) {
                8 -> {
                    if (item.isAudioClip) {
                        datas["content_type"] = "cut"
                    } else {
                        datas["content_type"] = "audio"
                    }
                }
                7 -> {
                    if (item.subType == 1) {
                        datas["content_type"] = "bocai"
                    } else {
                        datas["content_type"] = "program"
                    }
                }
                else -> {
                    datas["content_type"] = "audio"
                }
            }
        }
    }

    return datas
}

fun AudioFullPlayerFragment.trackShare(shareChannel: String?, shareStyle: String?) {
    val map = HashMap<String, Any>()
    // The page info is copied in first, so the share keys set next overwrite any same-named keys
    // from it.
    map.putAll(getPageInfo2())
    map.setString("share_channel", shareChannel)
    map.setString("share_style", shareStyle)
    // The same map goes to both tracking calls, in this order.
    AnalyseManager.trackStatShare(map)
    AnalyseManager.track("share", map)
}
