/*
 * Gives a random Boolean that is independently true or false on each call.
 */
package org.velbevik.newliveroom.ui

import kotlin.random.Random

internal object PhoneViewerLiveRoomFragmentRandomIsFollowed : () -> Boolean {
    override fun invoke(): Boolean = Random.nextBoolean()
}
