/*
 * Callback contract for comment-list interactions, such as likes, deletes, reports, audio taps and
 * sort order. Every method has an empty default body, so an implementer overrides only the events
 * it handles.
 */
package com.belnoro.android.feature.content.comment

import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.Reply

interface OnCommentListener {
  fun onLikeComment(commt: Reply?) {}
  fun onDeleteComment(commt: Reply?) {}
  fun onUserClick(userId: Long) {}
  fun onCommentClick(commt: Reply?) {}
  fun onCommentLongClick(commt: Reply?) {}
  fun onImageClick(selectUrl: String?) {}
  fun onReportCommentClick(commt: Reply?, comment: Comment?) {}
  fun onReplyCommentClick(reply: Comment?) {}
  fun onReportReplyClick(comment: Reply?) {}
  fun onReplyLongClick(commt: Reply?, comment: Comment?) {}
  fun onAudioClick(commt: Reply?) {}
  /**
   * This overload also passes the parent comment and an isComment flag, and has its own empty
   * default separate from the single-argument form.
   */
  fun onAudioClick(commt: Reply?, rcomment: Comment?, isComment: Boolean) {}
  fun onClickOrder(order: String) {}
  fun onCommentTimePoint(comment: Reply?) {}
}
