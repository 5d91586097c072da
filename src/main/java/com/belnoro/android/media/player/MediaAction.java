/*
 * Actions that IMediaContext.mediaActionResult returns for the player to take.
 */
package com.belnoro.android.media.player;

/**
 * 代表需要进行的操作
 */
public enum MediaAction {
    NONE,
    PLAY_ACTION,            //request.start
    SEEK_ACTION,            //request.seek
    PLAY_NEXT_ACTION,
    PLAY_PREVIOUS_ACTION
}
