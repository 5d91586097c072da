/*
 * Ignores the response body, moves the audio mix state to joined, then reports the guest as joined
 * to the control's listener.
 */
package org.velbevik.newliveroom.control

import com.belnoro.android.base.bean.Guest
import com.belnoro.android.support.http.AjCallback

import org.velbevik.newliveroom.control.state.AudioMixStateManager

class PhoneLiveControlCheckLiveUserCallback internal constructor(private val stateManager: AudioMixStateManager, private val control: PhoneLiveControl, private val guest: Guest) : AjCallback<String>() {
    override fun onResponse(t: String) {
        super.onResponse(t)
        stateManager.transitionByEvent(AudioMixStateManager.AudioMixEvent.OnJoinAudioMixSuccess)
        // Skipped when the control has no listener.
        control.phoneLiveListener?.onJoinChannel(guest)
    }
}
