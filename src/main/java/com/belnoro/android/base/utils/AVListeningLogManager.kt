/*
 * Tracks how long the current PlayListItem is listened to and reports it through MediaPresenter. A
 * single shared instance registers itself as a MediaManager listener when it is created.
 * uploadAvPlayLog has to be called when playback starts so that lastPhId and uuid are bound to the
 * item. Until then, the status and progress callbacks return early because the item's phId does
 * not match. Progress callbacks at an interval of 1000 count up playTime and send logs. Status
 * callbacks either clear tracking when the playlist changes or restart the session.
 */
package com.belnoro.android.base.utils

import android.util.Log
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.model.MediaPresenter
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import java.util.HashMap
import java.util.Locale

/**
 * AV 收听计时 计时管理
 */
class AVListeningLogManager : IMediaListener {

    /** 记录播放时间 */
    private var playTime = 0

    /** 记录 PHID */
    private var lastPhId: Long = 0

    /** 收听计时 UUID */
    private var uuid: String = ""

    /** 是否完全播完 */
    private var isFinish = false

    /** 开始播放时调用该方法初始化 */
    fun uploadAvPlayLog() {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        // Playback of anything other than a PlayListItem is never tracked.
        if (mediaContext?.currentMediaInfo as? PlayListItem == null) {
            return
        }
        val item = mediaContext?.currentMediaInfo as PlayListItem
        // Calling this again for the item already tracked keeps the running count and uuid, so the
        // session is not restarted.
        if (lastPhId == item.phId) {
            return
        }
        lastPhId = item.phId
        playTime = 0
        // The session id is the AppManager uuid followed by the current millis, so "abc" at millis
        // 123 gives "abc123".
        uuid = String.format(Locale.CHINA, "%s%s", AppManager.getInstance().uuid, System.currentTimeMillis())
    }

    override fun getProgressInterval(): Long {
        return 1000
    }

    override fun didStatusChanged(mediaContext: MediaContext?) {
        if (mediaContext == null) {
            return
        }
        if (mediaContext.currentMediaInfo as? PlayListItem == null) {
            return
        }
        val item = mediaContext.currentMediaInfo as PlayListItem
        val mediaStatus = mediaContext.mediaStatus

        // This runs before the phId check, so switching to another item clears tracking even
        // though the rest of this method then returns early.
        if (mediaStatus.state == 4102) {
            didPlayListChanged(mediaContext)
        }

        if (lastPhId != item.phId) {
            return
        }

        if (lastPhId <= 0) {
            return
        }

        if (!item.isUploadAudioLog && !item.isUploadVideoLog) {
            return
        }

        // State 2 starts a new session with a new uuid, a zero count and a cleared finish flag.
        // The next progress tick then uploads with time 0.
        if (mediaStatus.state == 2) {
            isFinish = false
            playTime = 0
            uuid = String.format(Locale.CHINA, "%s%s", AppManager.getInstance().uuid, System.currentTimeMillis())
        }
    }

    override fun didProgressChanged(mediaContext: MediaContext?) {
        if (mediaContext == null) {
            return
        }
        if (mediaContext.currentMediaInfo as? PlayListItem == null) {
            return
        }
        val item = mediaContext.currentMediaInfo as PlayListItem

        if (lastPhId != item.phId) {
            return
        }

        if (lastPhId <= 0) {
            return
        }

        if (!item.isUploadAudioLog && !item.isUploadVideoLog) {
            return
        }

        // With a duration of 200 the threshold is 190. The first tick at time 190 or later sends a
        // finished log, and isFinish then stops every further upload for this session.
        val duration: Double = mediaContext.mediaStatus.duration * 0.95
        if (mediaContext.mediaStatus.time >= duration && !isFinish) {
            // 音频时间大于等于音频总时长的95%并且尚未标记播完,则标记为播完并上传日志
            isFinish = true
            uploadLogRequest()
        } else if ((playTime % 5 == 0 || playTime == 0) && !isFinish) {
            // 当播放时间除以5的余数为0或播放时间等于0且未播完则调用方法
            uploadLogRequest()
        }
        // The count rises after the check, so periodic uploads go out on ticks 0, 5, 10 and so on,
        // each sending that count.
        playTime++
    }

    fun didPlayListChanged(mediaContext: MediaContext?) {
        if (mediaContext == null) {
            return
        }
        if (mediaContext.currentMediaInfo as? PlayListItem == null) {
            return
        }
        val item = mediaContext.currentMediaInfo as PlayListItem

        // This only clears state while an item is tracked and that item is no longer current.
        // lastPhId is then 0, which blocks uploads until uploadAvPlayLog binds again.
        if (lastPhId != item.phId && lastPhId > 0) {
            playTime = 0
            isFinish = false
            uuid = ""
            lastPhId = 0
        }
    }

    private fun uploadLogRequest() {
        val params: HashMap<String, Any> = HashMap()
        if (lastPhId == 0L || uuid.isBlank()) {
            return
        }
        params["phid"] = lastPhId
        params["uuid"] = uuid
        params["is_finish"] = isFinish
        params["time"] = playTime
        Log.e("uploadLogRequest", "time: $playTime -- lastId: $lastPhId -- is_finish: $isFinish -- uuid: $uuid")
        // The response is only logged, and nothing here retries or changes state on error.
        mediaPresenter?.uploadAudioLog(params, object : AjCallback<String?>() {

            override fun onResponse(response: String?) {
                super.onResponse(response)
                Log.e("uploadLogRequest", "=======: $response")
            }

            override fun onError(result: Result<String?>?) {
                super.onError(result)
            }
        })
    }

    /**
     * This is declared above the init block, so its null initializer runs first and init then sets
     * the presenter.
     */
    private var mediaPresenter: MediaPresenter? = null

    var isUploadAudioLog = false
    var isUploadVideoLog = false

    companion object {

        /**
         * It is created eagerly. Its init block adds a MediaManager listener, so any further
         * instance would receive the callbacks as well.
         */
        val INSTANCE = AVListeningLogManager()

        @JvmStatic
        fun getInstance(): AVListeningLogManager {
            return INSTANCE
        }

    }

    init {
        mediaPresenter = MediaPresenter()
        MediaManager.sharedInstance().addListener(this)
    }
}
