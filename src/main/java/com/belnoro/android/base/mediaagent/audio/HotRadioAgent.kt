/*
 * Plays a hot radio's topics as a paged feed. When the list is empty, prepare fetches a page first
 * and then calls itself again to prepare the chosen position. Each prepare of a loaded item saves
 * that item's topic ID, or its parent album's, under a key that includes the radio ID. loadMore
 * requests 50 items after the last topic, or after the saved topic when resuming, and Callback
 * sets isNoMore from the reported total. playFeedList either toggles playback or passes
 * MediaManager a new configured agent.
 */
package com.belnoro.android.base.mediaagent.audio

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.mediaagent.model.HotRadioServiceImpl
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.CompleteHandler
import com.belnoro.media.IResponse
import com.belnoro.media.MediaManager
import com.belnoro.media.PrepareResult

/**
 * 热点电台
 */
class HotRadioAgent : FeedListAgent<Topic> () {

    companion object {
        /**
         * Key prefix; the radio ID is appended, so each radio keeps its own saved topic.
         */
        private const val SP_HOT_RADIO_RECORD = "SP_HOT_RADIO_RECORD"
    }

    // 热点电台ID
    var hotRadioId: Long? = 0
        set(value) {
            field = value
            // Keeps the inherited id in step; a null value becomes the string "null" inside the
            // key.
            id = value.toString()
        }
    var hotRadioName: String? = null
    var hotRadioImage: String? = null

    private val serviceImpl = HotRadioServiceImpl()

    /**
     * Set only by playFeedList when no playing topic is given, and read once by the next prepare
     * on an empty list.
     */
    private var isPlayHotRadio = false

    // 电台历史播放记录相关
    private var lastRecordTopicId: Long = 0L

    override fun onDestroy() {
        super.onDestroy()
        // Pending service requests are cancelled after the base cleanup.
        serviceImpl.cancelAll()
    }

    override fun prepare(playPosition: Int, completeHandler: CompleteHandler<PrepareResult>): PrepareResult {
        if (playList.isEmpty()) {
            // 取数据: an empty list is fetched first, then prepared.
            if (isPlayHotRadio) {
                isPlayHotRadio = false
                // loadMore sends this saved topic as topic_id, so the first page starts from where
                // the radio was left.
                lastRecordTopicId = SPUtil.readLong(SP_HOT_RADIO_RECORD + id)
            }
            loadMore(object : IResponse<Any> {
                override fun onSuccess(response: Any?) {
                    // With items loaded, prepare takes the saving branch. An empty page or a
                    // failed prepare is reported here; a successful prepare completes through
                    // super.prepare.
                    val result = if (playList.isEmpty()) PrepareResult(false) else prepare(playPosition, completeHandler)
                    if (!result.isSuccess) completeHandler.onComplete(result)
                }

                override fun onFailure(error: Error?) {
                    completeHandler.onComplete(PrepareResult(false))
                }
            })
            // True only means the fetch has started; the real result arrives through
            // completeHandler.
            return PrepareResult(true)
        }
        // Clears the resume point, so later pages follow the list's last item.
        lastRecordTopicId = 0L
        (currentMediaInfo as PlayListItem).run {
            // For a child item, the parent album's topic is saved instead of the item's own.
            if (null != this.parentAlbum) {
                // 记录电台历史播放节目内容ID（子内容）
                SPUtil.write(SP_HOT_RADIO_RECORD + this@HotRadioAgent.id, this.parentAlbum.topicId)
            } else {
                // 记录电台历史播放节目内容ID
                SPUtil.write(SP_HOT_RADIO_RECORD + this@HotRadioAgent.id, this.topicId)
            }
        }
        return super.prepare(playPosition, completeHandler)
    }

    override fun loadMore(response: IResponse<Any>?) {
        super.loadMore(response)
        // Any earlier request is cancelled before the new one is sent.
        serviceImpl.cancelAll()
        val paramsMap = HashMap<String, String>()
        paramsMap["hot_radio_id"] = hotRadioId.toString()
        // For example, a saved topic 42 gives topic_id=42. With no saved topic, the last item's
        // topic (or its parent's) is used, and an empty list sends no topic_id.
        if (lastRecordTopicId > 0) {
            paramsMap["topic_id"] = lastRecordTopicId.toString()
        } else if (playList.size > 0) {
            (playList.last() as PlayListItem).run {
                if (null != parentAlbum) {
                    paramsMap["topic_id"] = parentAlbum.topicId.toString()
                } else {
                    paramsMap["topic_id"] = topicId.toString()
                }
            }
        }
        paramsMap["page_size"] = "50"

        serviceImpl.getHotRadioPlayList(paramsMap, Callback(response))
    }

    // 回调
    inner class Callback(response: IResponse<Any>? = null) : LoadMoreCallback(response) {
        override fun onResponse(result: Result<ArrayList<Topic>?>?) {
            super.onResponse(result)
            (result?.meta?.get("total_count") as? Double)?.let {
                if (it.toInt() <= playList.size) {
                    isNoMore = true
                } else {
                    isNoMore = false
                }
            }
        }
    }

    fun playFeedList(topicList: List<Topic?>?, playingTopic: Topic?, index: Int) {
        // With no list (a page head's or 历史's play control), this hot radio playing, however it
        // was started, is paused or resumed.
        if (topicList.isNullOrEmpty() && FeedListAgent.isSame(id)) {
            MediaManager.sharedInstance().toggle()
            return
        }
        // Each play goes through a fresh agent, as the feed's rows build one a tap: toggle compares
        // it with the playing agent, which may be this one (a page keeps one), its item just moved.
        val agent = HotRadioAgent()
        agent.hotRadioId = hotRadioId
        agent.hotRadioName = hotRadioName
        agent.hotRadioImage = hotRadioImage
        // A null playingTopic tells the new agent to resume from the saved record on its first
        // prepare.
        agent.isPlayHotRadio = null == playingTopic
        // Without a list the agent has no items, so its first prepare fetches them.
        if (!topicList.isNullOrEmpty()) {
            agent.setContentList(
                topicList.filterNotNull().toMutableList(),
                playingTopic,
                index
            )
        }
        MediaManager.sharedInstance().toggle(agent)

    }

    /**
     * The global playback speed setting is not applied to this agent.
     */
    override fun isSupportGlobalSpeed(): Boolean = false
}
