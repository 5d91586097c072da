/*
 * Pairs a capacity id with image sets for normal and dark modes.
 */
package com.belnoro.android.base.bean

import java.io.Serializable

data class DarkModeCapacityBean(
    val capacity_id: String? = null,
    val normal: DarkModeImgBean? = null,
    val dark: DarkModeImgBean? = null
):Serializable
