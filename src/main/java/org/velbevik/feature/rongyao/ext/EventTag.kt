/*
 * Event payload types for the LiveEventBus helpers, each class serving as its own channel key.
 */
package org.velbevik.feature.rongyao.ext

import com.jeremyliao.liveeventbus.core.LiveEvent

object EventTag {

    data class UserLoginStatus(
        val isLogin: Boolean
    ): LiveEvent

    data class PlayerStatusChanged(
        val isOpen: Boolean,
        val isPlaying: Boolean,
    ): LiveEvent
}
