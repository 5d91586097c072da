package org.velbevik.player.ui

import com.belnoro.android.base.bean.Reply
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import org.velbevik.player.model.localBean.PlayerDetailBean

class AudioFullPlayerDetailFragmentOnClickDeleteCommentClosure1x1(
    private val fragment: AudioFullPlayerDetailFragment,
    private val reply: Reply?
) : AjCallback<String>() {

    override fun onResponse(result: Result<String>?) {
        super.onResponse(result)
        val adapter = fragment.adapter
        val list = adapter?.datas
        var detail: PlayerDetailBean? = null
        if (adapter != null && list != null) {
            // The entry to delete is the type-0 item whose replyId matches. If reply is null, this
            // matches items whose own reply or replyId is null.
            detail = list.firstOrNull { it?.type == 0 && it.reply?.replyId == reply?.replyId }
        }
        if (detail != null) {
            fragment.adapter?.datas?.apply {
                remove(detail)
                // The item is removed from both the adapter list and adapterData so the two stay
                // in step.
                fragment.adapterData.remove(detail)
                var pl = fragment.adapter?.datas?.firstOrNull{ it?.type == 0 }
                // Once no comment items are left, the bottom bar shows emptyBarText, or empty text
                // if that is null, and an item of type 3 is appended.
                if(pl == null){
                    fragment.detailView.setBottomBarTxt(fragment.emptyBarText ?: "")
                    val item = PlayerDetailBean()
                    item.type = 3
                    add(item)
                }
                for (i in indices){
                    val bean = this[i]
                    // Only the first type-2 item has its replyNumber decremented.
                    if (bean?.type == 2){
                        bean.replyNumber -= 1
                        break
                    }
                }
            }
        }
        fragment.adapter?.notifyDataSetChanged()
        ToastUtil.showToast(fragment.mContext, "删除评论成功")
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)

    }
}
