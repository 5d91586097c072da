/*
 * Builds analytics page info for the network brand home and reports share events. getPageInfo2
 * starts from the default page info and adds brand fields only once the header bean has loaded.
 * trackShareBrandHome adds the content type, share style and share channel, then sends the map to
 * two trackers.
 */
package org.velbevik.brand.ui

import com.belnoro.android.base.extension.setKV2
import com.belnoro.android.base.extension.setKV
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil
import java.util.HashMap

fun BrandHomeNetWorkFragment.getPageInfo2(): HashMap<String, Any> {
    val info = getDefaultPageInfo()
    brandHeadBean?.let {
        info.setString("page_title", it.brandName)
        info.setProgramId(it.programId)
        info.setOwnerId(it.brandId)
        // fav_count is a string, parsed to an int with stoi.
        info.setKV("fans_count", NumberUtil.stoi(it.fav_count))
    }
    return info
}

fun BrandHomeNetWorkFragment.trackShareBrandHome(shareChannel: String?, shareStyle: String?) {
    val info = getPageInfo2()
    info.setString("content_type", "brand_home")
    info.setKV2("share_style", shareStyle)
    info.setKV2("share_channel", shareChannel)
    // The same map goes to both the share statistic and the generic "share" event.
    AnalyseManager.trackStatShare(info)
    AnalyseManager.track("share", info)

}
