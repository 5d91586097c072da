package com.qiniu.droid.rtc;

/**
 * State of relaying media to another room.
 */
public enum QNMediaRelayState {
    SUCCESS,
    STOPPED,
    INVALID_TOKEN,
    NO_ROOM,
    ROOM_CLOSED,
    PLAYER_EXISTED,
    UNKNOWN
}
