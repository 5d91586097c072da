/*
 * Adds page info for analytics to NewRadioStationFragment. It starts from the fragment's default
 * page-info map and sets page_title to the selected city's name followed by the fixed suffix 电台页.
 * For example, a selected city "Hangzhou" gives "Hangzhou电台页".
 */
package org.velbevik.radiostation.newRadio

import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo

/*-----------------------------------------------------------------------------------------------*/
/* 埋点分析 start */
/*-----------------------------------------------------------------------------------------------*/

/**
 * 页面信息
 */
fun NewRadioStationFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfo = getDefaultPageInfo()
    pageInfo["page_title"] = "${LocationInfoManager.getInstance().selectLocation.city}电台页"

    return pageInfo
}

/*-----------------------------------------------------------------------------------------------*/
/* 埋点分析 end */
/*-----------------------------------------------------------------------------------------------*/
