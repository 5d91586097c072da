/*
 * Shows the trial-expired dialog, inflated from a layout with confirm and cancel buttons. Both
 * buttons dismiss it, and confirm then calls onOpenVip on the listener passed to newInstance. Each
 * click is reported to ClickTracker after the dialog's own handling.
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
 * 试用装修到期弹窗。
 * 确认按钮关闭弹窗并回调 listener。
 */
class LiveRoomBgTrialExpiredDialogFragment : LiveRoomBgCenterDialogFragment() {
    interface Listener {
        fun onOpenVip()
    }

    /**
     * Set only by newInstance and not stored in arguments, so any other instance keeps null here
     * and the ?. call skips the callback.
     */
    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setupTransparentWindow()
        val root = inflater.inflate(R.layout.dialog_live_room_bg_trial_expired, container, false)
        root.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // Dismiss with state loss allowed, so closing does not throw after the host's state is
            // saved; the dialog is already closing when the listener runs.
            dismissAllowingStateLoss()
            listener?.onOpenVip()
            ClickTracker.trackViewOnClick(it)
        }
        root.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        return root
    }

    companion object {
        const val TAG = "LiveRoomBgTrialExpiredDialogFragment"

        @JvmStatic
        fun newInstance(listener: Listener?): LiveRoomBgTrialExpiredDialogFragment {
            return LiveRoomBgTrialExpiredDialogFragment().apply {
                this.listener = listener
            }
        }
    }
}
