/*
 * Plays one hot radio live stream as a single-item play list. When liveUrl is set, prepare fills
 * that item from the agent's own fields. Otherwise it looks up the stream by hotRadioId through
 * serviceImpl and builds the item from the reply. The outcome reaches the caller through the
 * CompleteHandler. The companion checks tell whether the current agent is a given hot radio and
 * whether it is playing.
 */
package com.belnoro.android.base.mediaagent.audio

import android.text.TextUtils
import com.belnoro.android.base.bean.HotRadioHead
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.model.HotRadioServiceImpl
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.CompleteHandler
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.belnoro.media.PrepareResult

class HotRadioFlowAgent : MediaAgent() {

    var hotRadioId = ""
    var hotRadioName: String? = null
    var hotRadioIntro: String? = null
    var imgPath: String? = null
    var liveUrl: String? = null

    private val serviceImpl = HotRadioServiceImpl()

    override fun isReady(playPosition: Int) = false

    override fun onDestroy() {
        super.onDestroy()
        serviceImpl.cancelAll()
    }

    override fun prepare(
        playPosition: Int,
        completeHandler: CompleteHandler<PrepareResult>?
    ): PrepareResult {
        // Both branches return true at once; with an empty liveUrl the real result arrives later
        // through completeHandler, and it is false on a request error.
        if (TextUtils.isEmpty(this.liveUrl)) {
            val params: HashMap<String, String> = HashMap()
            params["hot_radio_id"] = hotRadioId
            serviceImpl.getHotRadioHead(params, object : AjCallback<HotRadioHead>() {
                override fun onResponse(t: HotRadioHead?) {
                    super.onResponse(t)
                    val playList = ArrayList<MediaInfo>()
                    val item = PlayListItem()
                    item.hotRadioId = hotRadioId
                    item.liveUrl = t!!.live_url
                    item.name = t.name
                    item.hotRadioIntro = t.intro
                    item.imgPath = t.img_path
                    item.playBackMode = true
                    item.live = 1
                    item.isLive = true
                    playList.add(item)
                    // The fetched URL goes only into the item, so the agent's own liveUrl stays
                    // empty, which affects isEqual and isSame.
                    this@HotRadioFlowAgent.playList = playList
                    completeHandler?.onComplete(PrepareResult(true))
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    completeHandler?.onComplete(PrepareResult(false))
                }
            })
        } else {
            val playList = ArrayList<MediaInfo>()
            val item = PlayListItem()
            item.hotRadioId = hotRadioId
            item.liveUrl = liveUrl
            item.name = hotRadioName
            item.hotRadioIntro = hotRadioIntro
            item.imgPath = imgPath
            item.playBackMode = true
            item.live = 1
            item.isLive = true
            playList.add(item)
            this.playList = playList
            completeHandler?.onComplete(PrepareResult(true))
        }
        return PrepareResult(true)
    }

    /**
     * Requires the exact same class, an equal hotRadioId and a non-blank liveUrl on the other
     * agent, so an agent prepared through the lookup branch, whose liveUrl stays blank, never
     * matches.
     */
    override fun isEqual(mediaAgent: MediaAgent?) = if (mediaAgent is HotRadioFlowAgent &&
        mediaAgent.javaClass == this.javaClass
    ) {
        TextUtils.equals(mediaAgent.hotRadioId, hotRadioId) && !StringUtils.isBlank(mediaAgent.liveUrl)
    } else {
        false
    }

    companion object {
        @JvmStatic
        fun isPlay(hotRadioId: String?) =
            MediaManager.sharedInstance().mediaContext?.let {
                MediaManager.sharedInstance().mediaContext.mediaStatus.isPlay && isSame(hotRadioId)
            } ?: false

        @JvmStatic
        fun isSame(hotRadioId: String?) =
            BaseAgent.currentAgent()?.let {
                it is HotRadioFlowAgent &&
                        TextUtils.equals(hotRadioId, it.hotRadioId) && !StringUtils.isBlank(it.liveUrl)
            } ?: false
    }
}
