/*
 * Handles the result of the permission check for joining the mic in the viewer room. On success it
 * calls the fragment's applyLm. On error code "2005" it shows a CheckLmDialog with two actions.
 * One opens the live info's VIP card link and the other opens the configured sign URL, both as
 * ExhibitionFragment pages. Any other error shows the server message as a toast.
 */
package org.velbevik.newliveroom.ui

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.dialog.CheckLmDialog
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.h5.ExhibitionFragment

class PhoneViewerLiveRoomFragmentCheckLmPermissionCallback internal constructor(
    private val fragment: PhoneViewerLiveRoomFragment,
) : AjCallback<String>() {
    override fun onResponse(t: String?) {
        super.onResponse(t)
        fragment.applyLm()
    }

    override fun onError(
        code: String?,
        msg: String?,
    ) {
        super.onError(code, msg)
        if (code != null && code == "2005") {
            val checkLmDialog = CheckLmDialog.newInstance(fragment.mContext)
            checkLmDialog.setMessage(msg)
            checkLmDialog.setOnConfirmListener { v ->
                val liveInfoBean = fragment.mLiveInfo
                fragment.pushFragment(ExhibitionFragment.newInstance(liveInfoBean?.vipCardLink, true))
                ClickTracker.trackViewOnClick(v)
            }
            checkLmDialog.setOnConfirmListener2 { v ->
                fragment.pushFragment(ExhibitionFragment.newInstance(AppConfig.get().getSignUrl()))
                ClickTracker.trackViewOnClick(v)
            }
            checkLmDialog.show()
        } else {
            ToastUtil.showToast(fragment.mContext, msg)
        }
    }
}
