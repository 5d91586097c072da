/*
 * Kinds of video playlist, each with a numeric value.
 */
package com.belnoro.android.base.mediaagent.video

enum class VideoListType(val value: Int) {
    SINGLE_VIDEO(0),    // 单条视频播单
    ALBUM_VIDEO(1),     // 专辑视频播单
    TAB_VIDEO(2),       // 首页视频播单
}
