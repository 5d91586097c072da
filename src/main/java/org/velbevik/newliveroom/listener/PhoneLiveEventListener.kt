/*
 * Declares callbacks for a phone live session: connection state, a volume level, guest lifecycle
 * events and audio mix state changes.
 */
package org.velbevik.newliveroom.listener

import com.belnoro.android.base.bean.Guest

import org.velbevik.newliveroom.control.state.AudioMixStateManager

interface PhoneLiveEventListener {

    fun onPhoneLiveEnd()
    fun onPhoneLiveConnectSuccess()

    fun onPhoneLiveConnecting()

    fun onPhoneLiveConnectFailure()

    /**
     * 音量大小
     * @param level 0～1
     */
    fun onGetVolumeLevel(level: Float)

    /**
     * Every guest callback passes Guest?, so implementers must tolerate a null guest.
     */
    fun onInviteGuest(guest: Guest?)

    fun onMuteGuest(guest: Guest?)

    fun onUnMuteGuest(guest: Guest?)

    fun onLeaveChannel(guest: Guest?)

    fun onLostConnect(guest: Guest?)

    fun onReconnect(guest: Guest?)

    fun onJoinChannel(guest: Guest?)

    fun onGuestLeave(guest: Guest?)

    fun onRemoveGuest(guest: Guest?)

    fun onRejectInvitation(guest: Guest?)

    fun onAcceptApplication(guest: Guest?)

    fun onRejectApplication(guest: Guest?)

    fun onGuestApplyUpdate(guest: Guest?)

    fun onInvitationExpire(guest: Guest?)

    fun onJoinChannelExpire(guest: Guest?)

    /**
     * Unlike the guest callbacks, this one takes a non-null state and user id instead of a Guest.
     */
    fun onMixLiveStateChange(state: AudioMixStateManager.AudioMixState, userId: String)
}
