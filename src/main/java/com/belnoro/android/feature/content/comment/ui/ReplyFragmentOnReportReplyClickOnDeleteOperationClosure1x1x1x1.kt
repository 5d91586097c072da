package com.belnoro.android.feature.content.comment.ui

import com.belnoro.android.base.bean.Reply
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class ReplyFragmentOnReportReplyClickOnDeleteOperationClosure1x1x1x1 internal constructor(
    private val fragment: ReplyFragment,
    private val reply: Reply
) : AjCallback<String>() {

    override fun onResponse(result: Result<String>) {
        super.onResponse(result)
        ToastUtil.showToast(fragment.mContext, "删除成功")
        // true with a null comment means the whole reply was deleted, so the page is closed after
        // notifying the listener.
        fragment.listener?.onDeleteReply(true, reply, null)
        fragment.popFragment()
    }

    override fun onError(code: String, msg: String) {
        super.onError(code, msg)
        ToastUtil.showToast(fragment.mContext, "删除失败")
    }
}
