/*
 * Passes reply-list responses and errors straight to an optional callback, skipping the AjCallback
 * base handling; when onResp is null, results are dropped.
 */
package com.belnoro.android.feature.content.newvideo.viewmodel

import com.belnoro.android.base.bean.Reply
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class NewVideoViewModelGetReplyListClosure(
    private val onResp: AjCallback<ArrayList<Reply>>?
) : AjCallback<ArrayList<Reply>>() {

    override fun onResponse(result: Result<ArrayList<Reply>>?) {
        onResp?.onResponse(result)
    }

    override fun onError(code: String?, msg: String?) {
        onResp?.onError(code, msg)
    }
}
