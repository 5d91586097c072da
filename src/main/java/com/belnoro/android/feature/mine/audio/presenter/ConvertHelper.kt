/*
 * Builds PlayListItem objects for the player from two sources: a CollectItem with its
 * CollectAudio, and a PlayHistory record. Collect items are converted only when flagged isReview
 * or isVoice; every other collect item maps to null. For collect items, item-level fields come
 * from CollectItem and media fields from the first audio attachment. PlayHistory holds ids and
 * times as strings, so they are parsed with NumberUtil first. Both paths set type "t", an empty
 * schedule and programType, id and live to 0, and mustVip to "1" or "0".
 */
package com.belnoro.android.feature.mine.audio.presenter

import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectAudio
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils

object ConvertHelper {


    /**
     * 转换为播放item
     */
    fun convertToItem(collectItem: CollectItem?): PlayListItem? {
        // A null input returns null before any flag is checked.
        collectItem ?: return null
        // Any kind other than review or voice also yields null, so callers must handle a null
        // result even for non-null input.
        if (collectItem.isReview || collectItem.isVoice) {
            return convertToItem(collectItem, collectItem.collectAudio)
        }
        return null
    }

    /**
     * 转换为播放item
     */
    private fun convertToItem(item: CollectItem, tag: CollectAudio): PlayListItem {
        val it = item
        val itemTag = tag
        // A fresh item is built, so any field not assigned below keeps the PlayListItem default.
        val result = PlayListItem()

        result.isUploadAudioLog = true
        // The ownerId string becomes the long brandId through NumberUtil.
        result.brandId = NumberUtil.stringToLong(it.ownerId)
        result.setCreateTimeBySource(it.postTime)
        result.programId = it.programId
        result.name = it.name
        result.imgPath = it.imgPath
        result.producer = itemTag.producer
        // url starts as the cover image and is replaced by the attachment's imgPath when an
        // attachment exists.
        result.url = it.imgPath

        // Only the first attachment is read; when ListUtil.exist finds none, the live URL, times,
        // phid and author fields keep their defaults.
        if (ListUtil.exist(itemTag.audioAttach)) {
            val attach = itemTag.audioAttach[0]
            result.liveUrl = attach.liveUrl
            result.shareUrl = attach.liveUrl
            // attach.time feeds both the formatted liveTime from TimeUtils and musicTime as its
            // plain text, e.g. 95 gives "95".
            result.liveTime = TimeUtils.parsePlayTimeBySecond(attach.time)
            result.musicTime = attach.time.toString()
            result.url = attach.imgPath
            result.phid = attach.phId
            result.author_id = attach.author_id
            result.author_name = attach.author_name

        }

        result.schedule = ""
        result.programType = ""
        result.type = "t"
        result.subType = it.subType
        result.subject = it.subject
        result.content = itemTag.content
        result.subTitle = it.subject
        result.id = 0
        result.live = 0
        result.topicId = it.topicId
        result.topicType = it.topicType
        result.shareInfo = itemTag.shareInfo
        // The VIP flag is stored as the string "1" or "0", not as a Boolean.
        result.mustVip = if (it.isVipAudio) "1" else "0"
        result.isVipUser = it.isVipUser
        return result
    }

    /**
     * 转换为播放item
     */
    fun convertToItem(playHistory: PlayHistory, isUploadLog: Boolean): PlayListItem {
        val item = PlayListItem()
        // The log flag comes from the caller here, while the collect path always sets it to true.
        item.isUploadAudioLog = isUploadLog

        item.brandId = NumberUtil.stringToLong(playHistory.ownerId)
        item.programId = NumberUtil.stringToLong(playHistory.programId)
        item.name = playHistory.programName
        item.imgPath = playHistory.imgPath
        item.liveUrl = playHistory.liveUrl
        item.shareUrl = playHistory.liveUrl
        item.skipHead = 0.0
        item.schedule = ""
        item.phid = NumberUtil.stringToLong(playHistory.phId)
        item.programType = ""
        item.type = "t"
        item.subject = playHistory.subject
        item.subTitle = playHistory.subject
        item.url = playHistory.imgPath
        item.id = 0
        item.live = 0

        // skipHead is overwritten here by playedTime parsed as an int and widened, e.g. "120"
        // gives 120.0.
        item.skipHead = NumberUtil.stringToInt(playHistory.playedTime).toDouble()
        item.topicId = NumberUtil.stringToLong(playHistory.topicId)
        item.shareInfo = playHistory.shareInfo
        item.topicType = NumberUtil.stringToInt(playHistory.topicType)
        item.subType = NumberUtil.stringToInt(playHistory.subType)
        // audioTime is parsed once and reused, so liveTime and musicTime always describe the same
        // duration.
        val time = NumberUtil.stringToInt(playHistory.audioTime)
        item.liveTime = TimeUtils.parsePlayTimeBySecond(time)
        item.musicTime = StringUtils.getStringData(time)
        item.author_id = playHistory.author_id
        item.author_name = playHistory.author_name
        item.mustVip = if (playHistory.isVipAudio) "1" else "0"
        item.isVipUser = playHistory.isVipUser
        item.setCreateTimeBySource(playHistory.postTime)
        return item
    }


}
