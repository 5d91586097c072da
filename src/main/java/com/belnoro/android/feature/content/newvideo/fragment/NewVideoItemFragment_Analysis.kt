/*
 * Reports like and collect actions of the video item fragment to analytics. Each event is sent
 * only when the action is switched on, so un-liking or un-collecting sends nothing.
 */
package com.belnoro.android.feature.content.newvideo.fragment

import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.stat.analyse.AnalyseManager

/**
 * @Description NewVideoItemFragment 数数扩展方法。
 */

/**
 * 点赞进行统计
 */
fun NewVideoItemFragment.trackLike(isLike: Boolean) {
    if (!isLike) return
    // 点赞进行数数上报。
    val pageInfo: MutableMap<String, Any> = HashMap<String, Any>().apply {
        // The page info is copied into a new map, so adding like_type leaves the map returned by
        // getPageInfo unchanged.
        putAll(this@trackLike.getPageInfo())
    }
    pageInfo.setString("like_type", "like_topic")
    AnalyseManager.track("like", pageInfo)
}

/**
 * 收藏数数进行统计
 */
fun NewVideoItemFragment.trackCollect(isCollect: Boolean) {
    if (!isCollect) return
    val pageInfo: MutableMap<String, Any> = HashMap<String, Any>().apply {
        putAll(this@trackCollect.getPageInfo())
    }
    AnalyseManager.track("collect", pageInfo)
}
