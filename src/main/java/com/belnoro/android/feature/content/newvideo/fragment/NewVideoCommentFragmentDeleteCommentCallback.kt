/*
 * Handles the server's answer to deleting a top-level Reply from the video comment list. On
 * success it removes the matching entry from the fragment's shared commentList, keeps the wrapper
 * and adapter in step and lowers the shown count. On failure it shows the server's message.
 */
package com.belnoro.android.feature.content.newvideo.fragment

import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class NewVideoCommentFragmentDeleteCommentCallback(
    private val reply: Reply?,
    private val fragment: NewVideoCommentFragment
) : AjCallback<String>() {
    override fun onResponse(result: Result<String>) {
        super.onResponse(result)
        // With a null reply the list and count stay as they are, but the success toast at the end
        // still shows.
        reply?.let {
            // The scan matches by replyId and stops at the first hit, so notifyItemRemoved gets
            // the position the entry held before it was removed.
            for (index in 0 until fragment.commentList.size) {
                val baseBean = fragment.commentList[index]
                if (baseBean is Reply && baseBean.replyId == reply.replyId) {
                    fragment.commentList.remove(reply)
                    fragment.mMultiWrapperHelper?.wrapper?.notifyItemRemoved(index)
                    break
                }
            }
            // 判断空布局。
            val bean: BaseReplyBean? = fragment.commentList.firstOrNull {
                it.type == 0
            }
            // When no entry of type 0 is left after the removal, one BaseReplyBean of type 3 is
            // appended, and the setData below makes the adapter pick it up.
            if (bean == null) {
                fragment.commentList.add(BaseReplyBean(3))
            }
            // 动态设置评论中数量。
            fragment.replyCount -= 1
            fragment.commentCount.text = NumberUtil.getViewCount(fragment.replyCount) + "条评论"
            fragment.commentAdapter?.setData(fragment.commentList)
            // The whole range is refreshed because positions after the removed row have shifted
            // and an entry may have been appended.
            fragment.mMultiWrapperHelper?.wrapper?.notifyItemRangeChanged(
                0,
                fragment.commentList.size
            )
        }
        ToastUtil.showToast(fragment.mContext, "删除评论成功")
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        ToastUtil.showToast(fragment.mContext, msg)
    }
}
