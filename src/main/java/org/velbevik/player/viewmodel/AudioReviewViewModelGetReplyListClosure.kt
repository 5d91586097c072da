/*
 * Passes a reply-list response or error straight to an optional callback. Unlike the other
 * callbacks here, it does not call the base AjCallback methods.
 */
package org.velbevik.player.viewmodel

import com.belnoro.android.base.bean.Reply
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import java.util.ArrayList

class AudioReviewViewModelGetReplyListClosure(private val onResp: AjCallback<ArrayList<Reply>>?) : AjCallback<ArrayList<Reply>>() {
    override fun onResponse(result: Result<ArrayList<Reply>>?) {
        onResp?.onResponse(result)
    }

    override fun onError(code: String?, msg: String?) {
        onResp?.onError(code,msg)
    }
}
