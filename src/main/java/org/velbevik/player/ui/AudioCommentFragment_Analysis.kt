/*
 * Sends analytics events for comment actions in AudioCommentFragment. Each function takes the
 * fragment's default page info and adds the comment id, the topic and phId values from the view
 * model turned into numbers by NumberUtil.stol, the comment text and the isVipMedia flag. It then
 * hands the info to AnalyseManager.track under an event name.
 */
package org.velbevik.player.ui

import com.belnoro.android.base.extension.setCommentId
import com.belnoro.android.base.extension.setKV
import com.belnoro.android.base.extension.setPhId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setString2
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil

/**
 * 发布评论
 */
fun AudioCommentFragment.trackComment(commentId: String?, commentText: String?) {
    this.getDefaultPageInfo().apply {
        setCommentId(commentId)
        // viewModel may be null, and in that case null is passed to NumberUtil.stol.
        setTopicId(NumberUtil.stol(viewModel?.topicId))
        setPhId(NumberUtil.stol(viewModel?.phId))
        setString2("comment_text", commentText)
        setKV("is_vip", isVipMedia)
        AnalyseManager.track("comment", this)
    }
}

/**
 * 点赞评论
 */
fun AudioCommentFragment.trackLikeComment(commentId: String?, commentText: String?, isLike: Int?) {
    // Only isLike == 1 sends an event. The values 0, null and any other value send nothing, so
    // taking back a like is never reported.
    if (isLike == 1) {
        this.getDefaultPageInfo().apply {
            setCommentId(commentId)
            setTopicId(NumberUtil.stol(viewModel?.topicId))
            setPhId(NumberUtil.stol(viewModel?.phId))
            setString2("comment_text", commentText)
            // like_type marks this as a comment like within the shared "like" event name.
            setString("like_type", "like_comment")
            setKV("is_vip", isVipMedia)
            AnalyseManager.track("like", this)
        }
    }
}
