/*
 * Turns a paged feed of content groups into one flat play list for the media framework, and loads
 * album tracks and further feed pages as playback moves on. setContentList and addContentList
 * flatten each group's PlayListItems and drop repeated phIds using currentPlaySet. Each play list
 * entry has a child agent at the same index in agentList, and agentPosition follows playPosition,
 * so subAgent and getCurrentMediaInfo hand off to that child. loadAlbum fetches album tracks page
 * by page and inserts them right after the album entry, while loadMore and LoadMoreCallback append
 * feed pages. isLoading is set before each request and cleared in its callback, so tryLoadMore
 * does not start overlapping requests.
 */
package com.belnoro.android.base.mediaagent.audio

import android.text.TextUtils
import com.belnoro.android.base.bean.AudioLibraryItem
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.model.ConvertHelper
import com.belnoro.android.base.mediaagent.model.MediaPresenter
import com.belnoro.android.base.mediaplugin.record.FindRecordFeedList
import com.belnoro.android.base.mediaplugin.record.RecordPlayPlugin
import com.belnoro.android.base.mediaplugin.record.RecordPlayTable
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.NetCheck
import com.belnoro.android.base.video.utils.L
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.CompleteHandler
import com.belnoro.media.IResponse
import com.belnoro.media.MediaAction
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.belnoro.media.MediaStatus
import com.belnoro.media.PrepareResult
import kotlin.jvm.JvmStatic
import kotlin.math.min
import org.greenrobot.eventbus.EventBus

/**
 * T is the content group type; each group supplies its own list of PlayListItems through IContent.
 */
open class FeedListAgent<T : FeedListAgent.IContent> : MediaAgent(), RecordPlayPlugin.IRecord {
    /**
     * Page index for album track requests. It is shared by all albums, reset to 0 when the album
     * being loaded has loadedCount 0, and raised after each non-empty response.
     */
    private var currentPage = 0
    /**
     * Index into agentList. It is only set in setPlayPosition, so it always equals the last
     * playPosition given there.
     */
    private var agentPosition = 0
    /**
     * Counts repeated loadMore calls made by LoadMoreCallback while no item lies beyond the
     * current position. It stops at 10 and goes back to 0 after a page that leaves items ahead.
     */
    private var tryLoadMoreCount = 0
    protected var isLoading = false
    /**
     * phIds already placed in playList, used to drop repeats across groups, pages and album
     * tracks. Only setContentList clears it, when it rebuilds the list.
     */
    private val currentPlaySet: MutableSet<Long> = mutableSetOf()
    protected var contentList: MutableList<T>? = null
    private val mediaModel = MediaPresenter()
    /**
     * Kept parallel to playList: entry i is the child agent for playList[i], so both lists must
     * always be changed at the same index.
     */
    private val agentList: MutableList<MediaAgent> = arrayListOf()
    private val findRecordFeedList = FindRecordFeedList

    var id: String? = null
    var currentItem: T? = null
    var loadMoreAction: FeedListLoadMoreAction? = null
    /**
     * Filled on the first getGroupId call and never recomputed.
     */
    private var cachedGroupId: String? = null

    companion object {
        /**
         * Number of album tracks asked for in each loadAlbum request.
         */
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun isPlay(id: String?): Boolean = isPlay(id, MediaManager.sharedInstance().mediaContext)

        /**
         * True only when the context reports playing and the current agent is a FeedListAgent
         * whose id matches the given id.
         */
        @JvmStatic
        fun isPlay(id: String?, mediaContext: MediaContext? = MediaManager.sharedInstance().mediaContext): Boolean = mediaContext?.mediaStatus?.isPlay == true && isSame(id)

        @JvmStatic
        fun isSame(id: String?): Boolean = BaseAgent.currentAgent() is FeedListAgent<*> && TextUtils.equals((BaseAgent.currentAgent() as FeedListAgent<*>).id, id)
    }

    /**
     * Set only by LoadMoreCallback when a feed page comes back empty. While it is true,
     * tryLoadMore asks for no more feed pages.
     */
    var isNoMore: Boolean = false

    override fun findRecord(mediaAgent: MediaAgent, position: Int): PrepareResult = findRecordFeedList.findRecord(mediaAgent, position)

    override fun updateRecord(mediaContext: MediaContext) = findRecordFeedList.updateRecord(mediaContext)

    override fun subAgent(): MediaAgent? = if (ListUtil.exist(agentList, agentPosition)) agentList[agentPosition] else null

    /**
     * Inserts the items and their child agents at the same start index so the two lists stay
     * aligned. start must lie within 0..size, and every item must be a PlayListItem or the cast
     * throws.
     */
    fun addPlayList(start: Int, newList: MutableList<out MediaInfo>) {
        val list = arrayListOf<MediaAgent>()
        newList.forEach {
            it as PlayListItem
            // topicType 10 为专辑
            if (it.topicType == 10)
                // Items with topicType 10 get an AlbumAgent whose play list is the album entry
                // alone. Other items get a VoiceAgent holding that single item.
                list.add(AlbumAgent(it.phId).apply {
                    subject = it.showName
                    imgPath = it.showImage
                    topicId = "${it.topicId}"
                    albumShareInfo = it.shareInfo
                }.apply { setPlayList(arrayListOf<MediaInfo>(it)) })
            else list.add(VoiceAgent().apply { setPlayList(arrayListOf<MediaInfo>(it)) })
        }
        playList.addAll(start, newList)
        agentList.addAll(start, list)
    }

    /**
     * Replaces the play list and rebuilds agentList from nothing, with one child agent per entry,
     * built the same way as in addPlayList.
     */
    override fun setPlayList(playList: List<MediaInfo>) {
        super.setPlayList(playList)
        agentList.clear()
        playList.forEach {
            it as PlayListItem
            if (it.topicType == 10)
                agentList.add(AlbumAgent(it.phId).apply {
                    subject = it.showName
                    imgPath = it.showImage
                    topicId = "${it.topicId}"
                    albumShareInfo = it.shareInfo
                }.apply { setPlayList(arrayListOf<MediaInfo>(it)) })
            else agentList.add(VoiceAgent().apply { setPlayList(arrayListOf<MediaInfo>(it)) })
        }
    }


    /**
     * Gives the current child's info, which for an AlbumAgent child can differ from the play list
     * entry. It only falls back to the parent's info when agentPosition has no child.
     */
    override fun getCurrentMediaInfo(): MediaInfo? =
        if (ListUtil.exist(agentList, agentPosition)) agentList[agentPosition].getCurrentMediaInfo()
        else super.getCurrentMediaInfo()


    override fun setPlayPosition(playPosition: Int) {
        super.setPlayPosition(playPosition)
        agentPosition = playPosition
    }


    /**
     * 获取新的播放位置
     */
    override fun getNewPosition(offset: Int, loop: Boolean): Int {
        // Moving forward wraps to 0 only when loop is set; otherwise the result can be past the
        // end. Moving back first wraps the previous index by modulo, whatever loop is. For
        // example, with an album at index 2 and its first track playing at 3, the album entry is
        // skipped and the result is 1.
        val position = playPosition + offset
        val size = playList.size
        findRecordFeedList.jump()
        return if (offset > 0) if (position >= size && loop) {
            // 从头开始
            0
        } else {
            position
        } else {
            // Throws if the current info is not a PlayListItem. The modulo on the next line needs
            // a non-empty play list.
            val oldPlayItem = getCurrentMediaInfo() as PlayListItem
            var prevPosition = (playPosition - 1 + playList.size) % playList.size
            val item = playList[prevPosition] as PlayListItem
            if (item.topicType == 10) {

                if (oldPlayItem.parentAlbum != null && oldPlayItem.parentAlbum!!.phId == item.phId) {
                    prevPosition -= 1
                    prevPosition = (prevPosition + playList.size) % playList.size
                }
                prevPosition
            } else if (position < 0 && loop) {
                size - 1
            } else {
                position
            }
        }
    }


    /**
     * For state 3, it asks for the next item only when the network is connected and the current
     * item is not the last one. For state 4102, it clears currentItem and then decides whether to
     * play on or load more.
     */
    override fun mediaActionResult(position: Int, mediaStatus: MediaStatus?): MediaAction {
        if (mediaStatus?.state == 3) {

            if (NetCheck.isConnected(AppManager.getInstance().currentActivity) && playList.size > 0 && playPosition < playList.size - 1) {
                return MediaAction.PLAY_NEXT_ACTION
            }
        } else if (mediaStatus?.state == 4102) {
            currentItem = null
            getCurrentMediaInfo()?.let { info ->
                if (info is PlayListItem && info.topicType == 10) {
                    // The modulo wraps, so from the last entry it checks entry 0. If the next
                    // entry is a track of this album, it plays on without loading more.
                    val nextInfo = playList[(playPosition + 1) % playList.size] as PlayListItem
                    if (nextInfo.parentAlbum?.phId == info.phId)
                        return MediaAction.PLAY_NEXT_ACTION
                }
            }
            // Otherwise it may start an album or feed request, then leaves the action to the base
            // class.
            tryLoadMore()
        }
        return super.mediaActionResult(position, mediaStatus)
    }

    /**
     * Apart from checking that playPosition exists, it judges the current info, not the entry at
     * the given position. Only album entries that already have loaded tracks count as ready.
     */
    override fun isReady(playPosition: Int): Boolean {
        return when {
            !ListUtil.exist(playList, playPosition) -> false
            getCurrentMediaInfo() !is PlayListItem -> false
            else -> (getCurrentMediaInfo() as PlayListItem).let { it.topicType == 10 && it.loadedCount > 0 }
        }
    }

    /**
     * For an album entry with an AlbumAgent child, completeHandler is called later from
     * loadAlbum's callback. In that case the true result returned here only means the work has
     * started.
     */
    override fun prepare(playPosition: Int, completeHandler: CompleteHandler<PrepareResult>): PrepareResult {
        if (getCurrentMediaInfo() !is PlayListItem) {
            return PrepareResult(false)
        }
        val mediaInfo = getCurrentMediaInfo() as PlayListItem
        when {
            (getCurrentMediaInfo() is PlayListItem) && (getCurrentMediaInfo() as PlayListItem).let { it.topicType == 10 && subAgent() is AlbumAgent } -> {
                loadAlbum(
                    mediaInfo,
                    findRecordFeedList.findAlbum(mediaInfo, this),
                    completeHandler
                )
            }
            else -> {
                // Other entries complete at once, using the position and start time from the
                // stored record.
                completeAction(completeHandler, playPosition)
            }
        }
        return PrepareResult(true)
    }

    private fun completeAction(
        completeHandler: CompleteHandler<PrepareResult>,
        position: Int
    ) {
        findRecord(this, position).apply {
            completeHandler.onComplete(PrepareResult(true, this?.playPosition, this?.platStartTime))
        }
    }

    /**
     * Needs matching ids first. It then compares the other agent's current info with that of the
     * agent in the global media context, not this agent. They match on equal phId, or when the
     * other info is an album entry equal to the context item's parentAlbum.
     */
    private fun isEqualMediaInfo(mediaAgent: MediaAgent?): Boolean = when {
        isEqualId(mediaAgent) -> {
            val m2 = mediaAgent?.getCurrentMediaInfo()
            val m1 = MediaManager.sharedInstance().mediaContext?.mediaAgent?.getCurrentMediaInfo()
               ?: return false

            when {
                m2 is PlayListItem && m1 is PlayListItem -> {
                    m2.phId == m1.phId ||
                            m2.topicType == 10 && m1.parentAlbum == m2
                }
                else -> false
            }
        }
        mediaAgent is HotRadioFlowAgent -> {
            false
        }
        else -> false
    }

    private fun isEqualContextData(mediaAgent: MediaAgent?): Boolean {
        return when {
            isEqualId(mediaAgent) -> {
                // While this agent holds groups but has not built a play list, it is never treated
                // as equal.
                if (playList.isNullOrEmpty() && !contentList.isNullOrEmpty()) false
                else isEqualMediaInfo(mediaAgent)
            }
            else -> false
        }
    }

    override fun isEqual(mediaAgent: MediaAgent?): Boolean = isEqualContextData(mediaAgent)


    override fun onDestroy() {
        super.onDestroy()
        loadMoreAction?.onDestroy()
    }

    /**
     * isLoading is set here and cleared in LoadMoreCallback, which the load action is expected to
     * call back.
     */
    open fun loadMore(response: IResponse<Any>? = null) {
        isLoading = true
        loadMoreAction?.loadMore(response)
    }

    /**
     * The two group lists must be the same size, and a group matches when its play list has the
     * same size and the same phIds in order. Two empty lists count as equal.
     */
    private fun isEqualContentList(contentList: MutableList<T>): Boolean {
        if (this.contentList == null || contentList.size != this.contentList!!.size) return false
        contentList.withIndex().forEach {
            if (it.value.getPlayList()?.size != this.contentList!![it.index].getPlayList()?.size) {
                return false
            } else {
                if (it.value.getPlayList() != null) {
                    for (j in it.value.getPlayList()!!.withIndex()) {
                        if (j.value.phId != this.contentList!![it.index].getPlayList()!![j.index].phId)
                            return false
                    }
                }
            }
            // 只比较第一项
            return true
        }
        return true
    }

    /**
     * If the groups match the ones held and a play list exists, it only moves the position.
     * Otherwise it rebuilds everything. For example, groups A{1,2} and B{2,3}, with currentItem B
     * and playPosition 1, give the list [1,2,3] and position 2, and the second 2 is dropped.
     */
    fun setContentList(contentList: MutableList<T>, currentItem: T? = null, playPosition: Int = 0) {
        // An empty list is ignored and the current state is kept.
        if (contentList.isNullOrEmpty()) return
        this.currentItem = currentItem
        val currentInfo = currentItem?.getPlayList()?.getOrNull(playPosition)
        if (isEqualContentList(contentList) &&
            !playList.isNullOrEmpty()
        ) {
            setPlayPosition(
                if (currentItem != null) findPosition(playList, currentInfo) else 0
            )
            return
        }
        currentPlaySet.clear()
        this.contentList = contentList.toMutableList()
        val list = arrayListOf<MediaInfo>()
        var position = 0
        contentList.forEach {
            val mutableList = it.getPlayList() ?: return@forEach
            for (item in mutableList) {
                // Clearing loadedCount makes loadAlbum restart each album from page 0.
                item.loadedCount = 0
                item.parentAlbum?.let { album ->
                    album.loadedCount = 0
                }
                if (!currentPlaySet.contains(item.phId)) {
                    // Compared by equality; the position recorded is the index in the list after
                    // repeats are dropped.
                    if (currentInfo == item) {
                        position = list.size
                    }
                    list.add(item)
                    currentPlaySet.add(item.phId)
                }
            }
        }
        setPlayList(list)
        setPlayPosition(position)
    }

    /**
     * Appends only when groups are already held; otherwise it does nothing. LoadMoreCallback uses
     * setContentList when the play list is empty.
     */
    fun addContentList(contentList: MutableList<T>) {
        if (contentList.isNullOrEmpty()) return
        if (!this.contentList.isNullOrEmpty()) {
            this.contentList?.addAll(contentList)
            val list = arrayListOf<MediaInfo>()
            contentList.forEach {
                val mutableList = it.getPlayList() ?: return@forEach
                for (item in mutableList) {
                    if (!currentPlaySet.contains(item.phId)) {
                        list.add(item)
                        currentPlaySet.add(item.phId)
                    }
                }
            }
            // Adding at the end leaves existing indices and playPosition unchanged.
            addPlayList(playList.size, list)
            EventBus.getDefault().post(MyEventBean(53))
        }
    }


    /**
     * Two agents share an id only if their load actions have the same class simple name and their
     * id strings are equal.
     */
    private fun isEqualId(mediaAgent: MediaAgent?): Boolean =
        (mediaAgent is FeedListAgent<*> &&
                StringUtils.getStringData(mediaAgent.loadMoreAction?.javaClass?.simpleName) == StringUtils.getStringData(
            loadMoreAction?.javaClass?.simpleName
        ) && TextUtils.equals(mediaAgent.id, id))


    /**
     * Looks ahead from playPosition over at most 11 entries for an album that is not fully loaded,
     * and loads at most one such album. With size 30 and playPosition 5, the window is 5..15. If
     * there is none, it asks for a feed page once fewer than 10 entries remain.
     */
    private fun tryLoadMore() {
        if (isLoading || contentList.isNullOrEmpty()) return
        // A position at or past the end cannot be looked ahead from, so it only asks for a feed
        // page.
        if (playPosition >= playList.size) {
            loadMore()
            return
        }
        val position = min(playPosition + 10, playList.size - 1)
        val endItem = playList[position] as PlayListItem
        val list = playList.subList(playPosition, position + 1)
        for (i in list) {
            // Stops without loading anything as soon as an entry is not a PlayListItem.
            if (i !is PlayListItem) return
            val item = when {
                i.topicType == 10 -> i
                else -> i.parentAlbum
            }

            if(item != null && !item.isAllLoaded) {
                // If the window's last entry is already a track of this album, loading can wait,
                // unless the window reaches the end of the list.
                if (position != playList.size - 1 && endItem.parentAlbum?.phId == item.phId) continue
                loadAlbum(item)
                return
            }
        }
        if (!isNoMore && playList.size - playPosition < 10) loadMore()
    }


    private fun loadAlbum(
        item: PlayListItem,
        record: RecordPlayTable.Album? = null,
        completeHandler: CompleteHandler<PrepareResult>? = null
    ) {
        // The flag is cleared in both callbacks, so tryLoadMore cannot start another request
        // meanwhile.
        isLoading = true
        L.d("Loading20:$isLoading")
        val map = hashMapOf<String, Any>()
        map["phId"] = item.phId
        map["pageSize"] = PAGE_SIZE
        // When the album has loaded tracks, the shared currentPage is kept and paging continues
        // from where it stopped.
        if (item.loadedCount == 0) {
            this.currentPage = 0
        }
        map["page"] = this.currentPage

        map["login_status"] = if (UserCenter.getInstance().isLogin()) 1 else 0


        mediaModel.getAlbumAudioList(
            map,
            object : AjCallback<ArrayList<AudioLibraryItem>>() {
                override fun onError(result: Result<ArrayList<AudioLibraryItem>>?) {
                    super.onError(result)
                    isLoading = false
                    L.d("Loading22:$isLoading")
                    completeHandler?.onComplete(PrepareResult(false))
                }

                override fun onResponse(t: ArrayList<AudioLibraryItem>?) {
                    isLoading = false
                    L.d("Loading21:$isLoading")
                    // An empty page marks the album fully loaded, and tryLoadMore then moves on to
                    // the next album or a feed page.
                    if (t.isNullOrEmpty()) {
                        item.isAllLoaded = true
                        completeHandler?.onComplete(PrepareResult(true))
                        tryLoadMore()
                        return
                    }
                    val list = arrayListOf<MediaInfo>()
                    t.forEach { audioItem ->
                        if (!currentPlaySet.contains(audioItem.phId)) {
                            list.add(ConvertHelper.convertToItem(audioItem, item))
                            currentPlaySet.add(audioItem.phId)
                        }
                    }

                    // Inserts after the album entry and the tracks already loaded. With the album
                    // at index 4 and loadedCount 20, the new tracks go in at 25. A position out of
                    // range falls back to appending.
                    var position =
                        findPosition(playList, item) + 1 + item.loadedCount
                    if (position > playList.size || position < 0) position =
                        playList.size
                    addPlayList(position, list)
                    // The page advances with every non-empty page, even one of only duplicate
                    // tracks, so the next request asks for the page after it.
                    this@FeedListAgent.currentPage += 1
                    // Counts only tracks that were actually added, so the next insert position
                    // stays correct.
                    item.loadedCount += list.size
                    EventBus.getDefault().post(MyEventBean(53))
                    // While a resume record exists and its track is not in this page, it fetches
                    // the next page again. completeHandler fires only once the track is found or
                    // an empty page arrives.
                    if (record != null && findPosition(list, record.contentId()) < 0) {
                        loadAlbum(item, record, completeHandler)
                    } else {
                        completeHandler?.onComplete(PrepareResult(true))
                    }
                }
            })
    }


    /**
     * Tries a match by equality first, then falls back to a phId match.
     */
    private fun findPosition(list: MutableList<MediaInfo>, item: PlayListItem?): Int =
        when {
            list.isNullOrEmpty() -> -1
            item == null -> -1
            list.contains(item) -> list.indexOf(item)
            else -> findPosition(list, item.phId)
        }


    /**
     * Only positive phIds are searched; any other value gives -1.
     */
    private fun findPosition(list: MutableList<MediaInfo>, phId: Long): Int =
        when {
            list.isNullOrEmpty() -> -1
            phId > 0 -> list.withIndex().find {
                val item = it.value
                item is PlayListItem && item.phId == phId
            }?.index ?: -1
            else -> -1
        }

    /**
     * An inner class, so it can update the agent's loading flags and lists. The optional inner
     * response is carried through any repeated loadMore calls.
     */
    open inner class LoadMoreCallback(private var inner: IResponse<Any>? = null) :
        AjCallback<ArrayList<T>?>() {

        override fun onError(code: String?, msg: String?) {
            super.onError(code, msg)
            isLoading = false
            L.d("Loading12:$isLoading")
            inner?.onFailure(Error(msg))
        }

        override fun onResponse(t: ArrayList<T>?) {
            super.onResponse(t)
            isLoading = false
            L.d("Loading11:$isLoading")
            // An empty page ends feed loading through isNoMore.
            if (t.isNullOrEmpty()) {
                this@FeedListAgent.isNoMore = true
            } else {
                // The first page builds the play list; later pages are appended.
                if (playList.isNullOrEmpty()) {
                    setContentList(t)
                } else {
                    addContentList(t)
                }
            }
            if (!this@FeedListAgent.isNoMore && this@FeedListAgent.playList.size <= this@FeedListAgent.playPosition + 1) {
                // 当前位置之后没有音频时继续加载更多，最多尝试10次
                if (tryLoadMoreCount < 10) {
                    tryLoadMoreCount += 1
                    loadMore(inner)
                } else {
                    // After 10 attempts, the caller gets success with the last page, even though
                    // nothing is ahead. The counter is not reset on this branch.
                    inner?.onSuccess(t)
                }
            } else {
                inner?.onSuccess(t)
                tryLoadMoreCount = 0
            }
        }
    }

    /**
     * Provides feed pages for loadMore and is released in onDestroy. Its class simple name is part
     * of the agent's identity in isEqualId and getGroupId.
     */
    interface FeedListLoadMoreAction {
        fun loadMore(response: IResponse<Any>?)
        fun onDestroy()
    }

    interface IContent {
        fun getPlayList(): ArrayList<PlayListItem>?
    }

    /**
     * Built from the load action's class simple name and id, joined by a colon. It is fixed on the
     * first call, so later changes to id or loadMoreAction do not change it.
     */
    fun getGroupId(): String {
        if (cachedGroupId == null) {
            cachedGroupId = String.format(
                "%s:%s",
                StringUtils.getStringData(loadMoreAction?.javaClass?.simpleName),
                id
            )
        }
        return cachedGroupId!!
    }

}
