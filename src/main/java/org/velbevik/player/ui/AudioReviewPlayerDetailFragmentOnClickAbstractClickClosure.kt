package org.velbevik.player.ui

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.belnoro.android.base.extension.pushFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.utils.SPUtil
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the stored VIP card link as a pushed fragment when the VIP abstract is tapped.
 */
class AudioReviewPlayerDetailFragmentOnClickAbstractClickClosure : AbstractVipFragment.AbstractVipListener {
    override fun onClickAbstractVip() {
        val vipCardLink: String? = SPUtil.readString("vipCardLink")
        // With no stored link the tap does nothing.
        if (!TextUtils.isEmpty(vipCardLink)) {
            val fragment: Any? =
                ARouter.getInstance().build("/app/toLink")
                    .withString("url", vipCardLink)
                    .withBoolean("isCommon", true)
                    .withBoolean("isVipLink", true)
                    .navigation()
            // The route may resolve to something other than a Fragment or to nothing; then nothing
            // is pushed.
            val frag: Fragment? = fragment as? Fragment
            if (frag != null) {
                // Needs a live current activity to host the fragment; with none the tap is
                // ignored.
                val currentActivity: Activity? = AppManager.getInstance().currentActivity
                if (currentActivity != null) {
                    currentActivity.pushFragment(frag)
                }
            }
        }
    }
}
