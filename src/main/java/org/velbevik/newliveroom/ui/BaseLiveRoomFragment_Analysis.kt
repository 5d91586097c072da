/*
 * Builds analytics payloads for a live-room fragment and sends them through AnalyseManager. Each
 * tracking function starts a fresh map, adds the page info and then the content info, and then
 * adds its event-specific keys. Because later puts overwrite earlier ones, an event key with the
 * same name as a page or content key wins. Page info reads the fragment's mLiveInfo, so the
 * live-room fields are present only when mLiveInfo is non-null. Otherwise the map holds just the
 * default page info.
 */
package org.velbevik.newliveroom.ui

import com.belnoro.android.base.bean.Presenter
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
import com.belnoro.android.support.frame.utils.StringUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.velbevik.newliveroom.bean.LcMsgInfo
import org.velbevik.newliveroom.bean.PresenterGiftList

/**
 * bean.startTime is treated as seconds, so it is multiplied by 1000 for Date. page_title becomes
 * the yyyyMMdd start date, a space, then the subject.
 */
fun BaseLiveRoomFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfo = getDefaultPageInfo()
    mLiveInfo?.let { bean ->
        pageInfo.setString(
            "page_title", String.format(
                Locale.CHINA, "%s %s", SimpleDateFormat(
                    "yyyyMMdd", Locale.CHINA
                ).format(Date(bean.startTime * 1000L)), bean.subject
            )
        )
        pageInfo.setProgramId(bean.programId)
        pageInfo.setOwnerId(bean.brandId)
        pageInfo.setPhId(bean.phId)
        pageInfo.setTopicId(bean.topicId)
    }
    return pageInfo
}

/**
 * 获取检索信息
 */
fun BaseLiveRoomFragment.getContentInfo(): HashMap<String, Any> {
    val result = hashMapOf<String, Any>()
    result["is_live"] = true
    result["content_type"] = "live_room"
    // Only an explicit isPhone == true selects the phone variant, so a null mLiveInfo gives
    // program_liveroom.
    result["sub_content_type"] = if (mLiveInfo?.isPhone == true) "bocai_liveroom" else "program_liveroom"
    result.setString("text", mLiveInfo?.subject)
    return result
}


/**
 * 进入直播间
 */
fun BaseLiveRoomFragment.trackEntryLiveRoom(
    param: HashMap<String, Any>
) {
    val map = hashMapOf<String, Any>()
    map.putAll(getPageInfo2())
    map.putAll(getContentInfo())
    // Caller parameters go in last, so they override any page or content key with the same name.
    map.putAll(param)
    AnalyseManager.track(
        "entry_liveroom", map
    )
}

fun BaseLiveRoomFragment.trackGift(
    giftCount: Int, gift: PresenterGiftList.PresenterGift?, presenter: Presenter?, duration: Long
) {
    val map = hashMapOf<String, Any>()
    map.putAll(getPageInfo2())
    map.putAll(getContentInfo())
    map.setString("gift_name", gift?.giftName)
    map.setString("gift_type", "${gift?.giftType}")
    map.setKV("gift_count", giftCount)
    map.setString("gift_id", "${gift?.giftId}")
    // The gift point is turned into a string and then parsed back to an int through
    // NumberUtil.stoi.
    map.setKV("gift_point", NumberUtil.stoi("${gift?.giftPoint}"))
    // 时长以秒计，保留一位小数
    val doubleValue = BigDecimal(duration / 1000.0).setScale(1, RoundingMode.HALF_UP)
    map.setKV("\$duration", doubleValue.toFloat())
    // The author id is added only for a known presenter with a positive user id.
    if (presenter != null && presenter.userId > 0L) {
        map.setAuthorId("${presenter.userId}")
    }
    AnalyseManager.track("gift", map)
}


fun BaseLiveRoomFragment.trackShare(shareChannel: String?, shareStyle: String?) {
    val map = hashMapOf<String, Any>()
    map.putAll(getPageInfo2())
    map.putAll(getContentInfo())
    map.setString("share_channel", shareChannel)
    map.setString("share_style", shareStyle)
    // The same map is reported twice: once as a share statistic and once as a "share" event.
    AnalyseManager.trackStatShare(map)
    AnalyseManager.track("share", map)
}

fun BaseLiveRoomFragment.trackButton(k: String?, v: String?) {
    val map = hashMapOf<String, Any>()
    map.putAll(getPageInfo2())
    map.putAll(getContentInfo())
    map.setString(k, v)
    AnalyseManager.track("btn_click", map)
}

/**
 * 弹幕发送
 */
fun BaseLiveRoomFragment.trackDanmu(msgInfo: LcMsgInfo) {
    val map = hashMapOf<String, Any>()
    map.putAll(getPageInfo2())
    map.putAll(getContentInfo())

    map.setString("danmu_id", "${msgInfo.chat.msgid}")
    // A blank message body is treated as media, typed "gif" when the chat type says so and "photo"
    // otherwise. A non-blank body is sent as text.
    if (StringUtils.isBlank(msgInfo.chat.m)) {
        if ("gif" == msgInfo.chat.type) {
            map.setString("danmu_type", "gif")
        } else {
            map.setString("danmu_type", "photo")
        }
    } else {
        map.setString("danmu_text", msgInfo.chat.m)
        map.setString("danmu_type", "text")
    }
    AnalyseManager.track("danmu", map)
}

fun BaseLiveRoomFragment.trackClick(btnInfo: HashMap<String, Any>?) {
    val map = hashMapOf<String, Any>()
    map.putAll(getPageInfo2())
    map.putAll(getContentInfo())
    // A null or empty btnInfo adds nothing, so the event then carries only page and content info.
    if (btnInfo?.isNotEmpty() == true) {
        map.putAll(btnInfo)
    }
    AnalyseManager.track("btn_click", map)
}
