package com.belnoro.android.base.mediaagent.audio

import android.text.TextUtils
import com.belnoro.android.base.bean.AudioAttach
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.model.AdvSkipItem
import com.belnoro.android.base.mediaagent.model.MediaPresenter
import com.belnoro.android.base.mediaplugin.record.FindRecordAudio
import com.belnoro.android.base.mediaplugin.record.RecordPlayPlugin
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.CompleteHandler
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.belnoro.media.MediaStatus
import com.belnoro.media.PrepareResult
import org.greenrobot.eventbus.EventBus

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

/**
 * 刷新播放列表数据
 */
class VoiceAgentRefreshPlayListClosure(
    private val completeHandler: CompleteHandler<PrepareResult>,
    private val agent: VoiceAgent,
    private val playPosition: Int
) : AjCallback<ArrayList<PlayListItem>>() {

    override fun onResponse(items: ArrayList<PlayListItem>?) {
        super.onResponse(items)
        if (!ListUtil.exist(items)) {
            completeHandler.onComplete(PrepareResult(false))
            return
        }
        // Both the fresh list and the agent's current list must hold playPosition; otherwise
        // preparation reports failure.
        if (ListUtil.exist(items, agent.playPosition) && ListUtil.exist(agent.playList, agent.playPosition)) {
            // The current media info is refreshed in place rather than replaced by the fetched
            // item.
            val item = agent.currentMediaInfo as PlayListItem
            val mItem = items!![agent.playPosition] as PlayListItem
            if (mItem.phId == item.phId) {
                item.liveUrl = mItem.liveUrl
                item.isReset = true
                item.isVipUser = UserCenter.instance.user.isVipRight()
                // Cleared so the quality choice is picked again for the new live URL.
                item.qualityItem = null
                item.postTime = mItem.postTime
                item.setCreateTimeBySource(item.postTime)
                item.isNews = mItem.isNews
                // A name already set locally is kept; the fetched one only fills a blank.
                if (TextUtils.isEmpty(item.name)) {
                    item.name = mItem.name
                }
            }
            // Runs whenever the position exists, even if phId differs and nothing was copied.
            agent.completeAction(completeHandler, playPosition)
        } else {
            completeHandler.onComplete(PrepareResult(false))
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Network errors end preparation as a failure so the caller is never left waiting.
        completeHandler.onComplete(PrepareResult(false))
    }
}

/**
 * 尝试获取跳广告数据
 */
class VoiceAgentTryGetAdvSkipDataClosure(
    private val item: PlayListItem,
    private val agent: VoiceAgent,
    private val completeHandler: CompleteHandler<PrepareResult>,
    private val playPosition: Int
) : AjCallback<ArrayList<AdvSkipItem>>() {

    override fun onResponse(advSkipItems: ArrayList<AdvSkipItem>?) {
        super.onResponse(advSkipItems)
        // A null response is stored as an empty list so later skip lookups never see null.
        if (advSkipItems == null) {
            item.advSkipItems = arrayListOf()
        } else {
            item.advSkipItems = advSkipItems
        }
        // Ad skipping only applies when playback would start at zero and the user enabled head
        // skipping.
        if (item.startTime == 0.0 && SPUtil.readBoolean("isOpenSkipHead", false)) {
            val playPostTime = item.skipTo(0.0)
            // A result above zero means an ad was actually skipped, so the user is told.
            if (playPostTime > 0) {
                ToastUtil.showToast(AppManager.getInstance().currentActivity, "已为您跳过广告")
            }
            item.startTime = playPostTime
        }
        agent.updatePlayPostTime(item, completeHandler, playPosition)
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Failure to fetch skip data is not fatal; preparation goes on with no skips.
        item.advSkipItems = arrayListOf()
        agent.updatePlayPostTime(item, completeHandler, playPosition)
    }

}

/**
 * 更新节目的发布时间并确定播放起始位置
 */
class VoiceAgentUpdatePlayPostTimeClosure(
    private val completeHandler: CompleteHandler<PrepareResult>,
    private val item: PlayListItem,
    private val agent: VoiceAgent,
    private val playPosition: Int
) : AjCallback<ArrayList<PlayListItem>>() {

    override fun onResponse(items: ArrayList<PlayListItem>?) {
        super.onResponse(items)
        // An empty list fails preparation outright.
        if (!ListUtil.exist(items)) {
            completeHandler.onComplete(PrepareResult(false))
            return
        }
        var mItem: PlayListItem? =
            if (items == null) {
                null
            } else {
                items[0]
            }
        // When the first item's phId differs, nothing is copied and preparation completes as usual.
        if (mItem != null && mItem.phId == item.phId) {
            item.postTime = mItem.postTime
            if (TextUtils.isEmpty(item.name)) {
                item.name = mItem.name
            }
            item.isNews = mItem.isNews
            item.setCreateTimeBySource(item.postTime)
            // 查询播放记录，进行播放跳转
            val record = agent.findRecord(agent, playPosition)
            // A saved play record with a positive start time takes priority over the item's own
            // start time.
            if (record != null && record.platStartTime != null && record.platStartTime!! > 0) {
                completeHandler.onComplete(
                    PrepareResult(
                        true,
                        record.playPosition,
                        record.platStartTime
                    )
                )
            } else if (item.startTime == null || item.startTime == 0.0) {
                // No start offset: play from the beginning at the default position.
                completeHandler.onComplete(PrepareResult(true))
            } else {
                // 使用节目自带的起始时间
                completeHandler.onComplete(
                    PrepareResult(
                        true,
                        playPosition,
                        item.startTime
                    )
                )
            }
        } else {
            agent.completeAction(completeHandler, playPosition)
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Post-time lookup is optional, so errors still report success and play from the default
        // start.
        completeHandler.onComplete(PrepareResult(true))
    }

}

/**
 * 准备完成后，若为同一个节目则暂停播放并发送通知
 */
class VoiceAgentOnEventMainThreadClosure(
    private val item: PlayListItem,
    private val selfItem: PlayListItem
) : CompleteHandler<PrepareResult>() {

    override fun onComplete(result: PrepareResult?) {
        super.onComplete(result)
        // A missing or failed result shows a retry toast and stops here, so nothing is paused.
        if( result == null || result.isSuccess != true ) {
            ToastUtil.showToast(AppManager.getInstance().currentActivity, "请求失败，请重试")
            return
        }
        // Without a media agent in the current context there is nothing to pause.
        if( MediaManager.sharedInstance().mediaContext?.mediaAgent == null ) {
            return
        }
        // 不是同一个节目则不处理
        if( item.phId != selfItem.phId ) return
        // 暂停播放并发送通知
        MediaManager.sharedInstance().pause()
        // Posted only after pausing, and only when both items share the same phId.
        EventBus.getDefault().post(MyEventBean( 53 ))
    }
}
