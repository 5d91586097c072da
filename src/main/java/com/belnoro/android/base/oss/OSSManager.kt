package com.belnoro.android.base.oss

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.net.URLConnection

/**
 * 上传文件到 OSS: PUTs the model's file to https://<bucket>.<ENDPOINT>/<scene>/<subDir>/<key>.
 * The request is unsigned (the tree holds no OSS credentials), so it succeeds only where the bucket
 * accepts such a PUT; any other answer is reported as a failure. The callback runs on the main
 * thread.
 */
class OSSManager private constructor() {

    companion object {
        /** The region is not given anywhere in the program. */
        private const val ENDPOINT = "oss-cn-hangzhou.aliyuncs.com"

        private val sharedInstance: OSSManager by lazy { OSSManager() }

        @JvmStatic
        fun getInstance(): OSSManager = sharedInstance
    }

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var lastUploadedLog: String = ""

    /**
     * A line about the last upload (object URL and outcome), for the test page.
     */
    fun getLastUploadedLog(): String = lastUploadedLog

    fun asyncPutObject(model: OssModel, callback: (model: OssModel?, success: Boolean) -> Unit) {
        val file = model.file
        if (file == null || !file.exists() || model.bucketName.isNullOrBlank()) {
            lastUploadedLog = "put failed: no file or bucket"
            mainHandler.post { callback(model, false) }
            return
        }
        val objectKey = listOf(model.scene?.dir, model.subDirName, model.currentKey())
            .filter { !it.isNullOrBlank() }
            .joinToString("/")
        val objectUrl = "https://${model.bucketName}.$ENDPOINT/$objectKey"
        val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        val request = Request.Builder()
            .url(objectUrl)
            .put(RequestBody.create(MediaType.parse(type), file))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                lastUploadedLog = "put failed: $objectUrl ${e.message}"
                mainHandler.post { callback(model, false) }
            }

            override fun onResponse(call: Call, response: Response) {
                val ok = response.isSuccessful
                response.close()
                if (ok) {
                    model.objectKey = objectKey
                    model.objectUrl = objectUrl
                }
                lastUploadedLog = "put ${if (ok) "ok" else "failed (" + response.code() + ")"}: $objectUrl"
                mainHandler.post { callback(model, ok) }
            }
        })
    }
}
