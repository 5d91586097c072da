/*
 * Immutable serializable pair of phId and token, both defaulting to empty.
 */
package org.velbevik.newliveroom.bean

import java.io.Serializable

data class OpenLiveCreateRoomBean (
    val phId : String = "",
    val token : String = ""
): Serializable
