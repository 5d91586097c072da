/*
 * Sends a share statistics event for a topic from MyAudioSubFragment1. The map starts with the
 * default page info; when a topic is given, it adds the topic ids, content type "cut", and the
 * share channel and style. The same map is then reported twice through AnalyseManager.
 */
package com.belnoro.android.feature.mine.audio.ui

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.extension.setAuthorId
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setPhId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil

fun MyAudioSubFragment1.trackShare(shareChannel: String?, shareStyle: String?, topic: BrandTopic?) {

    val map = hashMapOf<String, Any>()
    map.putAll(getDefaultPageInfo())
    // When the topic is null, only the default page info is sent; the channel and style are also
    // skipped, since they are written inside this block.
    topic?.run {
        map.setAuthorId(authorId)
        // brand_id is converted to a long with NumberUtil.stol before being stored as the owner
        // id.
        map.setOwnerId(NumberUtil.stol(brand_id))
        map.setTopicId(topicId)
        map.setProgramId(programId)
        map.setPhId(realPhid)
        map.setString("content_type", "cut")//分享的内容类型
        map.setString("share_channel", shareChannel) //分享渠道
        map.setString("share_style", shareStyle) //分享样式
    }


    // The same map goes to the share statistics call and to the generic "share" event.
    AnalyseManager.trackStatShare(map)
    AnalyseManager.track("share", map)
}
