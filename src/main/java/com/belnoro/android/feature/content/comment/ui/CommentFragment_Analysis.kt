/*
 * Analytics helpers for CommentFragment. Each one builds the default page info, adds the comment
 * id, the comment text and the VIP flag, then sends a single event through AnalyseManager, named
 * "comment" or "like".
 */
package com.belnoro.android.feature.content.comment.ui

import com.belnoro.android.base.extension.setCommentId
import com.belnoro.android.base.extension.setKV
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setString2
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo

// 评论
fun CommentFragment.trackComment( commentId: String, commentText: String) {
  val pageInfo = this.getDefaultPageInfo()
  pageInfo.setCommentId( commentId)
  pageInfo.setString2("comment_text",commentText)
  // isVipMedia is read from the fragment when the function is called.
  pageInfo.setKV("is_vip",isVipMedia)
  AnalyseManager.track("comment", pageInfo)
}

// 点赞评论
fun CommentFragment.trackLikeComment( commentId: String, commentText: String, isLike: Int) {
  // With isLike 0, or any value other than 1, the function returns without building page info.
  if (isLike == 1) {//点赞时才报点
    val pageInfo = this.getDefaultPageInfo()
    pageInfo.setCommentId(commentId)
    pageInfo.setString2("comment_text", commentText)
    // like_type marks this "like" event as a like on a comment.
    pageInfo.setString("like_type", "like_comment")
    pageInfo.setKV("is_vip",isVipMedia)
    AnalyseManager.track("like", pageInfo)
  }
}
