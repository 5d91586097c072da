/*
 * Silences every active audio source when audio focus is lost, and restores exactly those sources
 * when focus returns. Three sources are checked: live room push audio, which is muted; the short
 * AAC player, which is paused; and RadioManager playback, which is paused passively. A bit mask in
 * mType, together with isChangeState, records what was changed. The gain branch therefore only
 * touches sources that this listener itself stopped.
 */
package com.belnoro.radio;

import android.media.AudioManager;

import org.velbevik.module.liveroom.model.ILiveRoomImpl;

public class MyAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    private boolean isChangeState = false;
    /**
     * The flags are combined with OR in mType. For example, muting push audio and pausing main
     * playback gives 0x04 | 0x01 = 0x05.
     */
    private static final byte LOCAL_AUDIO = 0x01;
    private static final byte LOCAL_SHORT_AUDIO = 0x02;
    private static final byte PUSH_AUDIO = 0x04;
    private byte mType;

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Only a started, unmuted live stream is muted, so a stream the user had already
                // muted is not unmuted later.
                if (ILiveRoomImpl.getInstance().getLiveManager().isStarted()) {
                    if (!ILiveRoomImpl.getInstance().getLiveManager().isMute()) {
                        ILiveRoomImpl.getInstance().getLiveManager().toggleMute();
                        mType |= PUSH_AUDIO;
                        isChangeState = true;
                    }
                }
                if (RadioManager.getInstance().getAudioHelper().isAudioPlay()) {
                    RadioManager.getInstance().getAudioHelper().pausePlayingAac();
                    mType |= LOCAL_SHORT_AUDIO;
                    isChangeState = true;
                }
                if (RadioManager.getInstance().isPlaying()) {
                    // Passing true marks this as a passive pause, caused by focus loss rather than
                    // the user.
                    RadioManager.getInstance().pause(true);
                    mType |= LOCAL_AUDIO;
                    isChangeState = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                // restore only what was paused or muted when focus was lost
                if (isChangeState) {
                    // Push audio and main playback are restored only if they are still muted or
                    // paused, so a user action in between is not undone. Short audio is resumed
                    // without such a check.
                    if ((mType & PUSH_AUDIO) > 0 && ILiveRoomImpl.getInstance().getLiveManager().isMute()) {
                        ILiveRoomImpl.getInstance().getLiveManager().toggleMute();
                    }
                    if ((mType & LOCAL_SHORT_AUDIO) > 0) {
                        RadioManager.getInstance().getAudioHelper().resumePlayingAac();
                    }
                    if ((mType & LOCAL_AUDIO) > 0 && RadioManager.getInstance().isPause()) {
                        RadioManager.getInstance().resume();
                    }
                    // Clearing both values means that a further gain event without a new loss does
                    // nothing.
                    mType = 0;
                    isChangeState = false;
                }
                break;
            default:
                break;
        }
    }

}
