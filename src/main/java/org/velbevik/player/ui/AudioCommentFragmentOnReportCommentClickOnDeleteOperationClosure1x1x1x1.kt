package org.velbevik.player.ui

import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class AudioCommentFragmentOnReportCommentClickOnDeleteOperationClosure1x1x1x1(
    private val fragment: AudioCommentFragment,
    private val reply: Reply?,
    private val comment: Comment
) : AjCallback<String>() {

    /**
     * Success callback for deleting a comment inside a reply's preview. Decrementing a null
     * commentCount gives 0, not -1.
     */
    override fun onResponse(result: Result<String>?) {
        super.onResponse(result)
        ToastUtil.showToast(fragment.mContext, "删除成功")
        reply?.commentPreview?.remove(comment)
        reply?.commentCount = reply?.commentCount?.minus(1) ?: 0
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
