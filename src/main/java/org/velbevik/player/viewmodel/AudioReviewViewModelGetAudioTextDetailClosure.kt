/*
 * Turns a downloaded audio-text detail file into an AudioTextDetail and reports it to an optional
 * callback on the handler's thread.
 */
package org.velbevik.player.viewmodel

import android.os.Handler
import com.belnoro.android.base.download.DownloadUtil
import com.belnoro.android.feature.content.audio.model.entity.AudioTextDetail
import com.belnoro.android.support.http.AjCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

/**
 * 下载音文详情内容
 */
class AudioReviewViewModelGetAudioTextDetailClosure(
        private val mainHandler: Handler,
        private val callback: AjCallback<AudioTextDetail>?
) : DownloadUtil.OnDownloadListener {

    override fun onDownloadSuccess(stream: ByteArrayOutputStream) {

        try {
            // The bytes are read as UTF-8 JSON. A decode or parse error lands in the catch below
            // and is reported like a failed download.
            val json = String(stream.toByteArray(), Charset.forName("utf-8"))
            val audioTextDetail = Gson().fromJson<AudioTextDetail>(json, object : TypeToken<AudioTextDetail>() {}.type)
            // Posting to mainHandler delivers the callback on that handler's looper, not on the
            // download thread; a null callback makes it a no-op.
            mainHandler.post { callback?.onResponse(audioTextDetail) }
        } catch (e: Exception) {
            e.printStackTrace()
            mainHandler.post { callback?.onError("-1", "网络开小差") }
        }

    }

    override fun onDownloading(progress: Int) {}

    override fun onDownloadFailed() {
        // A failed download reports the same "-1" code and message as a parse failure, so callers
        // cannot tell the two apart.
        mainHandler.post { callback?.onError("-1", "网络开小差") }
    }
}
