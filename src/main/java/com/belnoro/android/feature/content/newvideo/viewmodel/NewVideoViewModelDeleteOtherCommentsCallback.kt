/*
 * Relays the outcome of a delete request to a wrapped callback: each response or error is first
 * handled by the AjCallback base and then handed to the inner callback unchanged.
 */
package com.belnoro.android.feature.content.newvideo.viewmodel

import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class NewVideoViewModelDeleteOtherCommentsCallback(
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
