package com.belnoro.android.base.bean

import com.belnoro.android.base.share.model.bean.ShareInfo

import java.io.Serializable

/**
 * 24小时娱乐轮播头部
 */
data class HotRadioHead constructor(
    val hot_radio_id: Int = 0,
    val name: String? = "",
    val img_path: String? = "",
    val intro: String? = "",
    val playback_mode: String? = "",
    val live_url: String? = "",
    val shareInfo: ShareInfo? = null
): Serializable
