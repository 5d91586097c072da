/*
 * Analytics helpers for PaidResourceFragment. getPageInfo2 builds page parameters from the
 * fragment's detail and referrer_param. trackBuy and trackShare send events through AnalyseManager
 * using getPageInfo.
 */
package com.belnoro.android.feature.content.audio.ui

import com.belnoro.android.base.extension.setKV
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil


/**
 * 数据分析- 页面浏览时的页面参数
 */
fun PaidResourceFragment.getPageInfo2(): HashMap<String, Any> {
    // With no detail loaded, the default page info is returned unchanged.
    return getDefaultPageInfo().apply {
        detail?.let { detail ->
            setString("product_id", detail.good_id)
            setString("page_title", detail.name)
            // Yields null when referrer_param or the key is absent.
            setString("location", referrer_param?.get("location")?.toString())
            setKV("location_num_1", referrer_param?.get("location_num_1")?.toString())
            setKV("location_num_2", referrer_param?.get("location_num_2")?.toString())
            setOwnerId(NumberUtil.stol(detail.brandId))
            // Added whenever a detail is present.
            put("is_charge", true)
        }
    }
}

/**
 * 点击购买
 */
fun PaidResourceFragment.trackBuy() {
    // Sends getPageInfo, not getPageInfo2.
    AnalyseManager.track("buy", getPageInfo())
}


/**
 * 统计分享
 */
@Suppress("SpellCheckingInspection")
fun PaidResourceFragment.trackShare(shareChannel: String?, shareStyle: String?) {
    // Both share events are sent with the same page info plus share_style and share_channel
    // (each only when given).
    val pageInfo = getPageInfo()
    shareStyle?.let { pageInfo["share_style"] = it }
    shareChannel?.let { pageInfo["share_channel"] = it }
    AnalyseManager.trackStatShare(pageInfo)
    AnalyseManager.track("share", pageInfo)
}
