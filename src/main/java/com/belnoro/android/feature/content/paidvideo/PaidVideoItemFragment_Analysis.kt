package com.belnoro.android.feature.content.paidvideo

import com.belnoro.android.base.stat.analyse.AnalyseManager

/**
 * Writes both share keys into pageInfo itself, then sends that same map to both tracking calls.
 */
fun PaidVideoItemFragment.trackShare(shareChannel: String?, shareStyle: String?) {
    val params = pageInfo.apply {
        this["share_style"] = shareStyle
        this["share_channel"] = shareChannel
    }
    AnalyseManager.trackStatShare(params)
    AnalyseManager.track("share", params)
}
