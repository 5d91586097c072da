/*
 * Adds page info for analytics to ElderRadioStationFragment. It copies the default page-info map
 * and sets page_title to the name of the currently selected city followed by 电台页. For example,
 * "Suzhou" becomes "Suzhou电台页".
 */
package org.velbevik.radiostation.ui

import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo

/*-----------------------------------------------------------------------------------------------*/
/* 埋点分析 start */
/*-----------------------------------------------------------------------------------------------*/

/**
 * 页面信息
 */
fun ElderRadioStationFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfo = getDefaultPageInfo()
    pageInfo["page_title"] = "${LocationInfoManager.getInstance().selectLocation.city}电台页"

    return pageInfo
}

/*-----------------------------------------------------------------------------------------------*/
/* 埋点分析 end */
/*-----------------------------------------------------------------------------------------------*/
