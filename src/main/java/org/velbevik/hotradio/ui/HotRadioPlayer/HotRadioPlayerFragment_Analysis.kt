/*
 * Extension functions that describe a hot radio player page for analytics and report share events.
 * getPageInfo2 fills the default page info with the fragment's name, id and a fixed content type.
 * trackShareHotRadio copies that into a new map, adds channel and style, and tracks it as "share".
 */
package org.velbevik.hotradio.ui.HotRadioPlayer

import com.belnoro.android.base.extension.setKeywordId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils

fun HotRadioPlayerFragment.getPageInfo2() = this.getDefaultPageInfo().also {
    it.setString("page_title", StringUtils.getStringData(hotRadioName))
    it.setString("hotradio_id", StringUtils.getStringData(hotRadioId))
    it.setString("content_type", "hotradio")
    // The id is used twice: as a string field, and through NumberUtil.stol as the keyword id.
    it.setKeywordId(NumberUtil.stol(hotRadioId))
}

fun HotRadioPlayerFragment.trackShareHotRadio(shareChannel: String?, shareStyle: String?) {
    AnalyseManager.track("share", HashMap<String, Any>().apply {
        putAll(getPageInfo2())
        setString("share_channel", shareChannel)
        setString("share_style", shareStyle)
    })
}
