/*
 * Gson model grouping a list of media items under one type string.
 */
package com.belnoro.android.feature.mine.message.model.bean

import com.google.gson.annotations.SerializedName

data class MediaAttachBean(
    @SerializedName("type")
    val type: String = "",
    @SerializedName("list")
    val list: List<MediaItemBean> = emptyList(),
)
