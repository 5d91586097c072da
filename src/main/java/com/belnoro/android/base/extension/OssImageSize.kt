/*
 * Holds an image's pixel width and height and, if known, its format.
 */
package com.belnoro.android.base.extension

data class OssImageSize(
    val width: Int,
    val height: Int,
    val format: String? = null
)
