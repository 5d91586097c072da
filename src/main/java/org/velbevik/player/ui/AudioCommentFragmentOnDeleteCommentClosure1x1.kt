package org.velbevik.player.ui

import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

/**
 * Success callback for deleting a top-level reply. It removes the reply from the fragment's list
 * and keeps a placeholder item so the list is never left without content.
 */
class AudioCommentFragmentOnDeleteCommentClosure1x1(
    private val reply: Reply?,
    private val fragment: AudioCommentFragment
) : AjCallback<String>() {

    override fun onResponse(result: Result<String?>?) {
        super.onResponse(result)
        //for循环删除
        if (reply != null) {
            var index = 0
            // The index is counted over every list entry, so it matches the adapter position only
            // if the wrapper adds no header rows before the list.
            for (obj in fragment.commentList) {
                if (obj is Reply && obj.replyId == reply.replyId) {
                    // This removes the passed reply object, not the entry that matched, so the row
                    // leaves the list only if the two are equal. The loop breaks straight after,
                    // which avoids a concurrent-modification error.
                    fragment.commentList.remove(reply)
                    fragment.mMultiWrapperHelper?.wrapper?.notifyItemRemoved(index)
                    break
                }
                index++
            }
            var findCommentHeader = false
            for (obj in fragment.commentList) {
                if (obj is BaseReplyBean && obj.type == 0) {
                    findCommentHeader = true
                    break
                }
            }
            // If no item of type 0 remains, an item of type 3 is appended.
            if (!findCommentHeader) {
                fragment.commentList.add(BaseReplyBean(3))
            }
            //直接刷新
            fragment.commentAdapter?.setData(fragment.commentList)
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
