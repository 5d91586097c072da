package com.belnoro.android.feature.content.audio.viewmodel

import android.os.Handler
import com.belnoro.android.base.download.DownloadUtil
import com.belnoro.android.feature.content.audio.model.entity.AudioTextDetail
import com.belnoro.android.support.http.AjCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

/**
 * Download listener that parses the fetched bytes as UTF-8 JSON into an AudioTextDetail and always
 * reports back through mainHandler, so the callback runs on that handler's thread.
 */
class AudioViewModelGetAudioTextDetailClosure(private val mainHandler: Handler, private val callback: AjCallback<AudioTextDetail>?): DownloadUtil.OnDownloadListener {
    override fun onDownloadSuccess(stream: ByteArrayOutputStream) {
        try {
            val json = String(stream.toByteArray(), Charset.forName("utf-8"))
            val detail = Gson().fromJson<AudioTextDetail>(json,
                object : TypeToken<AudioTextDetail>() {}.type)
            mainHandler.post {
                callback?.onResponse(detail)
            }
        } catch (e: Exception) {
            // A parse failure is reported as the same "-1" error as a failed download, so the
            // caller cannot tell the two apart.
            e.printStackTrace()
            mainHandler.post {
                callback?.onError("-1", "网络开小差")
            }
        }
    }

    /**
     * Progress is ignored; only success or failure reaches the callback.
     */
    override fun onDownloading(progress: Int) {
    }

    override fun onDownloadFailed() {
        mainHandler.post {
            callback?.onError("-1", "网络开小差")
        }
    }
}
