package com.belnoro.android.feature.content.comment.viewmodel

import com.belnoro.android.base.bean.Reply
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

/**
 * 回复列表
 */
class CommentViewModelLoadReplyListClosure(private val viewModel: CommentViewModel) : AjCallback<ArrayList<Reply>>() {
    override fun onResponse(result: Result<ArrayList<Reply>>?) {
        super.onResponse(result)
        // The total count is updated only when the server sends replyCount in meta.
        if (result!!.meta["replyCount"] != null) {
            viewModel.commentCountLiveData.value = NumberUtil.stoi(result.meta["replyCount"].toString())
        }
        if (result.meta["hasPermission"] != null) {
            // The flag arrives as a number rendered as a string, so "1.0" means permission
            // granted.
            viewModel.hasPermission = StringUtils.equals(result.meta["hasPermission"].toString(), "1.0")
        }
        var replyLeftCount: String? = null
        if (result.meta["replyLeftCount"] != null) {
            replyLeftCount = result.meta["replyLeftCount"].toString()
        }
        val list = result.data
        // A missing replyLeftCount is passed as null to stof; only a parsed value of 0 marks the
        // list as fully loaded.
        viewModel.hasLoadAll = NumberUtil.stof(replyLeftCount) == 0f
        val replyList1 = ArrayList<Reply>()
        val first = viewModel.currentReplyPage == 0
        // Later pages append to the current list; page 0 starts from an empty list.
        if (viewModel.replyListLiveData.value != null && !first) {
            replyList1.addAll(viewModel.replyListLiveData.value!!)
        }
        if (first) {
            // Known ids are cleared on a fresh first page so addReplyList does not treat them as
            // already present.
            viewModel.replyIds.clear()
        }
        viewModel.addReplyList(replyList1, list!!, false)
        viewModel.replyListLiveData.value = replyList1
        // The page only advances while more replies remain, so the last page is requested again
        // rather than skipped past.
        if (!viewModel.hasLoadAll) {
            viewModel.currentReplyPage = viewModel.currentReplyPage + 1
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
    }

}
