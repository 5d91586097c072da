/*
 * Playback states, each paired with a distinct integer code from 0 to 8.
 */
package org.velbevik.liveroomondemand.model.bean

enum class PlayStatus(val ps: Int) {
    NONE(0),
    STARTED(1),
    PREPARING(2),
    PLAYING(3),
    STOPPED(4),
    PAUSED(5),
    RESUMED(6),
    COMPLETION(7),
    ERROR(8)
}
