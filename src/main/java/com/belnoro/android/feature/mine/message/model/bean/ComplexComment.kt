/*
 * Gson model of a comment, holding its author, content, time and an optional media attachment that
 * stays null when absent.
 */
package com.belnoro.android.feature.mine.message.model.bean

import com.google.gson.annotations.SerializedName

data class ComplexComment(
    @SerializedName("replyId")
    var replyId: Long = 0L,
    @SerializedName("id")
    val id: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("nick")
    val nick: String = "",
    @SerializedName("image_path")
    val imagePath: String = "",
    @SerializedName("add_time")
    val addTime: String = "",
    @SerializedName("media_attach")
    val mediaAttach: MediaAttachBean? = null,
)
