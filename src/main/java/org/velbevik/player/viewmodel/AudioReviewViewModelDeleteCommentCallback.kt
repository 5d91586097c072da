/*
 * Forwards the result of a delete-comment request to the wrapped callback, on both success and
 * error, after the base AjCallback handler has run first.
 */
package org.velbevik.player.viewmodel

import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class AudioReviewViewModelDeleteCommentCallback(private val callback: AjCallback<String>) : AjCallback<String>() {
    override fun onResponse(result: Result<String>) {
        super.onResponse(result)
        callback.onResponse(result)
    }

    override fun onError(code: String, msg: String) {
        super.onError(code, msg)
        callback.onError(code, msg)
    }
}
