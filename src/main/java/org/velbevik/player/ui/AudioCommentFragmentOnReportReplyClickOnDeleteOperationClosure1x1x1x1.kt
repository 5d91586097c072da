package org.velbevik.player.ui

import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.bean.ReplyTitleBean
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

/**
 * Success callback for deleting a reply. It updates the total count and rebuilds the title item at
 * index 0.
 */
class AudioCommentFragmentOnReportReplyClickOnDeleteOperationClosure1x1x1x1(
    private val fragment: AudioCommentFragment,
    private val reply: Reply
) : AjCallback<String>() {

    override fun onResponse(result: Result<String>?) {
        super.onResponse(result)
        ToastUtil.showToast(fragment.mContext, "删除成功")
        //for循环删除
        var index = 0
        for (obj in fragment.commentList) {
            if (obj is Reply && obj.replyId == reply.replyId) {
                fragment.commentList.remove(reply)
                fragment.mMultiWrapperHelper?.wrapper?.notifyItemRemoved(index)
                break
            }
            index++
        }
        //总评论数-1，改变全部评论标题
        fragment.replyCount--
        fragment.viewModel?.commentCountData?.value = fragment.replyCount
        //移除旧的全部评论
        if (fragment.commentList.isNotEmpty() && fragment.commentList[0].type == 2) {
            fragment.commentList.removeAt(0)
        }
        val item = ReplyTitleBean()
        if (fragment.replyCount == 0) {
            item.title = "全部评论"
        } else {
            item.title = "全部评论（" + fragment.replyCount + "）"
        }
        //排序
        item.isAsc = fragment.currentOrder == "asc"
        //隐藏评论人数
        item.isHideCount = true
        // The placeholder is added before the title is inserted. If the list is empty at this
        // point, it ends up as title followed by placeholder.
        if (fragment.commentList.isEmpty()) {
            fragment.commentList.add(BaseReplyBean(3))
        }
        fragment.commentList.add(0, item)
        //直接刷新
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
