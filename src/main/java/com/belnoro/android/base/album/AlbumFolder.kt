/*
 * Groups album files under a named folder with a checked flag, and gives the path of its first
 * file as a cover, or an empty string when there are none.
 */
package com.belnoro.android.base.album

import java.io.Serializable

data class AlbumFolder (
    var name: String? = null,
    var albumFiles: ArrayList<AlbumFile>? = ArrayList(),
    var isChecked: Boolean = false
) : Serializable {
    fun addAlbumFile(albumFile: AlbumFile) {
        albumFiles?.add(albumFile)
    }

    /**
     * 获取文件夹首张图片
     */
    fun getFirstImage(): String {
        return if (null == this.albumFiles || this.albumFiles!!.isEmpty()) "" else this.albumFiles!![0].getImagePath()
    }


}
