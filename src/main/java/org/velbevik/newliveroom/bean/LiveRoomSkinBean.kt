/*
 * Holds a skin type code paired with background and icon resource IDs.
 */
package org.velbevik.newliveroom.bean

data class LiveRoomSkinBean(var skinType: Int,
                            var bgResourceId : Int,
                            var icResourceId: Int)
