package com.belnoro.android.base.mediaagent.audio

import com.belnoro.android.base.bean.AudioAttach
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.model.MediaPresenter
import com.belnoro.android.base.mediaplugin.record.FindRecordAudio
import com.belnoro.android.base.mediaplugin.record.RecordPlayPlugin
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.media.CompleteHandler
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.belnoro.media.MediaStatus
import com.belnoro.media.PrepareResult

/**
 * 单条声音(音频)播放: plays the audios of the given phIds, or a play list set by the caller.
 * Before each play the list is fetched (or the current item refreshed), VIP audio is checked,
 * ads of a review are skipped, and the saved play record gives the start position.
 */
open class VoiceAgent : MediaAgent(), RecordPlayPlugin.IRecord {

    private val findRecordAudio = FindRecordAudio()

    protected val mediaModel = MediaPresenter()

    /** The audios to play, comma separated; empty when the play list was set directly. */
    var phIds: String? = ""

    /** The voice (topic) the audios belong to. */
    var voiceId: String? = null

    /** Where the first audio starts, in seconds. */
    var beginTime: Double = 0.0

    //vip声音且用户不是vip时不播
    override fun shouldAbandonAfterStatus(status: MediaStatus?): Boolean {
        val item = currentMediaInfo as? PlayListItem ?: return false
        return item.isVipAudio && !UserCenter.instance.user.isVipRight()
    }

    /**
     * With phIds the list is fetched anew; a list set directly only has its current item
     * refreshed. The result comes through completeHandler.
     */
    override fun prepare(playPosition: Int, completeHandler: CompleteHandler<PrepareResult>): PrepareResult {
        mediaModel.cancelAll()
        if (!phIds.isNullOrEmpty()) {
            requestGetPlayList(completeHandler, playPosition)
        } else if (ListUtil.exist(playList, playPosition) && playList[playPosition] is PlayListItem) {
            refreshPlayList(completeHandler, playPosition)
        } else {
            completeHandler.onComplete(PrepareResult(false))
        }
        return PrepareResult(true)
    }

    private fun requestGetPlayList(completeHandler: CompleteHandler<PrepareResult>, playPosition: Int) {
        val params = HashMap<String, Any>()
        params["id"] = phIds!!
        params["t"] = "t"
        mediaModel.getPlayList(params, VoiceAgentRequestGetPlayListClosure(completeHandler, this, playPosition))
    }

    private fun refreshPlayList(completeHandler: CompleteHandler<PrepareResult>, playPosition: Int) {
        val item = playList[playPosition] as PlayListItem
        val params = HashMap<String, Any>()
        params["id"] = item.getPhId().toString()
        params["t"] = "t"
        mediaModel.getPlayList(params, VoiceAgentRefreshPlayListClosure(completeHandler, this, playPosition))
    }

    /**
     * VIP audio for a user without VIP rights is not played: the user is told and preparation
     * fails. Returns true when preparation may go on.
     */
    fun tryDealVipAudio(completeHandler: CompleteHandler<PrepareResult>): Boolean {
        if (UserCenter.instance.user.isVipRight()) {
            return true
        }
        ToastUtil.showToast(AppManager.getInstance().currentActivity, "该节目为会员专享，开通会员后收听")
        completeHandler.onComplete(PrepareResult(false))
        return false
    }

    /** A review (回听) of a live program: its ads may be skipped. */
    fun isReview(item: PlayListItem): Boolean = item.isReview

    /** Fetches the ad spans of a review, then goes on with [updatePlayPostTime]. */
    fun tryGetAdvSkipData(item: PlayListItem, completeHandler: CompleteHandler<PrepareResult>, playPosition: Int) {
        mediaModel.getAdvSkipData(item.getPhId(), VoiceAgentTryGetAdvSkipDataClosure(item, this, completeHandler, playPosition))
    }

    /** Fetches the item's post time, then completes with the start position. */
    fun updatePlayPostTime(item: PlayListItem, completeHandler: CompleteHandler<PrepareResult>, playPosition: Int) {
        val params = HashMap<String, Any>()
        params["id"] = item.getPhId().toString()
        params["t"] = "t"
        mediaModel.getPlayList(params, VoiceAgentUpdatePlayPostTimeClosure(completeHandler, item, this, playPosition))
    }

    /** Completes preparation at the saved play record, or at the start when there is none. */
    fun completeAction(completeHandler: CompleteHandler<PrepareResult>, playPosition: Int) {
        if (!ListUtil.exist(playList, playPosition)) {
            completeHandler.onComplete(PrepareResult(false))
            return
        }
        val record = findRecord(this, playPosition)
        if (record.platStartTime != null && record.platStartTime!! > 0) {
            completeHandler.onComplete(PrepareResult(true, record.playPosition, record.platStartTime))
        } else {
            completeHandler.onComplete(PrepareResult(true))
        }
    }

    /**
     * The phId of the audio at the play position, as text; before the list is loaded, the id at
     * that position among [phIds].
     */
    fun getPlayPhId(): String? {
        val item = currentMediaInfo as? PlayListItem
        if (item != null && item.getPhId() > 0) return item.getPhId().toString()
        return phIds?.split(",")?.getOrNull(playPosition)
    }

    override fun isReady(playPosition: Int): Boolean = false

    /**
     * The same audio (by phId) from the same place (a download's file, or none) is the same voice.
     * Ids are read through getPhId, which knows both fields.
     */
    override fun isEqual(mediaAgent: MediaAgent?): Boolean {
        val self = currentMediaInfo as? PlayListItem ?: return false
        val other = mediaAgent?.currentMediaInfo as? PlayListItem ?: return false
        return self.getPhId() > 0 && self.getPhId() == other.getPhId() && self.playAddress == other.playAddress
    }

    override fun isSupportGlobalSpeed(): Boolean {
        val item = currentMediaInfo as? PlayListItem ?: return false
        return !item.isSpeechAudio
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaModel.cancelAll()
    }

    override fun findRecord(mediaAgent: MediaAgent, position: Int): PrepareResult =
        findRecordAudio.findRecord(mediaAgent, position)

    override fun updateRecord(mediaContext: MediaContext) {
        findRecordAudio.updateRecord(mediaContext)
    }

    companion object {

        /** Whether the audio of that phId is the current one. */
        @JvmStatic
        fun isSame(phId: Long?): Boolean {
            if (phId == null || phId <= 0) return false
            val item = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext) ?: return false
            return item.getPhId() == phId
        }

        @JvmStatic
        fun isSame(phId: String?): Boolean = isSame(NumberUtil.stringToLong(phId))

        /** Whether the audio of that phId is the current one and playing. */
        @JvmStatic
        fun isPlay(phId: Long?): Boolean {
            val status = MediaManager.sharedInstance().mediaContext?.mediaStatus ?: return false
            return status.isPlay && isSame(phId)
        }

        @JvmStatic
        fun isPlay(phId: String?): Boolean = isPlay(NumberUtil.stringToLong(phId))

        @JvmStatic
        fun isPlay(attach: AudioAttach?): Boolean = attach != null && isPlay(attach.phId)

        /** Whether the attached audio is the current one and still buffering. */
        @JvmStatic
        fun isBuffer(attach: AudioAttach?): Boolean {
            if (attach == null) return false
            val status = MediaManager.sharedInstance().mediaContext?.mediaStatus ?: return false
            return status.state == MediaStatus.MEDIA_STATUS_BUFFER && isSame(attach.phId)
        }
    }
}
