/*
 * Applies one page of replies to the model. It reads count, permission and remaining-count values
 * from the response meta, appends the data, moves the page cursor on and notifies mlistener.
 */
package org.velbevik.player.viewmodel

import com.belnoro.android.base.bean.Reply
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import java.util.ArrayList

class AudioReviewViewModelLoadCommentDataClosure(val model: AudioReviewViewModel) : AjCallback<ArrayList<Reply>>() {
    override fun onResponse(result: Result<ArrayList<Reply>>?) {
        super.onResponse(result)

        result!!

        result.meta["replyCount"]?.toString()?.let {
            model.commentCountData.value = NumberUtil.stoi(it)
        }
        result.meta["hasPermission"]?.toString()?.let {
            // Only the exact text "1.0" grants permission. A missing key leaves hasPermission
            // unchanged.
            model.hasPermission = StringUtils.equals(it, "1.0")
        }
        val leftCount = result.meta["replyLeftCount"]?.toString()
        val data = result.data
        val left = NumberUtil.stof(leftCount)
        // A leftCount of 0 marks the list complete. Any other parsed value, such as 5, leaves more
        // to load.
        model.hasLoadAll = left == 0F
        model.commentDataSource.addAll(data!!)
        // This is read before the increment. For example, if page 0 loads with replies left, the
        // cursor moves to 1, but the listener is still told it was the first page.
        val isFirstPage = model.currentReplyPage == 0
        if (!model.hasLoadAll) {
            model.currentReplyPage++
        }
        model.mlistener?.audioReviewCommentLoadData(model.commentDataSource, isFirstPage, true)
    }

    override fun onError(code: String, msg: String) {
        super.onError(code, msg)
        // On error nothing is appended and the page does not move, so the listener gets the
        // current list with the success flag set to false.
        model.mlistener?.audioReviewCommentLoadData(model.commentDataSource, model.currentReplyPage == 0, false)
    }
}
