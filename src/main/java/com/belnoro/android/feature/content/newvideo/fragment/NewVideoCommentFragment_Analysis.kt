/*
 * Sends a "comment" analytics event that starts from the fragment's default page info, adds the
 * comment id, and stores the text under comment_text.
 */
package com.belnoro.android.feature.content.newvideo.fragment

import com.belnoro.android.base.extension.setCommentId
import com.belnoro.android.base.extension.setString2
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo

/**
 * @Description NewVideoCommentFragment 数数扩展方法。
 */

fun NewVideoCommentFragment.trackComment(commentId: String, commentText: String) {
    val pageInfo = getDefaultPageInfo()
    pageInfo.setCommentId(commentId)
    pageInfo.setString2("comment_text", commentText)
    AnalyseManager.track("comment", pageInfo)
}
