package org.velbevik.hotradio.ui.HotRadioPlayer

import org.velbevik.player.ui.TimeOffFragment

class HotRadioPlayerFragmentOnCreateViewClosure5x1(private val fragment: HotRadioPlayerFragment) : TimeOffFragment.OnDismissDialogListener {

    /**
     * Refreshes the fragment's timer display once the time-off dialog closes.
     */
    override fun onDismiss() {
        fragment.setTimeOff()
    }
}
