/*
 * Shows the membership-unlock prompt dialog with confirm and cancel buttons. Both buttons dismiss
 * it; only confirm then calls onOpenVip on the listener passed to newInstance. Each click is
 * reported to ClickTracker after the dismiss and callback.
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
 * 会员解锁提示弹窗。
 * 确认按钮关闭弹窗并回调 listener。
 */
class LiveRoomBgVipUnlockDialogFragment : LiveRoomBgCenterDialogFragment() {
    interface Listener {
        fun onOpenVip()
    }

    /**
     * Set only by newInstance and not kept in arguments, so any other instance keeps null here and
     * confirm then only dismisses.
     */
    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setupTransparentWindow()
        val root = inflater.inflate(R.layout.dialog_live_room_bg_vip_unlock, container, false)
        root.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // Dismiss comes before the callback, so the dialog is already closing when the
            // listener runs.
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
        const val TAG = "LiveRoomBgVipUnlockDialogFragment"

        @JvmStatic
        fun newInstance(listener: Listener?): LiveRoomBgVipUnlockDialogFragment {
            return LiveRoomBgVipUnlockDialogFragment().apply {
                this.listener = listener
            }
        }
    }
}
