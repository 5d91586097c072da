/*
 * Describes a program choice; isSelected and liveroom_bg_list sit in the body, so equals,
 * hashCode, toString and copy ignore them.
 */
package com.belnoro.android.base.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OpenLiveChoicePageBean(
    var name: String? = "",
    val programId: String? = "",
    val brandId: String? = "",
    val imgPath: String? = "",
    val isLive: Int = 0,
    val isNetLive: Int = 0,
    val isCanLM: Int = 0,
    var isFreeze: Boolean = false):
    Serializable {
    var isSelected: Boolean = false
    @SerializedName("liveroom_bg_list")
    @JvmField
    var liveroom_bg_list:  ArrayList<String>? = null
}
