/*
 * Builds analytics page info for the content filter fragment and reports share and collect events
 * for a topic, skipping plugin topics. Both trackers merge the topic's ContentInfo into the map
 * from getPageInfo and send nothing when that map is null.
 */
package org.velbevik.brand.ui

import com.belnoro.android.base.extension.setKV2
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo

import java.util.HashMap

fun BrandContentFilterFragment.getPageInfo2(): HashMap<String, Any> {
    // Title, program id and owner id are added only when brandHeadBean is set. Otherwise the
    // default page info is returned unchanged.
    return getDefaultPageInfo().apply {
        brandHeadBean?.let {
            setString("page_title", it.brandName)
            setProgramId(it.programId)
            setOwnerId(it.brandId)
        }
    }
}

fun BrandContentFilterFragment.trackShare(shareChannel:String?, shareStyle:String?, brandTopic: BrandTopic) {
    if (brandTopic.isPlugin) return
    getPageInfo()?.apply {
        putAll(ContentInfo.get(brandTopic))
        setKV2("share_style", shareStyle)
        setKV2("share_channel", shareChannel)
        AnalyseManager.trackStatShare(this)
        AnalyseManager.track("share", this)
    }
}

fun BrandContentFilterFragment.trackCollect(brandTopic: BrandTopic, isCollect: Int) {
    // Only a collect (isCollect == 1) is tracked, so uncollecting sends nothing.
    if (isCollect == 1) {
        if (!brandTopic.isPlugin) {
            getPageInfo()?.apply {
                putAll(ContentInfo.get(brandTopic))
                AnalyseManager.track("collect", this)
            }
        }
    }
}
