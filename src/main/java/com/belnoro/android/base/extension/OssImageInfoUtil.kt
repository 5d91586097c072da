/*
 * Fetches an image's info JSON over OkHttp and turns it into an OssImageSize. fetchPicSize turns
 * the URL into its info URL and queues a request on one shared client. It parses the body on
 * OkHttp's thread, then posts success or failure to the main thread. Each path reports at most
 * once, and nothing is reported when the listener is null. cancelAll stops every request queued or
 * running on the shared client; canceled calls arrive at onFailure and are reported as failures.
 */
package com.belnoro.android.base.extension

import android.os.Handler
import android.os.Looper
import com.belnoro.android.support.frame.listener.OnResponse
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

object OssImageInfoUtil {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The client is created lazily on first use and keeps up to 2 idle connections alive for 5
     * minutes.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectionPool(ConnectionPool(2, 5, TimeUnit.MINUTES))
            .build()
    }

    @JvmStatic
    @JvmOverloads
    fun fetchPicSize(url: String?, listener: OnResponse<OssImageSize>? = null): Call? {
        val infoUrl = url?.ossInfoUrl()
        // A URL with no usable info form fails right away, and null is returned so there is no
        // Call to cancel.
        if (infoUrl.isNullOrBlank()) {
            notifyFailure(listener)
            return null
        }
        val request = Request.Builder()
            .url(infoUrl)
            .get()
            .build()
        val call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                notifyFailure(listener)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response, and so frees its connection, on every path, including
                // the early return.
                response.use {
                    if (!it.isSuccessful) {
                        notifyFailure(listener)
                        return
                    }
                    val size = parseImageInfo(it.body()?.string())
                    if (size == null) {
                        notifyFailure(listener)
                    } else {
                        notifySuccess(listener, size)
                    }
                }
            }
        })
        return call
    }

    @JvmStatic
    fun cancelAll() {
        okHttpClient.dispatcher()?.cancelAll()
    }

    private fun parseImageInfo(json: String?): OssImageSize? {
        if (json.isNullOrBlank()) {
            return null
        }
        return try {
            val root = JSONObject(json)
            // optString gives an empty string when "value" is missing, and toIntOrNull then gives
            // null, so the result counts as invalid.
            val width = root.optJSONObject("ImageWidth")?.optString("value")?.toIntOrNull()
            val height = root.optJSONObject("ImageHeight")?.optString("value")?.toIntOrNull()
            // Example: widths "800" and heights "600" with Format "jpg" give OssImageSize(800,
            // 600, "jpg"). A value of "0" or one that is not a number gives null.
            if (width == null || height == null || width <= 0 || height <= 0) {
                null
            } else {
                val format = root.optJSONObject("Format")?.optString("value")
                OssImageSize(width = width, height = height, format = format)
            }
        } catch (throwable: Exception) {
            null
        }
    }

    private fun notifySuccess(listener: OnResponse<OssImageSize>?, size: OssImageSize) {
        listener ?: return
        // OkHttp runs callbacks on its own threads, so results are posted to the main looper
        // before the listener sees them.
        mainHandler.post { listener.onSuccess(size) }
    }

    private fun notifyFailure(listener: OnResponse<OssImageSize>?) {
        listener ?: return
        mainHandler.post { listener.onFailure() }
    }
}
