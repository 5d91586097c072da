/*
 * Describes one video seat: its name, stream URL, main-stream flag and selection flag. title and
 * url read as "" when null.
 */
package com.belnoro.android.base.bean

import java.io.Serializable

class VideoSeatBean : Serializable {
    /**
     * 座位名称
     */
    var title: String? = null
        get() = field ?: ""
    /**
     * 视频流地址
     */
    var url: String? = null
        get() = field ?: ""

    /**
     * 是否是主视频
     */
    var isMain: Boolean = false

    var isSelected: Boolean = false

}
