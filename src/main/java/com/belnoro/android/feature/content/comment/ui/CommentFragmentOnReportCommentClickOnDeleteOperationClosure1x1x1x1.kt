package com.belnoro.android.feature.content.comment.ui

import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class CommentFragmentOnReportCommentClickOnDeleteOperationClosure1x1x1x1(private val commentFragment: CommentFragment, private val targetReply: Reply?, private val targetComment: Comment?) : AjCallback<String>() {

  override fun onResponse(result: Result<String>?) {
    super.onResponse(result)
    ToastUtil.showToast(commentFragment.mContext, "删除成功")
    targetReply?.commentPreview?.remove(targetComment)
    // The non-null assertion throws if targetReply is null, even though the previous line
    // tolerates null.
    targetReply?.commentCount = targetReply!!.commentCount - 1
    // A full refresh is used because the change is inside a reply's nested preview, not a
    // top-level row.
    commentFragment.viewDatBinding.recy.recyclerView?.adapter?.notifyDataSetChanged()
  }

  override fun onError(code: String?, msg: String?) {
    super.onError(code, msg)
    ToastUtil.showToast(commentFragment.mContext, "删除失败")
  }
}
