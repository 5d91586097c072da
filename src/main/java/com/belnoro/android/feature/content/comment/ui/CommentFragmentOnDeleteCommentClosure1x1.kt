package com.belnoro.android.feature.content.comment.ui

import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class CommentFragmentOnDeleteCommentClosure1x1(private val commentFragment: CommentFragment, private val replyToDelete: Reply?) : AjCallback<String>() {

  override fun onResponse(result: Result<String>?) {
    super.onResponse(result)
    val adapter = commentFragment.viewDatBinding.getData() as MutableList<BaseReplyBean>
    replyToDelete?.let {
      adapter.remove(it)
      // The live data list is copied before removing, so observers get a new list instance rather
      // than a mutated one.
      val list = ArrayList(commentFragment.viewModel?.replyListLiveData?.value).apply { remove(it) }
      commentFragment.viewModel?.replyListLiveData?.value = list
      // When no type 0 row remains after removal, the empty placeholder (type 3) is appended. If
      // everything is loaded, the type 4 load-more row is dropped first.
      if (adapter.firstOrNull { it.type == 0 } == null) {
        commentFragment.viewModel?.takeIf { it.isLoadAll() }?.let {
          val loadMore = adapter.firstOrNull { it.type == 4 }
          if (loadMore != null) {
            adapter.remove(loadMore)
          }
        }
        adapter.add(BaseReplyBean(3))
      }
      commentFragment.viewDatBinding.setData(adapter)
    }
    ToastUtil.showToast(commentFragment.mContext, "删除评论成功")
  }

  override fun onError(code: String?, msg: String?) {
    super.onError(code, msg)
  }
}
