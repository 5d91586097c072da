/*
 * Handles the guest actions in the presenter's guest dialog. Closing removes the guest that was
 * captured when this object was built, through the fragment's phoneLiveControl, and does nothing
 * if that control is null. Entering routes to the tapped guest's brand home. Sending a warning
 * hands the guest back to the fragment.
 */
package org.velbevik.newliveroom.ui

import androidx.fragment.app.Fragment
import com.belnoro.android.base.bean.Guest
import com.alibaba.android.arouter.launcher.ARouter
import org.velbevik.newliveroom.ui.dialog.LmCloseFragment

class PhonePresenterLiveRoomFragmentOnClickGuestClosure internal constructor(
    private val guest: Guest?,
    private val fragment: PhonePresenterLiveRoomFragment,
) : LmCloseFragment.OnLmCloseListener {
    override fun onClickCloseGuestHandle(item: Guest?) {
        // The removal target comes from the guest captured at construction, not from the item
        // argument.
        val userId = guest?.userId
        val liveControl = fragment.phoneLiveControl
        if (liveControl != null) {
            liveControl.removeUserLM(userId!!)
        }
    }

    override fun onClickEnterGuestHandle(item: Guest?) {
        val fragmentObject =
            ARouter
                .getInstance()
                .build("/brand/ParentBrandHomeFragment")
                .withString(
                    "brandId",
                    item?.userId.toString(),
                ).navigation()
        if (fragmentObject is Fragment) {
            fragment.pushFragment(fragmentObject)
        }
    }

    override fun onClickSendWarnGuestHandle(item: Guest?) {
        fragment.openLmWarnFragment(item)
    }
}
