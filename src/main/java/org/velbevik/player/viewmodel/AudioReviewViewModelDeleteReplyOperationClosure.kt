/*
 * Relays the response or error of a delete-reply request to the wrapped callback, always after the
 * base AjCallback handling, so the caller sees the same result.
 */
package org.velbevik.player.viewmodel

import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class AudioReviewViewModelDeleteReplyOperationClosure(private val callback: AjCallback<String>) : AjCallback<String>() {
    override fun onResponse(result: Result<String>) {
        super.onResponse(result)
        callback.onResponse(result)
    }

    override fun onError(code: String, msg: String) {
        super.onError(code, msg)
        callback.onError(code, msg)
    }
}
