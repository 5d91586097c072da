/*
 * Shows the membership-upgrade prompt dialog, inflated with a single confirm button. That button
 * dismisses the dialog, calls onExperience on the listener passed to newInstance and reports the
 * click to ClickTracker.
 */
package org.velbevik.newliveroom.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quick.qt.analytics.autotrack.ClickTracker

import kotlin.jvm.JvmStatic

import org.velbevik.R

/**
 * 会员升级提示弹窗。
 */
class LiveRoomBgVipUpgradeDialogFragment : LiveRoomBgCenterDialogFragment() {
    interface Listener {
        fun onExperience()
    }

    /**
     * Set only by newInstance, not kept in arguments; when it is null, confirm only dismisses.
     */
    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setupTransparentWindow()
        val root = inflater.inflate(R.layout.dialog_live_room_bg_vip_upgrade, container, false)
        root.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // Dismissal comes before the callback, so the dialog is already closing when the
            // listener runs.
            dismissAllowingStateLoss()
            listener?.onExperience()
            ClickTracker.trackViewOnClick(it)
        }
        return root
    }

    companion object {
        const val TAG = "LiveRoomBgVipUpgradeDialogFragment"

        @JvmStatic
        fun newInstance(listener: Listener?): LiveRoomBgVipUpgradeDialogFragment {
            return LiveRoomBgVipUpgradeDialogFragment().apply {
                this.listener = listener
            }
        }
    }
}
