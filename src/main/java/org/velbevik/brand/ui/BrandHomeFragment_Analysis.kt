/*
 * Builds analytics page info for the brand home fragment and sends like, share and collect events.
 * The topic events merge ContentInfo for the topic into the map from getPageInfo, while
 * trackShareBrandHome reports the page itself. Nothing is sent when getPageInfo returns null.
 */
package org.velbevik.brand.ui

import com.belnoro.android.base.extension.setKV2
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.extension.setKV
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil

import java.util.HashMap

fun BrandHomeFragment.getPageInfo2(): HashMap<String, Any> {
    return getDefaultPageInfo().apply {
        brandHeadBean?.let {
            setString("page_title", it.brandName)
            setProgramId(it.programId)
            setOwnerId(it.brandId)
            // fans_count is the brand's fav_count, parsed to a number by NumberUtil.stoi.
            setKV("fans_count", NumberUtil.stoi(it.fav_count))
        }
    }
}

fun BrandHomeFragment.trackLike(brandTopic: BrandTopic,isLike: Int) {
    // Only a like (isLike == 1) is tracked, and unlike share and collect, this check does not
    // exclude plugin topics.
    if (isLike == 1) {
        getPageInfo()?.apply {
            putAll(ContentInfo.get(brandTopic))
            setString("like_type", "like_topic")
            AnalyseManager.track("like", this)
        }
    }
}

fun BrandHomeFragment.trackShare(shareChannel:String?, shareStyle:String?,brandTopic: BrandTopic) {
    if (brandTopic.isPlugin) return
    getPageInfo()?.apply {
        putAll(ContentInfo.get(brandTopic))
        setKV2("share_style", shareStyle)
        setKV2("share_channel", shareChannel)
        // Each share is sent twice with the same map: once through trackStatShare and once as a
        // generic share event.
        AnalyseManager.trackStatShare(this)
        AnalyseManager.track("share", this)
    }
}

fun BrandHomeFragment.trackShareBrandHome(shareChannel:String?, shareStyle:String?) {
    getPageInfo()?.apply {
        // No topic is involved here, so content_type brand_home marks the share as one of the
        // whole page.
        setString("content_type", "brand_home")
        setKV2("share_style", shareStyle)
        setKV2("share_channel", shareChannel)
        AnalyseManager.trackStatShare(this)
        AnalyseManager.track("share", this)
    }
}

fun BrandHomeFragment.trackCollect(brandTopic: BrandTopic, isCollect: Int) {
    if (isCollect == 1) {
        if (!brandTopic.isPlugin) {
            getPageInfo()?.apply {
                putAll(ContentInfo.get(brandTopic))
                AnalyseManager.track("collect", this)
            }
        }
    }
}
