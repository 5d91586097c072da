/*
 * Handles the answer to deleting a Reply shown in commentList. It removes the matching entry,
 * lowers replyCount and publishes it through the view model, then rebuilds the head of the list
 * with a fresh ReplyTitleBean that follows the current sort order. Finally it resets the adapter
 * and refreshes all rows; on failure it only shows a toast.
 */
package com.belnoro.android.feature.content.newvideo.fragment

import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.bean.ReplyTitleBean
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class NewVideoCommentFragmentReportReplyDeleteCallback(
    private val fragment: NewVideoCommentFragment,
    private val reply: Reply
) : AjCallback<String>() {
    override fun onResponse(result: Result<String>) {
        super.onResponse(result)
        ToastUtil.showToast(fragment.mContext, "删除成功")
        // 先处理删除。
        for (index in 0 until fragment.commentList.size) {
            val baseBean = fragment.commentList[index]
            if (baseBean is Reply && baseBean.replyId == reply.replyId) {
                fragment.commentList.remove(reply)
                fragment.mMultiWrapperHelper?.wrapper?.notifyItemRemoved(index)
                break
            }
        }

        // 动态设置评论中数量。
        fragment.replyCount -= 1
        // Setting commentCountData makes the new count visible outside this fragment's own label.
        fragment.viewModel?.commentCountData?.value = fragment.replyCount
        // Only a type-2 first entry is dropped, so the new title replaces it instead of stacking
        // on it; any other first entry stays, and the title goes in front of it.
        if (fragment.commentList.isNotEmpty() && fragment.commentList[0].type == 2) {
            fragment.commentList.removeAt(0)
        }
        val titleBean = ReplyTitleBean()
        fragment.commentCount.text = NumberUtil.getViewCount(fragment.replyCount) + "条评论"
        titleBean.isAsc = fragment.currentOrder == "asc"
        titleBean.isHideCount = true
        // 判断空布局。
        if (fragment.commentList.isEmpty()) {
            fragment.commentList.add(BaseReplyBean(3))
        }
        fragment.commentList.add(0, titleBean)
        fragment.commentAdapter?.setData(fragment.commentList)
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
