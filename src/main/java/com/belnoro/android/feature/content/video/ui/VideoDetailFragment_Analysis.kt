/*
 * Builds analytics data for VideoDetailFragment and sends like, collect and share events through
 * AnalyseManager. getPageInfo2 adds the topic's title, ids and content type to the default page
 * info, while the track functions use the map from getPageInfo. Likes and collects are sent only
 * when set, and a share is always sent as two events.
 */
package com.belnoro.android.feature.content.video.ui

import com.belnoro.android.base.extension.setAuthorId
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setPhId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil

fun VideoDetailFragment.getPageInfo2(): HashMap<String, Any> {
    // With no topic loaded, only the default page info is returned.
    return getDefaultPageInfo().also { args ->
        topic?.let {
            //页面名称
            args.setString("page_title", it.subject)
            //主播ID
            args.setProgramId(it.programId)
            //项目ID
            args.setOwnerId(NumberUtil.stol(it.brand_id))
            //页面ID
            args.setTopicId(it.topicId)
            //视频作者ID
            args.setAuthorId("${it.user.userId}")
            //视频ID
            args.setPhId(it.videoPhid)
            //内容类型
            args["content_type"] = "video"
        }

    }
}

fun VideoDetailFragment.trackLike(isLike : Boolean){
    if(isLike){
        getPageInfo().let {
            it.setString("like_type", "like_topic")
            AnalyseManager.track("like", it)
        }
    }
}

fun VideoDetailFragment.trackCollect(isCollect : Int){
    // Only 1 counts as a collect; any other value sends nothing.
    if (isCollect == 1) {
        AnalyseManager.track("collect", getPageInfo())
    }
}

fun VideoDetailFragment.trackShare(shareChannel : String?, shareStyle : String?){
    // Both calls get the same map, so the share is recorded once by trackStatShare and once as a
    // generic "share" event.
    getPageInfo().let {
        it.setString("share_channel", shareChannel)
        it.setString("share_style", shareStyle)
        AnalyseManager.trackStatShare(it)
        AnalyseManager.track("share", it)
    }
}
