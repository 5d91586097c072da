/*
 * Extension functions on LiveRoomFragment that build analytics properties and send reward, gift
 * and share events. Each tracker merges the page info with the content info, adds its own fields
 * and hands the map to AnalyseManager. The page info is the default page info plus the subject,
 * program, brand and phId of mLiveInfo. A later put overwrites an earlier key of the same name.
 */
package org.velbevik.liveroom.ui

import com.belnoro.android.base.bean.Presenter
import com.belnoro.android.base.extension.setAuthorId
import com.belnoro.android.base.extension.setKV
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setPhId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil
import org.velbevik.newliveroom.bean.PresenterGiftList

fun LiveRoomFragment.getPageInfo2(): HashMap<String, Any> {
    val result = getDefaultPageInfo()
    // Without mLiveInfo, only the default page info is returned.
    mLiveInfo?.run {
        result.setString("page_title", subject)
        result.setProgramId(programId)
        result.setOwnerId(brandId)
        result.setPhId(phId)
    }
    return result
}

fun LiveRoomFragment.getContentInfo(): HashMap<String, Any> {
    val result = HashMap<String, Any>()
    result["is_live"] = true
    // Phone live info is labelled bocai; anything else, including missing live info, is labelled
    // program.
    result["content_type"] = if (mLiveInfo?.isPhone == true) "bocai" else "program"
    return result
}

fun LiveRoomFragment.trackReward(reward: Double) {
    val dic = HashMap<String, Any>()
    dic.putAll(getPageInfo2())
    dic.putAll(getContentInfo())
    dic.setKV("money_count", reward)
    AnalyseManager.track("money", dic)
}

fun LiveRoomFragment.trackGift(num: Int, giftInfo: PresenterGiftList.PresenterGift?, presenter: Presenter?) {
    val dic = HashMap<String, Any>()
    dic.putAll(getPageInfo2())
    dic.putAll(getContentInfo())
    dic.setString("gift_name", giftInfo?.giftName)
    // Calling toString on a null value gives the text "null", so a missing gift type or id is sent
    // as that string.
    dic.setString("gift_type", giftInfo?.giftType.toString())
    dic.setKV("gift_count", num)
    dic.setString("gift_id", giftInfo?.giftId.toString())
    // giftPoint is turned into text and then parsed by stoi, so a null giftPoint reaches stoi as
    // "null".
    dic.setKV("gift_point", NumberUtil.stoi(giftInfo?.giftPoint.toString()))
    presenter?.run {
        // The author id is added only for a presenter with a positive userId.
        if (this.userId > 0)
            dic.setAuthorId(this.userId.toString())
    }
    AnalyseManager.track("gift", dic)
}

fun LiveRoomFragment.trackShare(channel: String?, style: String?) {
    val dic = HashMap<String, Any>()
    dic.putAll(getPageInfo2())
    dic.putAll(getContentInfo())
    dic.setString("share_channel", channel)
    dic.setString("share_style", style)
    // The share is reported twice with the same map, once through trackStatShare and once as a
    // plain share event.
    AnalyseManager.trackStatShare(dic)
    AnalyseManager.track("share", dic)
}
