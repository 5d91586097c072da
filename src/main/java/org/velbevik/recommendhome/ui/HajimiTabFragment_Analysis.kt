/*
 * Analytics helpers for HajimiTabFragment. getPageInfo2 adds the custom tab's id and title to the
 * default page info, and trackClick merges page info into a button map before sending "btn_click".
 */
package org.velbevik.recommendhome.ui

import com.belnoro.android.base.extension.setKV
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil

fun HajimiTabFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfoData = getDefaultPageInfo()
    customTab?.let {
        pageInfoData.setKV("tab_id", NumberUtil.stol(it.tab_id))
        pageInfoData.setKV("page_title", it.tab_name)
    }
    return pageInfoData
}
/**
 * Null or empty maps are dropped, and keys present in both maps take the page-info value.
 */
fun HajimiTabFragment.trackClick(btnInfo: HashMap<String, Any>?) {
    if (!btnInfo.isNullOrEmpty()) {
        if (!getPageInfo().isNullOrEmpty()) {
            getPageInfo()?.let { btnInfo.putAll(it) }
        }
        AnalyseManager.track("btn_click", btnInfo)
    }
}
