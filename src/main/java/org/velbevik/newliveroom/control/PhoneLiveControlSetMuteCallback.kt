/*
 * On success, reports the current user's new mute state to the control's listener; on error, shows
 * the server message as a toast.
 */
package org.velbevik.newliveroom.control

import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

class PhoneLiveControlSetMuteCallback internal constructor(private val isMute: Boolean, private val control: PhoneLiveControl) : AjCallback<Any>() {
    override fun onResponse(t: Any) {
        super.onResponse(t)
        // Builds a new guest holding only the current user's id and the requested mute flag, not
        // data from the response.
        val guest = Guest()
        guest.userId = UserCenter.getInstance().user.userId
        guest.isMute = isMute
        if (isMute) control.phoneLiveListener?.onMuteGuest(guest) else control.phoneLiveListener?.onUnMuteGuest(guest)
    }

    override fun onError(code: String, msg: String) {
        super.onError(code, msg)
        ToastUtil.showToast(AppManager.getInstance().application, msg);
    }
}
