/*
 * Uploads a local image file to OSS from a Fragment and reports the outcome in two ways: result
 * codes on an optional ResultReceiver, and an optional callback that receives the returned
 * OssModel. The checks run in order, blank path first and then the size limit, and each one ends
 * early with a false callback before any upload starts.
 */
package com.belnoro.android.base.album.util

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import androidx.fragment.app.Fragment
import com.belnoro.android.base.bean.ContentAttach
import com.belnoro.android.base.bean.ImageOptions
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.oss.OSSManager
import com.belnoro.android.base.oss.OssModel
import com.belnoro.android.base.oss.SceneType
import com.belnoro.android.support.frame.utils.ToastUtil
import com.google.gson.Gson
import java.io.File

/**
 * 文件大小 10M
 */
const val MAX_FILE_SIZE = 10 * 1024 * 1024

/**
 * 上传图片，PUT文件到OSS
 * @param path 文件路径
 * @param resultReceiver 回调
 */
fun Fragment.uploadImageSecret(
    path: String?,
    resultReceiver: ResultReceiver?,
    response: ((ossModel: OssModel?, success: Boolean) -> Unit)? = null
) {
    if (path.isNullOrBlank()) {
        response?.invoke(null, false)
        return
    }
    val file = File(path)
    // File.length() returns 0 for a missing file, so a nonexistent path passes this check; the
    // limit is 10 * 1024 * 1024 = 10485760 bytes.
    if (file.length() > MAX_FILE_SIZE) {
        ToastUtil.showToast(AppManager.getInstance().currentActivity, "上传失败，图片最大不能超过10M")
        response?.invoke(null, false)
        return
    }
    val ossModel = OssModel()
    ossModel.file = file
    ossModel.bucketName = "application-material"
    ossModel.scene = SceneType.S4
    ossModel.subDirName = "Image"
    OSSManager.getInstance().asyncPutObject(ossModel) { model, success ->
        if (success) {
            ToastUtil.showToast(context, "上传成功！")
            val bundle = Bundle()
            val contentAttach = ContentAttach(
                "img", arrayListOf(
                    ImageOptions(model?.objectUrl)
                )
            )
            bundle.putString("contentAttach", Gson().toJson(contentAttach))
            // On success the receiver gets code 3 with the attachment JSON under the key
            // contentAttach; on failure it gets code 4 with an empty Bundle.
            resultReceiver?.send(3, bundle)
        } else {

            ToastUtil.showToast(context, "上传失败~")
            resultReceiver?.send(4, Bundle())
        }
        // Runs after the receiver send in both branches, with the model and success flag from the
        // upload.
        response?.invoke(model, success)
    }

}
