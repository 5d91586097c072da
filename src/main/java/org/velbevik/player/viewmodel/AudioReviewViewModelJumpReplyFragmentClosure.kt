/*
 * Reacts to events from the reply screen and keeps the model's comment list and count in step.
 * Clicks are passed to the listener, deletions edit commentDataSource in place and then reload the
 * list through mlistener, and a page jump sets onCommentJumpPage.
 */
package org.velbevik.player.viewmodel

import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.feature.content.comment.ui.ReplyFragment
import com.belnoro.android.feature.content.comment.viewmodel.CommentViewModel

class AudioReviewViewModelJumpReplyFragmentClosure(private val listener: CommentViewModel.Listener, private val model: AudioReviewViewModel) : ReplyFragment.OnDataStatusChangeListener {
    override fun onReplyCommentClick(comment: Comment?) {
        comment?.let { listener.onReplyCommentClick(it) }
    }

    override fun onCommentTimePoint(reply: Reply?) {
        reply?.let { listener.onCommentTimePoint(it) }
    }

    override fun onDataStatusChang(reply: Reply?, isLike: Int) {
        model.onDataChange(reply, reply)
    }

    /**
     * @param isReply true ： 删除回复 false ： 删除评论预览
     * @param reply reply
     * @param comment comment
     */
    override fun onDeleteReply(isReply: Boolean, reply: Reply?, comment: Comment?) {
        // false means one comment was deleted from a reply's preview; the reply itself stays in
        // the list.
        if (!isReply) {
            val replyIndex =model. commentDataSource.indexOf(reply)
            model.commentDataSource.removeAt(replyIndex)
            // The loop removes from this copy, not from the list it walks. Since it breaks after
            // the first match, index i in the copy still points to that same comment.
            val array = ArrayList<Comment>(reply!!.commentPreview)
            for (i in 0 until reply.commentPreview.size) {
                if (reply.commentPreview[i].replyId == comment!!.replyId) {
                    array.removeAt(i)
                    // commentCount drops by at most one, and only when a preview entry with the
                    // same replyId was found.
                    reply.commentCount--
                    break
                }
            }
            reply.commentPreview = array
            // Putting the reply back at replyIndex keeps its position in the list the listener
            // shows.
            model.commentDataSource.add(replyIndex, reply)
            model.mlistener?.audioReviewCommentLoadData(model.commentDataSource, model.currentReplyPage == 0, true)
        } else {
            val replyCount = model.commentCountData.value
            // The count is only lowered while it is above zero. For example, 1 becomes 0, but 0
            // stays 0.
            if (replyCount!! > 0) {
                model.commentCountData.value = model.commentCountData.value!! - 1
            }
            model.commentDataSource.remove(reply)
            model.mlistener?.audioReviewCommentLoadData(model.commentDataSource, model.currentReplyPage == 0, true)
        }
    }

    override fun onJumpPage() {
        super.onJumpPage()
        model.onCommentJumpPage.value = true
    }
}
