/*
 * Three room kinds; values() and ordinal follow this declaration order.
 */
package org.velbevik.newliveroom.ui

/**
 * 直播间类型：传统直播间、手机直播主持人端、手机直播观众端
 */
enum class LiveRoomType {
    TRADITION_LIVE_ROOM,
    PHONE_PRESENTER_LIVE_ROOM,
    PHONE_VIEWER_LIVE_ROOM
}
