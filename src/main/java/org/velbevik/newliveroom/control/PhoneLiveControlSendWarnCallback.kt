/*
 * Shows a toast using the application context: a confirmation that the warning was sent on
 * success, or the server's message on error.
 */
package org.velbevik.newliveroom.control

import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

class PhoneLiveControlSendWarnCallback internal constructor() : AjCallback<Any>() {
    override fun onResponse(t: Any) {
        super.onResponse(t)
        // A fixed message; the response body is ignored.
        ToastUtil.showToast(AppManager.getInstance().application, "违规提醒已发送");
    }

    override fun onError(code: String, msg: String) {
        super.onError(code, msg)
        ToastUtil.showToast(AppManager.getInstance().application, msg);
    }
}
