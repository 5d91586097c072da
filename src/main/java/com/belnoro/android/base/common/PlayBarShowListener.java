/*
 * Callbacks a player view can implement to learn when InputMediaToggle shows or hides the play
 * bar.
 */
package com.belnoro.android.base.common;

public interface PlayBarShowListener {
    void onPlayerBarShow();
    void onPlayerBarHide();
}
