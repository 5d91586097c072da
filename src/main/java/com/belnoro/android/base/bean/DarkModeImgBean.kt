/*
 * Holds two optional image strings for one display mode.
 */
package com.belnoro.android.base.bean

import java.io.Serializable

data class DarkModeImgBean(
    val image1: String? = null,
    val image2: String? = null,
) : Serializable
