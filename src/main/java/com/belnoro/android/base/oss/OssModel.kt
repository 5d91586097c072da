/*
 * Holds the settings for one storage upload and builds its object key on first request, caching it
 * in key for later calls.
 */
package com.belnoro.android.base.oss

import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.utils.MD5
import com.belnoro.android.base.utils.TimeUtils

import java.io.File

data class OssModel(
    var file: File? = null,
    var bucketName: String? = "",
    var key: String? = "",
    var scene: SceneType? = null,
    var subDirName: String? = "",
    var objectUrl: String? = "",
    var objectKey: String? = "",
) {
    fun currentKey(): String {
        if (!key.isNullOrBlank()) return key ?: ""
        // Hashes the app uuid joined with the current time, then appends the file name after an
        // underscore.
        val newKey = MD5.md5Encode(AppManager.getInstance().uuid + "_" + TimeUtils.now()) + "_" + file?.name
        key = newKey
        return newKey
    }

}
