/*
 * Analytics helpers for HotRadioFragment. pageInfo2 builds the default page info and adds the hot
 * radio's title, keyword id and a fixed "hotradio" content type. The two share functions add the
 * share channel and style to that info and send a "share" event.
 */
package org.velbevik.hotradio.ui

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.extension.setKeywordId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.StringUtils
import org.velbevik.brand.ui.ContentInfo

val HotRadioFragment.pageInfo2: HashMap<String, Any>
    get() {
        return getDefaultPageInfo().apply {
            setString("page_title",StringUtils.getStringData(hotRadioHead?.name))
            setKeywordId(hotRadioHead?.hot_radio_id?.toLong())
            setString("content_type", "hotradio")
        }
    }


fun HotRadioFragment.trackShareHotRadio(shareChannel: String?, shareStyle: String?) {
    // Builds a fresh map and copies pageInfo2 into it, then adds the share fields.
    val params = HashMap<String, Any>().apply {
        putAll(pageInfo2)
        setString("share_channel", shareChannel)
        setString("share_style", shareStyle)
    }
    AnalyseManager.track("share", params)
}

fun HotRadioFragment.trackShare(shareChannel: String?, shareStyle: String?,brandTopic:BrandTopic) {
    // Plugin topics send no share events at all.
    if (brandTopic.isPlugin){
        return
    }

    val params = pageInfo2.apply {
        // The topic's content fields go into the page info before the share fields, so the two
        // share keys set below replace any values of the same name.
        putAll(ContentInfo.get(brandTopic))

        setString("share_style", shareStyle)
        setString("share_channel", shareChannel)
    }
    // The same params are sent twice, once through trackStatShare and once as a plain "share"
    // event.
    AnalyseManager.trackStatShare(params)
    AnalyseManager.track("share", params)

}
