/*
 * Passes a captcha request along a linked chain: handle processes it here when handleLevel is
 * non-negative, otherwise forwards it to next. Results and errors return through the request's
 * listeners and are dropped once the request is finished.
 */
package com.dorsarix.gtcaptcha4

import android.app.Activity
import android.os.Looper

open abstract class ChainedResultHandler : ResultHandler {
    @JvmField
    var next: ChainedResultHandler? = null


    open fun dispatchResult(request: CaptchaRequest, success: Boolean, result: String) {
        // A success finishes the request before delivery, so any later result or error for it is
        // ignored.
        if (request.isFinished()) {
            return
        }
        if (success) {
            request.finish()
        }
        try {
            // Off the main thread, delivery goes through runOnUiThread, which needs the request
            // context to be an Activity.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                // Deliver the result on the UI thread of the hosting activity
                (request.context!! as Activity).runOnUiThread(
                    ResultDeliveryTask(request, success, result)
                )
            } else {
                request.onSuccessListener?.onSuccess(success, result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun handle(request: CaptchaRequest) {
        if (request.isFinished()) {
            return
        }
        if (handleLevel() >= 0) {
            process(request)
        } else if (next != null) {
            next!!.handle(request)
        }
    }

    open fun dispatchError(request: CaptchaRequest, error: String) {
        if (request.isFinished()) {
            return
        }
        CaptchaLog.instance.error("HandlerImpl.onFailure: $error")
        // Outside the FAIL state, an error is only logged.
        if (request.state === RequestState.FAIL) {
            request.finish()
            request.notifyFailure(error)
        }
    }
}
