/*
 * Builds analytics page info for a subject board fragment and sends share events through
 * AnalyseManager. getPageInfo2 is the shared base: default page info, the page title, and a
 * content type chosen by isContentSelection. Both share trackers start from that map and then add
 * the share channel and share style.
 */
package org.velbevik.brand.ui

import com.belnoro.android.base.extension.setKV2
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.extension.setContentSelectionId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setSubjectBoardId
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo

fun SubjectBoardFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfo = getDefaultPageInfo()
    pageInfo.setString("page_title", getStatTitle())
    // Only the exact string "1" counts as a content selection; any other value, null included, is
    // tagged as a subject block, and in both branches subjectBlockId is stored through the
    // matching id setter.
    if (isContentSelection == "1") {
        pageInfo.setString("content_type", "content_selection")
        pageInfo.setContentSelectionId(subjectBlockId)
    } else {
        pageInfo.setString("content_type", "subject_block")
        pageInfo.setSubjectBoardId(subjectBlockId)
    }
    return pageInfo
}

fun SubjectBoardFragment.trackShareSubjectBoard(shareChannel: String?, shareStyle: String?) {
    AnalyseManager.track("share", HashMap<String, Any>().also { result ->
        result.putAll(getPageInfo2())

        result.setString("share_channel", shareChannel)
        result.setString("share_style", shareStyle)
    })
}

fun SubjectBoardFragment.trackShare(shareChannel: String?, shareStyle: String?, brandTopic: BrandTopic) {
    // Plugin topics send no share event at all.
    if (brandTopic.isPlugin()) {
        return
    }
    val pageInfo = getPageInfo2()
    pageInfo.putAll(ContentInfo.get(brandTopic))
    pageInfo.setKV2("share_style", shareStyle)
    pageInfo.setKV2("share_channel", shareChannel)
    // The same map goes to two reporters, the share statistic and the generic "share" event.
    AnalyseManager.trackStatShare(pageInfo)
    AnalyseManager.track("share", pageInfo)
}
