/*
 * Describes one gallery media item and is Serializable, so it can be passed around as a whole.
 * Equality and hashing depend only on path when path is set, so two objects for the same file
 * count as one in sets and in isSame. The natural order sorts items newest first by addDate.
 * getImagePath picks the best display source, and the companion helpers test list membership and
 * whether a file is an oversized GIF.
 */
package com.belnoro.android.base.album

import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.ListUtil

import java.io.File
import java.io.Serializable

data class AlbumFile @JvmOverloads constructor(
    var path: String? = null,   //源文件
    var uri: String? = null,    //content类型地址
    var bucketName: String? = null,    //文件夹
    var mimeType: String? = null,
    var addDate: Long = 0,
    var width: Int = 0,
    var height: Int = 0,
    var size: Long = 0,   //文件大小
    var duration: Long = 0,   //视频的话 时长
    var thumbPath: String? = null, //缩略图地址 image
    var mediaType: Int = 0,
    var isChecked: Boolean = false,    //ui效果
    var isDisable: Boolean = false
) :
    Serializable,
    Comparable<AlbumFile> {

    //优先缩略图 其次 uri 最后源文件
    fun getImagePath(): String {
        return if (thumbPath == null) {
            val temp = uri ?: (if (path == null) "" else "file://$path")
            temp
        } else "file://$thumbPath"
    }

    val fileType: String?
        get() = if (path.isNullOrBlank() || !path!!.contains(".")) null else path?.substringAfterLast(
            "."
        )

    fun exists(): Boolean {
        return if (path.isNullOrBlank()) false else File(path!!).exists()
    }

    override fun compareTo(other: AlbumFile): Int {
        // The order is descending. If this file's addDate is 100 and the other's is 200, l is 100,
        // which is positive, so this older file sorts after the other. The clamp keeps the Long
        // difference within ±Int.MAX_VALUE before it is converted to Int.
        val l = other.addDate - addDate
        return when {
            l > Int.MAX_VALUE -> {
                Int.MAX_VALUE
            }
            l < -Int.MAX_VALUE -> {
                -Int.MAX_VALUE
            }
            else -> {
                l.toInt()
            }
        }
    }

    /**
     * With a non-null path, only the paths are compared and every other field is ignored. With a
     * null path, the check falls back to identity.
     */
    override fun equals(other: Any?): Boolean = if (other is AlbumFile && path != null) {
        path == other.path
    } else {
        super.equals(other)
    }

    override fun hashCode(): Int {
        // Matches equals: the same path gives the same hash, and a null path uses the identity
        // hash.
        return path?.hashCode() ?: super.hashCode()
    }

    companion object {
        @JvmStatic
        fun isSame(file: AlbumFile, files: ArrayList<AlbumFile>): Boolean {
            // Returns false without scanning when ListUtil.exist rejects the list.
            if (!ListUtil.exist(files)) {
                return false
            }
            files.forEach {
                // Uses the path-based equals, so any entry with the same path counts as a match.
                if (file == it) {
                    return true
                }
            }
            return false
        }

        /**
         * 是否是超过 2M 的 gif
         */
        @JvmStatic
        fun isGifOverSize(albumFile: AlbumFile): Boolean {
            // The threshold is 2 * 1024 * 1024 = 2,097,152 bytes, and a size exactly at it counts
            // as over. Whether the file is a GIF is decided from mimeType, not from the file
            // extension.
            return ImageUtils.isGifTypeByType(albumFile.mimeType) && albumFile.size >= 2 * 1024 * 1024
        }
    }
}
