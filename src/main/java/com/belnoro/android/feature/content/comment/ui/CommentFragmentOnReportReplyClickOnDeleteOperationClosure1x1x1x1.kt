package com.belnoro.android.feature.content.comment.ui

import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.bean.ReplyTitleBean
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class CommentFragmentOnReportReplyClickOnDeleteOperationClosure1x1x1x1(private val commentFragment: CommentFragment, private val targetReply: Reply) : AjCallback<String>() {

  override fun onResponse(result: Result<String>?) {
    super.onResponse(result)
    ToastUtil.showToast(commentFragment.mContext, "删除成功")
    commentFragment.commentList.remove(targetReply)
    commentFragment.replyCount--
    commentFragment.viewModel?.commentCountLiveData?.value = commentFragment.replyCount
    // The title (type 2) at the head and the load-more row (type 4) at the tail are stripped so
    // they can be rebuilt for the new count.
    if (commentFragment.commentList.isNotEmpty()) {
      val firstData = commentFragment.commentList[0]
      val lastData = commentFragment.commentList.last()
      if (firstData.type == 2) commentFragment.commentList.removeAt(0)
      if (lastData.type == 4) commentFragment.commentList.removeLast()
    }
    val titleData = ReplyTitleBean().also { bean ->
      if (commentFragment.replyCount == 0) {
        bean.title = "全部评论"
      } else {
        bean.title = "全部评论（" + commentFragment.replyCount + "）"
      }
      bean.isAsc = commentFragment.currentOrder == "asc"
      bean.isHideCount = commentFragment.isHideCount
    }

    // An empty list gets the type 3 placeholder. Otherwise the type 4 row is re-added only when
    // everything is loaded.
    if (commentFragment.commentList.isEmpty()) {
      val empty = BaseReplyBean(3)
      commentFragment.commentList.add(empty)
    } else {
      commentFragment.viewModel?.takeIf { it.isLoadAll() }?.let {
        val loadMore = BaseReplyBean(4)
        commentFragment.commentList.add(loadMore)
      }
    }

    // The title goes to the header when one is shown. Otherwise it is inserted as row 0 unless
    // both count and order are hidden.
    if (commentFragment.isShowHeader) {
      commentFragment.updateHeader(titleData.title)
    } else {
      if (!commentFragment.isHideCount || !commentFragment.isHideOrder) {
        commentFragment.commentList.add(0, titleData)
      }
    }
    commentFragment.viewDatBinding.setData(commentFragment.commentList)
  }

  override fun onError(code: String?, msg: String?) {
    super.onError(code, msg)
    ToastUtil.showToast(commentFragment.mContext, "删除失败")
  }
}
