/*
 * Loads speech-to-text data for an audio item in two steps: a request by phId returns an AudioText
 * with a url, then the JSON at that url is downloaded and parsed into an AudioTextDetail. The phId
 * overload chains both steps and forwards an error from either one. AudioText results are cached
 * across all instances, so a repeated phId skips the network. The model also fetches a video play
 * list, and cancelAll cancels its pending calls and downloads.
 */
package org.velbevik.player.model

import android.os.Handler
import android.text.TextUtils
import com.belnoro.android.base.bean.AudioText
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.common.BaseModel
import com.belnoro.android.base.download.DownloadUtil
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.feature.content.audio.model.service.AudioService
import com.belnoro.android.feature.content.audio.model.service.AudioServiceImpl
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.velbevik.player.model.bean.AudioTextDetail
import org.velbevik.player.model.service.PlayerServiceImpl
import retrofit2.Call
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

class AudioTextModel : BaseModel<PlayerServiceImpl>() {

    private val audioService:AudioServiceImpl? = AjRetrofit.getInstance().getServiceImpl(AudioServiceImpl::class.java)
    /**
     * Holds only the latest play-list call; each new request cancels the one before it.
     */
    private var mCallGetVideoPlayList: Call<*>? = null
    fun getVideoPlayList(ppId:String, callback: AjCallback<ArrayList<VideoAttach>>?){
        mCallGetVideoPlayList?.cancel()
        val params = HashMap<String, String>()
        params["pp_id"] = ppId
        mCallGetVideoPlayList = NetUtil.create(AudioService::
        class.java).getVideoPlayList(params).submit(callback)
    }

    private var mCallGetAudioText:Call<*>? = null

    companion object {
        // 缓存
        private val audioTextCache = HashMap<Long, AudioText>()
    }

    /**
     * 获取语音转文字
     */
    fun getAudioText(phId:Long, callback:AjCallback<AudioText>?){
        // A phId of 0 fails at once with code "-1" and makes no request.
        if (phId == 0L) {
            callback?.onError("-1", "\u7f51\u7edc\u5f00\u5c0f\u5dee")
            return
        }
        // 读缓存
        if(audioTextCache[phId] != null){
            // A cache hit calls back synchronously, before this method returns.
            callback?.onResponse(audioTextCache[phId]!!)
            return
        }

        // Only one AudioText request is in flight: a newer call cancels the older one.
        cancel(mCallGetAudioText)
        mCallGetAudioText = audioService?.getAudioText(phId.toString(), object :AjCallback<AudioText>() {
            override fun onResponse(t: AudioText?) {
                super.onResponse(t)
                callback?.onResponse(t)
                // 写缓存
                if (t != null) audioTextCache[phId] = t
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                callback?.onError(code, msg)
            }
        })
    }

    /**
     * 根据json地址获取内容
     */
    fun getAudioTextDetail(url:String?, callback:AjCallback<AudioTextDetail>?){
        // Only URLs starting with "http" are downloaded, which also admits "https"; null, empty or
        // other schemes fail with code "-1".
        if (url == null || TextUtils.isEmpty(url) || !url.startsWith("http")) {
            callback?.onError("-1", "\u7f51\u7edc\u5f00\u5c0f\u5dee")
            return
        }

        // Bound to the calling thread's Looper, so this method must run on a thread that has one;
        // every result is posted back to that thread.
        val handler = Handler()
        DownloadUtil.getInstance().download(url, object : DownloadUtil.OnDownloadListener {
            override fun onDownloading(progress: Int) {
            }

            override fun onDownloadSuccess(outputStream: ByteArrayOutputStream) {
                try {
                    // The body is decoded as UTF-8; a parse error goes to the catch below, while a
                    // null parse result still reaches onResponse.
                    val detail: AudioTextDetail? = Gson().fromJson(String(outputStream.toByteArray(), Charset.forName("utf-8")), object : TypeToken<AudioTextDetail?>() {}.getType())
                    handler.post { callback?.onResponse(detail) }
                } catch (e:Exception) {
                    e.printStackTrace()
                    handler.post { callback?.onError("-1", "\u7f51\u7edc\u5f00\u5c0f\u5dee") }
                }
            }

            override fun onDownloadFailed() {
                handler.post { callback?.onError("-1", "\u7f51\u7edc\u5f00\u5c0f\u5dee") }
            }
        })
    }

    /**
     * 合并getAudioText, getAudioTextDetail方法，来获取音频语音文字详情
     */
    fun getAudioTextDetail(phId: Long, callback:AjCallback<AudioTextDetail>?){
        // If the first step returns null or an AudioText without a url, the url check in the
        // second step reports the error.
        getAudioText(phId, object : AjCallback<AudioText>() {
            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                callback?.onError(code, msg)
            }

            override fun onResponse(output: AudioText?) {
                super.onResponse(output)
                getAudioTextDetail(output?.url, object : AjCallback<AudioTextDetail>() {
                    override fun onError(code: String, msg: String) {
                        super.onError(code, msg)

                        callback?.onError(code, msg)
                    }

                    override fun onResponse(output: AudioTextDetail?) {
                        super.onResponse(output)

                        callback?.onResponse(output)

                    }
                })
            }
        })
    }

    override fun cancelAll() {
        cancel(mCallGetAudioText)
        cancel(mCallGetVideoPlayList)
        // Download cancelling goes through the shared DownloadUtil instance.
        DownloadUtil.getInstance().cancelAllDownLoad()
    }

}
