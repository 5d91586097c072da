package com.belnoro.android.base.input.ui.callback;

/**
 * 直播间输入框: the presenter asked to start the live radio.
 */
public interface onRadioCallback {
    void onStartLiveRadio();

    /** The older live room's end of its live radio; the program's rooms do nothing on it. */
    default void onEndLiveRadio() {
    }

    /** The older live room's quitting of the voice line; the program's rooms do nothing on it. */
    default void onVoiceQuite() {
    }
}
