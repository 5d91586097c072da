/*
 * Maps audio detail entities into the shapes the player and the related-content list use.
 * convertToItem copies an AudioDetail's fields onto a new PlayListItem and fills several fields
 * with fixed values. convertToRecommendList flattens an AudioDetail's source audio, related album,
 * clips and recommendations into one ordered list, tagging each entry's showType on the way. Both
 * work on the passed objects directly, and the second changes fields on the nested entries it
 * adds.
 */
package com.belnoro.android.feature.content.audio.model

import android.text.TextUtils
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.share.model.bean.ShareInfo
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.model.entity.SHOW_TYPE
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import kotlin.jvm.JvmStatic

object ConvertHelper {
    @JvmStatic
    fun convertToItem(
        loadItem: AudioDetail?,
        originAlbumPhId: String? = null,
        shareInfo: ShareInfo? = null
    ): PlayListItem {
        // A null detail yields a PlayListItem with its default values instead of throwing.
        if (loadItem == null) return PlayListItem()
        return PlayListItem().also { playItem ->
            playItem.brandId = NumberUtil.stol(
                when {
                    // brand_id wins when it is not blank, then ownerId; if both are blank, an
                    // empty string goes to stol.
                    !StringUtils.isBlank(loadItem.brand_id) -> loadItem.brand_id
                    !StringUtils.isBlank(loadItem.ownerId) -> loadItem.ownerId
                    else -> ""
                }
            )
            playItem.programId = NumberUtil.stol(loadItem.programId)
            playItem.name = loadItem.programName
            playItem.imgPath = loadItem.programImgpath
            playItem.producer = loadItem.producer
            playItem.presenter = loadItem.programPresenter
            playItem.liveUrl = loadItem.liveUrl
            // audioTime is read as a number of seconds for the formatted liveTime, while musicTime
            // keeps the raw string.
            playItem.liveTime = TimeUtils.parsePlayTimeBySecond(NumberUtil.stol(loadItem.audioTime))
            playItem.musicTime = StringUtils.getStringData(loadItem.audioTime)
            playItem.schedule = ""
            playItem.phid = NumberUtil.stol(loadItem.phId)
            playItem.programType = ""
            playItem.shareUrl = loadItem.liveUrl
            playItem.type = "t"
            playItem.subject = loadItem.subject
            playItem.content = loadItem.content
            playItem.subTitle = loadItem.subject
            playItem.url = loadItem.imgPath
            playItem.id = 0L
            playItem.live = 0
            playItem.topicId = NumberUtil.stol(loadItem.topicId)
            playItem.topicType = NumberUtil.stoi(loadItem.topicType)
            playItem.subType = NumberUtil.stoi(loadItem.subType)
            // The passed shareInfo is used only if its link is non-empty; a null argument or an
            // empty link falls back to the detail's own shareInfo.
            playItem.shareInfo =
                if (TextUtils.isEmpty(shareInfo?.link)) {
                    loadItem.shareInfo
                } else {
                    shareInfo
                }
            playItem.originAlbumPhId =
                NumberUtil.stol(originAlbumPhId)
            playItem.tag = loadItem.tags
            // When startTime is null, the item keeps its default start time.
            loadItem.startTime?.let {
                playItem.startTime = it.toDouble()
            }
            playItem.mustVip = if (loadItem.isVipAudio()) "1" else "0"
            playItem.setCreateTimeBySource(loadItem.postTime)
            playItem.isNews = loadItem.isNews

        }
    }

    @JvmStatic
    fun convertToRecommendList(audioDetail: AudioDetail): ArrayList<AudioDetail> {
        // Entries are added in a fixed order: source audio, one album entry, one clip entry, then
        // every recommended audio. Sections that are null or empty add nothing, so the result may
        // be empty.
        return ArrayList<AudioDetail>().apply recommendList@{
            audioDetail.sourceAudio?.let {
                // The source audio takes the parent's author_info, overwriting its own.
                it.author_info = audioDetail.author_info
                it.showType = SHOW_TYPE.RELATE_SOURCE
                this.add(it)
            }
            audioDetail.relatedAlbum?.list?.let { list ->
                if (list.isNotEmpty()) {
                    // Only the first album item is added, standing for the whole album; with three
                    // items it gets isShowRelateMore true, with one item false. Every item, not
                    // just the first, is tagged RELATE_ALBUM.
                    list[0].apply {
                        isShowRelateMore = list.size > 1
                        for (item in list) {
                            item.showType = SHOW_TYPE.RELATE_ALBUM
                        }
                        this@recommendList.add(this)
                    }
                }
            }
            audioDetail.clipAudios?.list?.let { list ->
                if (list.isNotEmpty()) {
                    // Same rule as the album: the first clip stands for the list and every clip is
                    // tagged RELATE_CLIP.
                    list[0].apply {
                        isShowRelateMore = list.size > 1
                        for (item in list) {
                            item.showType = SHOW_TYPE.RELATE_CLIP
                        }
                        this@recommendList.add(this)
                    }
                }
            }
            audioDetail.recommendAudio?.list
                ?.let { list ->
                    if (list.isNotEmpty()) {
                        // Recommended audios are added as they are and keep whatever showType they
                        // already had.
                        this.addAll(list)
                    }
                }
        }
    }

}
