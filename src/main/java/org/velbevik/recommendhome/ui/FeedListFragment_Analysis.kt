/*
 * Builds analytics event maps for the recommendation feed fragment and sends them through
 * AnalyseManager. Each click helper fills a HashMap with a button name, a location, list positions
 * and content ids, then hands it to trackClick, which adds the fragment's page info and emits a
 * "btn_click" event. getBtnInfo gives play clicks a shared shape built from a PlayListItem, and
 * trackClickJump picks a location label from whichever module list the feed item carries.
 * trackCollect and trackShareBrandHome send collect and share events instead.
 */
package org.velbevik.recommendhome.ui

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.RecommendModule
import com.belnoro.android.base.extension.setChannelId
import com.belnoro.android.base.extension.setKV
import com.belnoro.android.base.extension.setKeywordId
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setPhId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.extension.setVideoId
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil
import org.velbevik.brand.ui.ContentInfo
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.VoiceRankListBean

/**
 * Starts from the default page info. When customTab is set, it adds tab_id, parsed to a number by
 * NumberUtil.stol, and page_title; with no tab the default map is returned unchanged.
 */
fun FeedListFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfoData = getDefaultPageInfo()
    customTab?.let {
        pageInfoData.setKV("tab_id", NumberUtil.stol(it.tab_id))
        pageInfoData.setKV("page_title", it.tab_name)
    }
    return pageInfoData
}

/**
 * Location is always "feed_list" and location_num_I is the position as a string. The title and id
 * keys are added only for a non-null playListItem, so a null item yields just the three fixed
 * keys.
 */
private fun getBtnInfo(
    btnTitle: String,
    playListItem: PlayListItem?,
    position: Int,
): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    map["btn_name"] = btnTitle
    map["location"] = "feed_list"
    map["location_num_I"] = position.toString()
    playListItem?.let {
        map.setKV("btn_title", it.showName)
        map.setPhId(it.phId)
        map.setTopicId(it.topicId)
        map.setProgramId(it.programId)
        map.setOwnerId(it.brandId)
        map.setChannelId(it.frequencyId.toString())
    }
    return map
}

/**
 * 点击跳转
 */
fun FeedListFragment.trackClickJump(
    schema: String,
    item: FeedItem,
    index: Int,
    subIndex: Int,
) {
    val map = HashMap<String, Any>()
    map.setKV("btn_name", "jump_schema")
    map.setKV("schema", schema)
    map["location_num_I"] = index.toString()
    // A negative subIndex, such as -1, leaves location_num_II out entirely.
    if (subIndex >= 0) {
        map["location_num_II"] = subIndex.toString()
    }
    // Without a positive summary topicId, the card is labelled by the first non-empty source in
    // this order: favorites, station list, rank, features, live list, then top item, else plain
    // feed_list. Example: with an empty favoriteList, a 4-entry station list and subIndex 2, the
    // location is "keyword" and the title is the name of station entry 2.
    if (item.summary?.topicId == null || item.summary!!.topicId!! <= 0) {
        if (!item.favoriteList.isNullOrEmpty()) {
            map.setKV("location", "my_favorites")
            // The title and owner id are set only for a valid subIndex. With 3 favorites and
            // subIndex 3, the event still says "my_favorites" but has no title.
            if (item.favoriteList.size > subIndex && subIndex >= 0) {
                val module = item.favoriteList[subIndex]
                map.setKV("btn_title", module.brandName)
                map.setOwnerId(module.brandId)
            }
        } else if (!item.station?.list.isNullOrEmpty()) {
            map.setKV("location", "keyword")
            if (item.station!!.list!!.size > subIndex && subIndex >= 0) {
                val radioItem = item.station!!.list!![subIndex]
                map.setKV("btn_title", radioItem.name)
                map.setKeywordId(NumberUtil.stol(radioItem.hot_radio_id))
            }
        } else if (!item.rank.isNullOrEmpty()) {
            map.setKV("location", "hot_billboard")
            if (item.rank!!.size > subIndex && subIndex >= 0) {
                map.setKV("btn_title", item.rank!![subIndex].topName)
            }
        } else if (!item.features.isNullOrEmpty()) {
            map.setKV("location", "news_block")
            if (item.features!!.size > subIndex && subIndex >= 0) {
                map.setKV("btn_title", item.features!![subIndex].title)
            }
        } else if (!item.liveList.isNullOrEmpty()) {
            map.setKV("location", "live")
            if (item.liveList!!.size > subIndex && subIndex >= 0) {
                val module = item.liveList!![subIndex]
                map.setKV("btn_title", module.subject)
                map.setOwnerId(module.brandId)
            }
        } else if (!item.top?.topicId.isNullOrBlank()) {
            map.setKV("location", "top")
            map.setKV("btn_title", item.top!!.title)
        } else {
            map.setKV("location", "feed_list")
            map.setKV("btn_title", item.title)
        }
    } else {
        map.setKV("location", "feed_list")
        map.setKV("btn_title", item.summary!!.subject)
        map.setTopicId(item.summary!!.topicId)
        map.setProgramId(item.summary!!.programId)
        map.setOwnerId(NumberUtil.stol(item.summary!!.brand_id))
    }
    trackClick(map)
}

/**
 * 热榜跳转
 */
fun FeedListFragment.trackClickJumpRank(
    bean: VoiceRankListBean?,
    position: Int,
) {
    val map = HashMap<String, Any>()
    map["btn_name"] = "jump_schema"
    map.setKV("btn_title", bean?.title)
    map.setKV("schema", bean?.schema)
    // A type of 1 maps to the music billboard; any other type, including a null bean, maps to the
    // voice billboard.
    map["location"] = if (bean?.type == 1) "hot_music_billboard" else "hot_voice_billboard"
    map["location_num_I"] = position.toString()
    trackClick(map)
}

fun FeedListFragment.trackClickPlaySpeech(item: FeedItem?, index: Int) {
    trackClickPlay("play_speech", item, index)
}

fun FeedListFragment.trackClickPlayAudio(item: FeedItem?, index: Int) {
    trackClickPlay("play_audio", item, index)
}

fun FeedListFragment.trackClickPlayAlbum(item: FeedItem?, index: Int) {
    trackClickPlay("play_album", item, index)
}

/**
 * 点击直播
 */
fun FeedListFragment.trackClickPlayLive(
    item: RecommendModule,
    index: Int,
    subIndex: Int,
) {
    val map = HashMap<String, Any>()
    map["btn_name"] = "play_live"
    map.setKV("location", "live")
    map.setKV("location_num_I", index.toString())
    map.setKV("location_num_II", subIndex.toString())
    map.setKV("btn_title", item.programName)
    map.setKV("page_type", item.type.toString())
    map.setProgramId(item.programId)
    map.setOwnerId(item.brandId)
    map.setPhId(item.phId)
    trackClick(map)
}

/**
 * 点击热榜
 */
fun FeedListFragment.trackClickPlayRank(
    item: VoiceRankListBean,
    pos: Int,
    subPos: Int,
) {
    // subPos must be a valid index into item.top3, because both the title and the phid are read
    // from that entry.
    val map = hashMapOf<String, Any>(
        "btn_name" to "play_billboard",
        "btn_title" to item.top3[subPos].title,
        "phid" to item.top3[subPos].phId,
        "location" to (if (item.type == 1) "hot_music_billboard" else "hot_voice_billboard"),
        "location_num_I" to pos.toString(),
        "location_num_II" to subPos.toString()
    )
    trackClick(map)
}

fun FeedListFragment.trackClickPlayVideo(item: FeedItem, index: Int) {
    // Requires a non-null, non-empty videoAttachList. The first attachment is passed to getBtnInfo
    // as a play-list item and also supplies the video id.
    val videoAttach = item.summary.videoAttachList!![0]
    val map = getBtnInfo("play_video", videoAttach, index)
    map.setVideoId(NumberUtil.stol(videoAttach.videoId))
    trackClick(map)
}

fun FeedListFragment.trackClickPlay(
    btnName: String,
    item: FeedItem?,
    index: Int,
) {
    // Nothing is tracked when item is null or its playList is empty; otherwise only the first
    // play-list entry describes the click.
    if (item?.playList.isNullOrEmpty()) {
        return
    }
    trackClick(getBtnInfo(btnName, item!!.playList[0], index))
}

/**
 * Null or empty maps are dropped. Page info is merged with putAll after the button keys, so a key
 * present in both takes the page-info value.
 */
fun FeedListFragment.trackClick(btnInfo: HashMap<String, Any>?) {
    if (!btnInfo.isNullOrEmpty()) {
        if (!getPageInfo().isNullOrEmpty()) {
            getPageInfo()?.let { btnInfo.putAll(it) }
        }
        AnalyseManager.track("btn_click", btnInfo)
    }
}

fun FeedListFragment.trackCollect(brandTopic: BrandTopic, isCollect: Int) {
    // Only isCollect == 1 on a non-plugin topic is recorded; any other value, or a plugin topic,
    // returns without tracking.
    if (isCollect != 1) {
        return
    }

    if (brandTopic.isPlugin) {
        return
    }

    var map = getPageInfo()
    if (map == null) {
        map = HashMap()
    }
    map.putAll(ContentInfo.get(brandTopic))
    map.setProgramId(brandTopic.programId)
    map.setOwnerId(NumberUtil.stol(brandTopic.ownerId))
    AnalyseManager.track("collect", map)
}

fun FeedListFragment.trackClickBtn(item: FeedItem, index: Int, subIndex: Int, viewId: String) {
    // Intentionally tracks nothing.
}

/**
 * The share event fixes content_type to "brand_home", takes the owner id from the topic and goes
 * through trackStatShare rather than track.
 */
fun FeedListFragment.trackShareBrandHome(topic: BrandTopic?) {
    val map = HashMap<String, Any>()
    map.setString("content_type", "brand_home")
    map.setOwnerId(NumberUtil.stol(topic?.ownerId))
    AnalyseManager.trackStatShare(map)
}
