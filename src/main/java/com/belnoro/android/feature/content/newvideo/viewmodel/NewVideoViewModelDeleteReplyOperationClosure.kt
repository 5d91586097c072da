/*
 * Forwards a delete-reply request's result or error to the wrapped callback after the AjCallback
 * base has handled it, passing the same Result or code and message unchanged.
 */
package com.belnoro.android.feature.content.newvideo.viewmodel

import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class NewVideoViewModelDeleteReplyOperationClosure(
    private val callback: AjCallback<String>
) : AjCallback<String>() {

    override fun onResponse(result: Result<String>?) {
        super.onResponse(result)
        callback.onResponse(result)
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        callback.onError(code, msg)
    }
}
