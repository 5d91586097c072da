package com.belnoro.android.feature.content.paidvideo

import com.belnoro.android.base.stat.analyse.AnalyseManager

/**
 * Writes the share keys that are present into pageInfo itself, then sends that same map to both tracking calls.
 */
fun PaidVideoItemFragment.trackShare(shareChannel: String?, shareStyle: String?) {
    val params = getPageInfo().apply {
        shareStyle?.let { this["share_style"] = it }
        shareChannel?.let { this["share_channel"] = it }
    }
    AnalyseManager.trackStatShare(params)
    AnalyseManager.track("share", params)
}
