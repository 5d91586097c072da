package com.belnoro.android.feature.content.comment.viewmodel

import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.feature.content.comment.ui.ReplyFragment

/**
 * 回复页数据变化回调，同步到CommentViewModel
 */
class CommentViewModelJumpReplyFragmentClosure(
    private val listener: CommentViewModel.Listener,
    private val viewModel: CommentViewModel
) : ReplyFragment.OnDataStatusChangeListener {

    override fun onReplyCommentClick(comment: Comment?) {
        comment?.let { listener.onReplyCommentClick(it) }
    }

    override fun onCommentTimePoint(reply: Reply?) {
        reply?.let { listener.onCommentTimePoint(it) }
    }

    /**
     * The like flag is not forwarded; the same reply is passed as both arguments to onDataChange.
     */
    override fun onDataStatusChang(reply: Reply?, isLike: Int) {
        viewModel.onDataChange(reply, reply)
    }

    override fun onDeleteReply(isReply: Boolean, reply: Reply?, comment: Comment?) {
        // When isReply is false, a comment under a reply was deleted, so that reply's preview and
        // count are patched in place.
        if (!isReply) {
            val list = ArrayList(viewModel.replyListLiveData.value)
            val i = list.indexOf(reply)
            // The reply is taken out and later put back at index i so observers see a new list
            // with the same order.
            list.removeAt(i)

            val commentPreview = ArrayList(reply!!.commentPreview)
            for (j in 0 until reply.commentPreview.size) {
                val replyId = reply.commentPreview[j].replyId
                // Only the first preview entry whose replyId matches is removed, and commentCount
                // drops by one for it.
                if (replyId == comment!!.replyId) {
                    commentPreview.removeAt(j)
                    reply.commentCount = reply.commentCount - 1
                    break
                }
            }
            reply.commentPreview = commentPreview
            list.add(i, reply)
            // deleteLiveData is set before the list so observers of the list can already see that
            // a delete happened.
            viewModel.deleteLiveData.value = true
            viewModel.replyListLiveData.value = list
        } else {
            val i = viewModel.commentCountLiveData.value!!
            // The total count never goes below zero.
            if (i > 0) {
                viewModel.commentCountLiveData.value = (viewModel.commentCountLiveData.value!! - 1)
            }
            (viewModel.replyListLiveData.value!! as MutableList<Reply?>).remove(reply)
            // Reassigning the same list makes LiveData notify observers of the in-place removal.
            viewModel.replyListLiveData.value = viewModel.replyListLiveData.value
        }
    }

    override fun onJumpPage() {
        super.onJumpPage()
        viewModel.onCommentJumpPage.value = true
    }

}
