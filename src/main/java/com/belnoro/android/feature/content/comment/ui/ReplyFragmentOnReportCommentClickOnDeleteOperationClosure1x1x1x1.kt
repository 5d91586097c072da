package com.belnoro.android.feature.content.comment.ui

import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class ReplyFragmentOnReportCommentClickOnDeleteOperationClosure1x1x1x1 internal constructor(
    private val fragment: ReplyFragment,
    private val comment: Comment,
    private val reply: Reply?
) : AjCallback<String>() {

    override fun onResponse(result: Result<String>) {
        super.onResponse(result)
        ToastUtil.showToast(fragment.mContext, "删除成功")
        // Removes the deleted comment, then rebuilds the list footer so at most one trailing
        // marker of type 3 or 4 remains.
        fragment.commentList.remove(comment)

        if (fragment.commentList.isNotEmpty()) {
            val lastItem = fragment.commentList.last()
            // A type 4 item at the end is a footer marker, not a comment, so it is dropped before
            // the size check below.
            if (lastItem.type == 4){
                fragment.commentList.removeLast()
            }
        }

        // One item left after the removals gets a type 3 marker appended; otherwise a type 4
        // footer is appended only once everything is loaded.
        if (fragment.commentList.size == 1){
            fragment.commentList.add(BaseReplyBean(3))
        }else if (fragment.viewModel.isLoadAll()){
            fragment.commentList.add(BaseReplyBean( 4))
        }

        fragment.viewDataBinding.setData(fragment.commentList)
        fragment.viewDataBinding.replyRecy.setStatusComplete()
        // false with the comment tells the listener one comment under the reply was deleted, not
        // the reply itself.
        fragment.listener?.onDeleteReply(false, reply, comment)
    }

    override fun onError(code: String, msg: String) {
        super.onError(code, msg)
        ToastUtil.showToast(fragment.mContext, "删除失败")
    }
}
