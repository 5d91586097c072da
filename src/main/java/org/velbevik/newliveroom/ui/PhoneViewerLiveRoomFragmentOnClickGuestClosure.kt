/*
 * Handles the guest actions in the viewer's guest dialog. Closing compares the tapped item with
 * the logged-in user and then calls either leaveLm or removeUserLM on phoneLiveControl. Entering
 * routes to the tapped guest's brand home, and sending a warning hands the guest back to the
 * fragment.
 */
package org.velbevik.newliveroom.ui

import androidx.fragment.app.Fragment
import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.user.UserCenter
import com.alibaba.android.arouter.launcher.ARouter
import org.velbevik.newliveroom.ui.dialog.LmCloseFragment

class PhoneViewerLiveRoomFragmentOnClickGuestClosure internal constructor(
    private val guest: Guest?,
    private val fragment: PhoneViewerLiveRoomFragment,
) : LmCloseFragment.OnLmCloseListener {
    override fun onClickCloseGuestHandle(item: Guest?) {
        // This is the logged-in user's id, which is compared against the tapped item to choose the
        // branch.
        val true_userId = UserCenter.getInstance().user.userId
        // The current user leaves the mic; any other guest gets removed
        if (item != null && true_userId == item.userId) {
            // The branch is chosen by item, but both calls act on the userId of the guest captured
            // at construction.
            val userId = guest?.userId
            val liveControl = fragment.phoneLiveControl
            if (liveControl != null) {
                // No call is made when phoneLiveControl is null.
                liveControl.leaveLm(userId!!)
            }
        } else {
            val userId = guest?.userId
            val liveControl = fragment.phoneLiveControl
            if (liveControl != null) {
                liveControl.removeUserLM(userId!!)
            }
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
