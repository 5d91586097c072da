/*
 * Builds analytics property maps for the reply screen and sends reply and like events through
 * AnalyseManager.track. getPageInfo2 fills a default map with topic, program, brand, comment and
 * VIP fields. The two tracking functions instead start from getPageInfo(), add their own event
 * keys and send right away.
 */
package com.belnoro.android.feature.content.comment.ui

import com.belnoro.android.base.extension.setCommentId
import com.belnoro.android.base.extension.setKV
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setReplyId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setString2
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo

/*------------------------------------------------------------------------------------------------*/
/**
 *
 * 页面统计
 *
 */
fun ReplyFragment.getPageInfo2(): HashMap<String, Any> {
    val pageInfo = getDefaultPageInfo()
    pageInfo.setTopicId(topicId)
    pageInfo.setProgramId(programId)
    pageInfo.setOwnerId(viewModel.mBrandId)
    // When reply is null, the safe call gives null and toString() turns it into the text "null".
    pageInfo.setCommentId(reply?.replyId.toString())
    pageInfo.setString2("comment_text", reply?.description)
    // The reply description is stored twice: through setString2 under comment_text and through
    // setString under page_title.
    pageInfo.setString("page_title", reply?.description)
    pageInfo.setKV("is_vip", isVipMedia)
    return pageInfo
}

/*------------------------------------------------------------------------------------------------*/
/**
 * 回复评论
 */
fun ReplyFragment.trackReply(replyId: String, replyText: String) {
    val pageInfo = this.getPageInfo()
    pageInfo.setReplyId(replyId)
    pageInfo.setString2("reply_text", replyText)
    AnalyseManager.track("reply", pageInfo)
}

/*------------------------------------------------------------------------------------------------*/
/**
 * 点赞
 */
fun ReplyFragment.trackLikeComment(isLike: Int) {
    // Only 1 sends an event; 0 or any other value records nothing.
    if (isLike == 1) {
        val pageInfo = this.getPageInfo()
        pageInfo.setString("like_type", "like_comment")
        AnalyseManager.track("like", pageInfo)
    }
}
