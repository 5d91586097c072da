/*
 * Handles the answer to deleting a nested comment under a Reply. On success it lowers the
 * fragment's total count, drops the comment from the reply's preview and count, and then redraws
 * every row; on failure it shows a fixed toast.
 */
package com.belnoro.android.feature.content.newvideo.fragment

import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class NewVideoCommentFragmentReportCommentDeleteCallback(
    private val fragment: NewVideoCommentFragment,
    private val reply: Reply?,
    private val comment: Comment
) : AjCallback<String>() {
    override fun onResponse(result: Result<String>) {
        super.onResponse(result)
        // 动态设置评论中数量。
        fragment.replyCount -= 1
        fragment.commentCount.text = NumberUtil.getViewCount(fragment.replyCount) + "条评论"
        ToastUtil.showToast(fragment.mContext, "删除成功")
        // The parent reply's commentPreview and commentCount are updated, for example 3 becoming
        // 2, while commentList itself is unchanged and only redrawn.
        reply?.commentPreview?.remove(comment)
        reply?.commentCount = reply?.commentCount?.minus(1)!!
        fragment.mMultiWrapperHelper?.wrapper?.notifyItemRangeChanged(
            0,
            fragment.commentList.size
        )
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        ToastUtil.showToast(fragment.mContext, "删除失败")
    }
}
