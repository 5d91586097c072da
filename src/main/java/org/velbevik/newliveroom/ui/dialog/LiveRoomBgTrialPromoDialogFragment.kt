/*
 * Shows the trial promo dialog, which closes on back, on a touch outside the window, or on a tap
 * on the root area around its content panel. The claim button calls onClaim but does not dismiss,
 * so the dialog stays open unless the listener closes it. Each click is reported to ClickTracker.
 */
package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quick.qt.analytics.autotrack.ClickTracker

import kotlin.jvm.JvmStatic

import org.velbevik.R

class LiveRoomBgTrialPromoDialogFragment : LiveRoomBgCenterDialogFragment() {
    interface Listener {
        fun onClaim()
    }

    /**
     * Set only by newInstance, not kept in arguments; while it is null, claim taps only report the
     * click.
     */
    private var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Lets touches outside the dialog window cancel it, and back cancel it as well.
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setupTransparentWindow()
        val root = inflater.inflate(R.layout.dialog_live_room_bg_trial_promo, container, false)
        root.setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        // A click listener on the content panel consumes taps inside it, so they never reach the
        // root handler that dismisses the dialog.
        root.findViewById<View>(R.id.dialog_content).setOnClickListener {
            ClickTracker.trackViewOnClick(it)
        }
        root.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // Unlike the root tap, this does not dismiss; closing is left to the listener.
            listener?.onClaim()
            ClickTracker.trackViewOnClick(it)
        }
        return root
    }

    companion object {
        const val TAG = "LiveRoomBgTrialPromoDialogFragment"

        @JvmStatic
        fun newInstance(listener: Listener?): LiveRoomBgTrialPromoDialogFragment {
            return LiveRoomBgTrialPromoDialogFragment().apply {
                this.listener = listener
            }
        }
    }
}
