/*
 * Inflates the background-picking guide layout into the transparent window set up by the parent
 * class. Tapping the confirm button dismisses the dialog and tracks that click.
 */
package org.velbevik.newliveroom.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.R

class LiveRoomBgPickGuideDialogFragment : LiveRoomBgCenterDialogFragment() {

    companion object {
        const val TAG = "LiveRoomBgPickGuideDialogFragment"

        @JvmStatic
        fun newInstance(): LiveRoomBgPickGuideDialogFragment = LiveRoomBgPickGuideDialogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The parent's transparent window setup is applied before the layout is inflated and
        // returned.
        setupTransparentWindow()
        val view = inflater.inflate(R.layout.dialog_live_room_bg_pick_guide, container, false)
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // dismissAllowingStateLoss lets the tap close the dialog even after the host has saved
            // its state.
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        return view
    }
}
