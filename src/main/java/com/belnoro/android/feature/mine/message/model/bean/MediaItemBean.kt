/*
 * Gson model of one media item: its URL and a time string.
 */
package com.belnoro.android.feature.mine.message.model.bean

import com.google.gson.annotations.SerializedName

data class MediaItemBean(
    @SerializedName("url")
    val url: String = "",
    @SerializedName("time")
    val time: String = "",
)
