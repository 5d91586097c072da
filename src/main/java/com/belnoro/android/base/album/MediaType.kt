package com.belnoro.android.base.album

/**
 * 相册选择的媒体类型, as the int that AlbumConfig.mediaType and AlbumFile.mediaType carry
 * (0 图片, 1 视频).
 */
enum class MediaType(val value: Int) {
    IMAGE(0),
    VIDEO(1)
}
