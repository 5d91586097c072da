/*
 * Builds analytics page info for RadioStationFragment by taking the default map and setting
 * page_title to the selected city followed by a fixed suffix.
 */
package org.velbevik.radiostation.ui

import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo

import java.util.HashMap

fun RadioStationFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfo = getDefaultPageInfo()
    val location = LocationInfoManager.getInstance().selectLocation
    pageInfo["page_title"] = location.city + "电台页"
    return pageInfo
}
